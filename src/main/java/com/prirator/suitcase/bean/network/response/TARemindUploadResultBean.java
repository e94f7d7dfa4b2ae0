/*
 * Holds the reply to uploading a trip plan's reminders: a lock code and the reminder DTOs. Both
 * are stored and returned through plain accessors without any checks.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.sync.TripHelperRemindDTO;

import java.util.ArrayList;

/**
 * 上传旅行计划提醒表返回结果
 */
public class TARemindUploadResultBean {
    /**
     * 防篡改服务器端的控制码
     */
    private int lockCode;

    /**
     * Declared as ArrayList, so a plain List cannot be passed to the setter; it remains null until
     * set.
     */
    private ArrayList<TripHelperRemindDTO> tripRemindResDtoList;

    public int getLockCode() {
        return lockCode;
    }

    public void setLockCode(int lockCode) {
        this.lockCode = lockCode;
    }

    public ArrayList<TripHelperRemindDTO> getTripRemindResDtoList() {
        return tripRemindResDtoList;
    }

    public void setTripRemindResDtoList(ArrayList<TripHelperRemindDTO> tripRemindResDtoList) {
        this.tripRemindResDtoList = tripRemindResDtoList;
    }
}
