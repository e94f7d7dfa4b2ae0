/*
 * Pairs an int lock code with a list of TripHelperRemindDTO records, both plain fields behind
 * accessors.
 */
package com.prirator.suitcase.bean.sync;

import java.util.ArrayList;

public class TARemindDownloadResultBean {

    private int lockCode;
    /**
     * Null until set. The getter hands out this same list, so edits made by a caller change this
     * object.
     */
    private ArrayList<TripHelperRemindDTO> tripRemindResDtoList;

    public ArrayList<TripHelperRemindDTO> getTripRemindResDtoList() {
        return tripRemindResDtoList;
    }

    public void setTripRemindResDtoList(ArrayList<TripHelperRemindDTO> tripRemindResDtoList) {
        this.tripRemindResDtoList = tripRemindResDtoList;
    }

    public int getLockCode() {
        return lockCode;
    }

    public void setLockCode(int lockCode) {
        this.lockCode = lockCode;
    }

}
