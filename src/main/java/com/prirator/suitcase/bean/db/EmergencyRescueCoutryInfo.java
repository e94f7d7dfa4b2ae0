/*
 * Describes one country in TB_EmergencyRescueCountryInfo: its names, picture reference and
 * countryId. It can also carry a list of EmergencyRescueInfo entries through getSuitCases and
 * setSuitCases. Those entries use the same countryId key name, which ties the two tables together.
 */
package com.prirator.suitcase.bean.db;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

import java.util.ArrayList;

@ValueObject(tbName = "TB_EmergencyRescueCountryInfo")
public class EmergencyRescueCoutryInfo extends Module {

    @FieldProp(keyName = "countryName")
    public String countryName;
    @FieldProp(keyName = "countryEnName")
    public String countryEnName;
    @FieldProp(keyName = "countryPicture")
    public String countryPicture;
    @FieldProp(keyName = "countryId")
    public String countryId;

    @FieldProp(dbField = false, skip = true)
    public String time;

    /**
     * Has no initializer, so getSuitCases returns null until setSuitCases is called; callers must
     * check for null before iterating, unlike the lists in DayAssistantItem that start empty.
     */
    @FieldProp(skip = true, type = "list")
    private ArrayList<EmergencyRescueInfo> suitCases;

    public String getCountryEnName() {
        return countryEnName;
    }

    public void setCountryEnName(String countryEnName) {
        this.countryEnName = countryEnName;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryPicture() {
        return countryPicture;
    }

    public void setCountryPicture(String countryPicture) {
        this.countryPicture = countryPicture;
    }

    public ArrayList<EmergencyRescueInfo> getSuitCases() {
        return suitCases;
    }

    public void setSuitCases(ArrayList<EmergencyRescueInfo> suitCases) {
        this.suitCases = suitCases;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
