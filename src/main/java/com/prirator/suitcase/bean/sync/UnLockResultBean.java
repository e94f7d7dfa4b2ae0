/*
 * Holds an unlock response made of one @FieldProp return code on a class marked @ValueObject.
 */
package com.prirator.suitcase.bean.sync;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

@ValueObject
public class UnLockResultBean {
    @FieldProp
    private int retCode;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

}
