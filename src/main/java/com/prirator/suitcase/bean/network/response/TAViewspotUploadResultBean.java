/*
 * Holds the reply to uploading a trip plan's view spots: a lock code and a list of view spot DTOs.
 * The accessors store and return both unchanged.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.sync.TripHelperViewSpotDTO;

import java.util.ArrayList;

/**
 * 上传旅行计划景点表返回结果
 */
public class TAViewspotUploadResultBean {
    /**
     * 防篡改服务器端的控制码
     */
    private int lockCode;

    /**
     * An ArrayList, not a List, so the setter accepts only that class; it remains null until
     * assigned.
     */
    private ArrayList<TripHelperViewSpotDTO> tripViewspotResDtoList;

    public int getLockCode() {
        return lockCode;
    }

    public void setLockCode(int lockCode) {
        this.lockCode = lockCode;
    }

    public ArrayList<TripHelperViewSpotDTO> getTripViewspotResDtoList() {
        return tripViewspotResDtoList;
    }

    public void setTripViewspotResDtoList(ArrayList<TripHelperViewSpotDTO> tripViewspotResDtoList) {
        this.tripViewspotResDtoList = tripViewspotResDtoList;
    }
}
