/*
 * Pairs an int lock code with a list of TripHelperNoteDTO records, both plain fields behind
 * accessors.
 */
package com.prirator.suitcase.bean.sync;

import java.util.ArrayList;

public class TANoteDownloadResultBean {
    private int lockCode;
    /**
     * Null until set. The getter returns this same list, so edits made by a caller show up here.
     */
    private ArrayList<TripHelperNoteDTO> tripNoteResDtoList;

    public ArrayList<TripHelperNoteDTO> getTripNoteResDtoList() {
        return tripNoteResDtoList;
    }

    public void setTripNoteResDtoList(ArrayList<TripHelperNoteDTO> tripNoteResDtoList) {
        this.tripNoteResDtoList = tripNoteResDtoList;
    }

    public int getLockCode() {
        return lockCode;
    }

    public void setLockCode(int lockCode) {
        this.lockCode = lockCode;
    }

}
