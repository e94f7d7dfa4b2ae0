/*
 * Holds the reply to uploading a trip plan's notes: a lock code plus the note DTOs returned by the
 * server. The getters and setters only store and return them.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.sync.TripHelperNoteDTO;

import java.util.ArrayList;

/**
 * 上传旅行计划便签返回结果
 */
public class TANoteUploadResultBean {
    /**
     * 防篡改服务器端的控制码
     */
    private int lockCode;

    /**
     * The getter hands back the stored instance itself, so caller edits show here; it stays null
     * until set.
     */
    private ArrayList<TripHelperNoteDTO> tripNoteResDtoList;

    public int getLockCode() {
        return lockCode;
    }

    public void setLockCode(int lockCode) {
        this.lockCode = lockCode;
    }

    public ArrayList<TripHelperNoteDTO> getTripNoteResDtoList() {
        return tripNoteResDtoList;
    }

    public void setTripNoteResDtoList(ArrayList<TripHelperNoteDTO> tripNoteResDtoList) {
        this.tripNoteResDtoList = tripNoteResDtoList;
    }
}
