/*
 * Holds the reply to uploading a trip plan's weather rows: a lock code and the weather DTOs. These
 * are kept exactly as passed to the setters.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.sync.TripHelperWeatherDTO;

import java.util.ArrayList;

/**
 * 上传旅行计划天气表返回结果
 */
public class TAWeatherUploadResultBean {
    /**
     * 防篡改服务器端的控制码
     */
    private int lockCode;

    /**
     * Null until set, and the getter exposes the stored list rather than a copy.
     */
    private ArrayList<TripHelperWeatherDTO> tripWeatherResDtoList;

    public int getLockCode() {
        return lockCode;
    }

    public void setLockCode(int lockCode) {
        this.lockCode = lockCode;
    }

    public ArrayList<TripHelperWeatherDTO> getTripWeatherResDtoList() {
        return tripWeatherResDtoList;
    }

    public void setTripWeatherResDtoList(ArrayList<TripHelperWeatherDTO> tripWeatherResDtoList) {
        this.tripWeatherResDtoList = tripWeatherResDtoList;
    }
}
