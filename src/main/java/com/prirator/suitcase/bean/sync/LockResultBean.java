/*
 * Holds one int lock code, which is 0 until set, behind a plain getter and setter.
 */
package com.prirator.suitcase.bean.sync;

public class LockResultBean {
    private int lockCode;

    public int getLockCode() {
        return lockCode;
    }

    public void setLockCode(int lockCode) {
        this.lockCode = lockCode;
    }

}
