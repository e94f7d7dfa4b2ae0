/*
 * Holds the reply to uploading a trip plan's hotel records: the server lock code and a list of
 * hotel DTOs. The setters store the given references as they are.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.sync.TripHelperHotelDTO;

import java.util.ArrayList;

/**
 * 上传旅行计划酒店表返回结果
 */
public class TAHotelUploadResultBean {
    /**
     * 防篡改服务器端的控制码
     */
    private int lockCode;

    /**
     * Typed as ArrayList rather than List, so callers must supply that class; it stays null until
     * set.
     */
    private ArrayList<TripHelperHotelDTO> tripHotelResDtoList;

    public int getLockCode() {
        return lockCode;
    }

    public void setLockCode(int lockCode) {
        this.lockCode = lockCode;
    }

    public ArrayList<TripHelperHotelDTO> getTripHotelResDtoList() {
        return tripHotelResDtoList;
    }

    public void setTripHotelResDtoList(ArrayList<TripHelperHotelDTO> tripHotelResDtoList) {
        this.tripHotelResDtoList = tripHotelResDtoList;
    }
}
