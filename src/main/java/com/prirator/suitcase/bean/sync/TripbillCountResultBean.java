/*
 * Holds a tripbill count response made of a lock code and a bill count, each marked with
 * @FieldProp on a class marked @ValueObject.
 */
package com.prirator.suitcase.bean.sync;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

@ValueObject
public class TripbillCountResultBean {
    @FieldProp
    private int lockCode;

    @FieldProp
    private int tripBillCount;

    public int getLockCode() {
        return lockCode;
    }

    public void setLockCode(int lockCode) {
        this.lockCode = lockCode;
    }

    public int getTripBillCount() {
        return tripBillCount;
    }

    public void setTripBillCount(int tripBillCount) {
        this.tripBillCount = tripBillCount;
    }

}
