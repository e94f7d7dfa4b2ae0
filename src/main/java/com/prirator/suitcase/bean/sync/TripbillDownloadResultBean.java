/*
 * Holds a tripbill download response made of a lock code and the list of downloaded bills, marked
 * with @FieldProp on a class marked @ValueObject.
 */
package com.prirator.suitcase.bean.sync;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

import java.util.ArrayList;

@ValueObject
public class TripbillDownloadResultBean {
    @FieldProp
    private int lockCode;

    /**
     * Marked with type "list", as list fields are in the upload DTOs; each element is a
     * TripBillDTO.
     */
    @FieldProp(type = "list")
    private ArrayList<TripBillDTO> tripBillResDtoList;

    public int getLockCode() {
        return lockCode;
    }

    public void setLockCode(int lockCode) {
        this.lockCode = lockCode;
    }

    public ArrayList<TripBillDTO> getTripBillResDtoList() {
        return tripBillResDtoList;
    }

    public void setTripBillResDtoList(ArrayList<TripBillDTO> tripBillResDtoList) {
        this.tripBillResDtoList = tripBillResDtoList;
    }

}
