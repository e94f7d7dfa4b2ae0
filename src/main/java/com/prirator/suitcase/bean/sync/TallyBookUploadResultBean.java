/*
 * Pairs an int lock code with a list of TallyBookDTO records, both plain fields behind accessors.
 */
package com.prirator.suitcase.bean.sync;

import java.util.ArrayList;

public class TallyBookUploadResultBean {

    private int lockCode;
    /**
     * Null until set. The getter hands out this same list, so edits made by a caller change this
     * object.
     */
    private ArrayList<TallyBookDTO> tallyBookResDtoList;

    public int getLockCode() {
        return lockCode;
    }

    public void setLockCode(int lockCode) {
        this.lockCode = lockCode;
    }

    public ArrayList<TallyBookDTO> getTallyBookResDtoList() {
        return tallyBookResDtoList;
    }

    public void setTallyBookResDtoList(ArrayList<TallyBookDTO> tallyBookResDtoList) {
        this.tallyBookResDtoList = tallyBookResDtoList;
    }

}
