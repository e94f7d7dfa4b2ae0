/*
 * Pairs an int lock code with a list of TripHelperViewSpotDTO records, both plain fields behind
 * accessors.
 */
package com.prirator.suitcase.bean.sync;

import java.util.ArrayList;

public class TAViewspotDownloadResultBean {

    private int lockCode;
    /**
     * Null until its setter runs. The getter returns this same list, so edits made by a caller
     * show up here.
     */
    private ArrayList<TripHelperViewSpotDTO> tripViewspotResDtoList;

    public ArrayList<TripHelperViewSpotDTO> getTripViewspotResDtoList() {
        return tripViewspotResDtoList;
    }

    public void setTripViewspotResDtoList(ArrayList<TripHelperViewSpotDTO> tripViewspotResDtoList) {
        this.tripViewspotResDtoList = tripViewspotResDtoList;
    }

    public int getLockCode() {
        return lockCode;
    }

    public void setLockCode(int lockCode) {
        this.lockCode = lockCode;
    }

}
