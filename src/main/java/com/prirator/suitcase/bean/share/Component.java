package com.prirator.suitcase.bean.share;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

import java.util.ArrayList;

/**
 * One address component of a geocoding result: its long and short name and the types it stands
 * for (for example "locality" for a city).
 */
@ValueObject
public class Component {
    @FieldProp
    private String long_name;
    @FieldProp
    private String short_name;
    @FieldProp(type = "list")
    private ArrayList<String> types;

    public String getLong_name() {
        return long_name;
    }

    public void setLong_name(String long_name) {
        this.long_name = long_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public ArrayList<String> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<String> types) {
        this.types = types;
    }
}
