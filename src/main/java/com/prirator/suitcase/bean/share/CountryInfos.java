/*
 * Value object pairing a count, kept as a String, with a list of Information entries, exposed
 * through plain getters and setters.
 */
package com.prirator.suitcase.bean.share;

import com.prirator.suitcase.bean.db.Information;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

import java.util.ArrayList;

@ValueObject
public class CountryInfos {
    @FieldProp
    private String count;
    @FieldProp(type="list")
    private ArrayList<Information> suitCaseList;
    public String getCount() {
        return count;
    }
    public void setCount(String count) {
        this.count = count;
    }
    public ArrayList<Information> getSuitCaseList() {
        return suitCaseList;
    }
    public void setSuitCaseList(ArrayList<Information> suitCaseList) {
        this.suitCaseList = suitCaseList;
    }
}
