/*
 * Holds the reply to uploading trip plans themselves: a lock code and the trip DTOs the server
 * sends back. The accessors pass both through unchanged.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.sync.TripHelperDTO;

import java.util.ArrayList;

/**
 * 上传旅行计划返回结果
 */
public class TAUploadResultBean {
    /**
     * 防篡改服务器端的控制码
     */
    private int lockCode;

    /**
     * Null until setTripHelperResDtoList is called; the same list reference is returned to
     * callers.
     */
    private ArrayList<TripHelperDTO> tripHelperResDtoList;

    public int getLockCode() {
        return lockCode;
    }

    public void setLockCode(int lockCode) {
        this.lockCode = lockCode;
    }

    public ArrayList<TripHelperDTO> getTripHelperResDtoList() {
        return tripHelperResDtoList;
    }

    public void setTripHelperResDtoList(ArrayList<TripHelperDTO> tripHelperResDtoList) {
        this.tripHelperResDtoList = tripHelperResDtoList;
    }
}
