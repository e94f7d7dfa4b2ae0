/*
 * Holds a lock code and a tally-book count as two plain ints, each 0 until its setter runs, with
 * no logic of its own.
 */
package com.prirator.suitcase.bean.sync;

public class TallyBookCountResultBean {
    private int lockCode;
    private int tallyBookCount;

    public int getLockCode() {
        return lockCode;
    }

    public void setLockCode(int lockCode) {
        this.lockCode = lockCode;
    }

    public int getTallyBookCount() {
        return tallyBookCount;
    }

    public void setTallyBookCount(int tallyBookCount) {
        this.tallyBookCount = tallyBookCount;
    }

}
