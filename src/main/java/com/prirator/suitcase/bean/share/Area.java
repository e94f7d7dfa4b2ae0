/*
 * Named group of City entries, where the cities live in the field leaves and getCities and
 * setCities read and write that field.
 */
package com.prirator.suitcase.bean.share;

import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

import java.util.ArrayList;

@ValueObject
public class Area {
    @FieldProp
    private String name;
    @FieldProp(type = "list")
    private ArrayList<City> leaves;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<City> getCities() {
        return leaves;
    }

    public void setCities(ArrayList<City> cities) {
        leaves = cities;
    }

    @Override
    public boolean equals(Object arg){
        // Equality is by name only; an Area with a null name equals nothing, not even itself.
        return name != null && name.equals(((Area)arg).getName());
    }
}
