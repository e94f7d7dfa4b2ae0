/*
 * Pairs an int lock code with a list of TripHelperWeatherDTO records, both plain fields behind
 * accessors.
 */
package com.prirator.suitcase.bean.sync;

import java.util.ArrayList;

public class TAWeatherDownloadResultBean {

    private int lockCode;
    /**
     * Null until its setter runs. The getter hands out this same list, so edits made by a caller
     * change this object.
     */
    private ArrayList<TripHelperWeatherDTO> tripWeatherResDtoList;

    public ArrayList<TripHelperWeatherDTO> getTripWeatherResDtoList() {
        return tripWeatherResDtoList;
    }

    public void setTripWeatherResDtoList(ArrayList<TripHelperWeatherDTO> tripWeatherResDtoList) {
        this.tripWeatherResDtoList = tripWeatherResDtoList;
    }

    public int getLockCode() {
        return lockCode;
    }

    public void setLockCode(int lockCode) {
        this.lockCode = lockCode;
    }

}
