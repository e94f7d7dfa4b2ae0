/*
 * Pairs an int lock code with a list of TripHelperDTO records, both plain fields behind accessors.
 */
package com.prirator.suitcase.bean.sync;

import java.util.ArrayList;

public class TADownloadResultBean {

    private int lockCode;
    /**
     * Null until set. The getter returns this same list, so edits made by a caller show up here.
     */
    private ArrayList<TripHelperDTO> tripHelperResDtoList;

    public ArrayList<TripHelperDTO> getTripHelperResDtoList() {
        return tripHelperResDtoList;
    }

    public void setTripHelperResDtoList(ArrayList<TripHelperDTO> tripHelperResDtoList) {
        this.tripHelperResDtoList = tripHelperResDtoList;
    }

    public int getLockCode() {
        return lockCode;
    }

    public void setLockCode(int lockCode) {
        this.lockCode = lockCode;
    }

}
