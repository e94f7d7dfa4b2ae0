/*
 * Pairs an int lock code with a list of TripHelperHotelDTO records, both plain fields behind
 * accessors.
 */
package com.prirator.suitcase.bean.sync;

import java.util.ArrayList;

public class TAHotelDownloadResultBean {
    private int lockCode;
    /**
     * Null until set. The getter hands out this same list, so edits made by a caller change this
     * object.
     */
    private ArrayList<TripHelperHotelDTO> tripHotelResDtoList;

    public ArrayList<TripHelperHotelDTO> getTripHotelResDtoList() {
        return tripHotelResDtoList;
    }

    public void setTripHotelResDtoList(ArrayList<TripHelperHotelDTO> tripHotelResDtoList) {
        this.tripHotelResDtoList = tripHotelResDtoList;
    }

    public int getLockCode() {
        return lockCode;
    }

    public void setLockCode(int lockCode) {
        this.lockCode = lockCode;
    }

}
