/*
 * Value object holding two lists of Area groups, areas and areas2. getAllCity flattens both into
 * one City list, and clearCityList empties them in place.
 */
package com.prirator.suitcase.bean.share;

import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

import java.util.ArrayList;
import java.util.List;

@ValueObject
public class CityData {
    @FieldProp(type = "list")
    private ArrayList<Area> areas;
    @FieldProp(type = "list")
    private ArrayList<Area> areas2;
    public ArrayList<Area> getAreas2() {
		return areas2;
	}
	public void setAreas2(ArrayList<Area> areas2) {
		this.areas2 = areas2;
	}
	public ArrayList<Area> getAreas() {
        return areas;
    }

    public void setAreas(ArrayList<Area> areas) {
        this.areas = areas;
    }

    /**
     * Returns a new list with every city of areas followed by every city of areas2, in group
     * order. A null outer list is skipped, so when both are null the result is an empty list.
     */
    public List<City> getAllCity() {
        List<City> result = new ArrayList<City>();
        if(null != getAreas()) {
            for(int i = 0; i < getAreas().size(); ++i) {
                result.addAll(getAreas().get(i).getCities());
            }
        }
        if(null != getAreas2()) {
            for(int i = 0; i < getAreas2().size(); ++i) {
                result.addAll(getAreas2().get(i).getCities());
            }
        }
        return result;
    }
    /**
     * Empties the lists but keeps the references, so anyone holding a getAreas result sees it
     * empty; null lists stay null.
     */
    public void clearCityList() {
        if(areas != null) {
            areas.clear();
        }
        if(areas2 != null) {
            areas2.clear();
        }
    }
}
