/*
 * Holds the reply to a count request: a lock code and a list of integer counts. Both pass through
 * plain getters and setters unchanged.
 */
package com.prirator.suitcase.bean.network.response;

import java.util.List;

/**
 * 数据统计成功后得到的返回结果
 */
public class TACountResultBean {
    /**
     * 防篡改服务器端的控制码
     */
    private int lockCode;

    /**
     * Stays null until set; its elements are boxed Integers.
     */
    private List<Integer> tripHelperCountList;

    public int getLockCode() {
        return lockCode;
    }

    public void setLockCode(int lockCode) {
        this.lockCode = lockCode;
    }

    public List<Integer> getTripHelperCountList() {
        return tripHelperCountList;
    }

    public void setTripHelperCountList(List<Integer> tripHelperCountList) {
        this.tripHelperCountList = tripHelperCountList;
    }
}
