/*
 * Holds one emergency-rescue entry in TB_EmergencyRescueInfo: title, intro, picture, phone number
 * and a countryId whose key name matches the one in EmergencyRescueCoutryInfo. Every field is
 * reached through plain getters and setters that do no conversion.
 */
package com.prirator.suitcase.bean.db;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

@ValueObject(tbName = "TB_EmergencyRescueInfo")
public class EmergencyRescueInfo extends Module {

    /**
     * infoId and infoWeight are the only private fields, and both carry skip = true with no
     * keyName, unlike the public columns. Outside this class they are set and read through their
     * accessors.
     */
    @FieldProp(skip = true)
    private int infoId;
    @FieldProp(keyName = "infoTitle")
    public String infoTitle;
    @FieldProp(keyName = "infoIntro")
    public String infoIntro;
    @FieldProp(keyName = "infoPicture")
    public String infoPicture;
    @FieldProp(skip = true)
    private int infoWeight;
    @FieldProp(keyName = "phoneNumber")
    public String phoneNumber;
    @FieldProp(keyName = "countryId")
    public String countryId;

    @FieldProp(dbField = false, skip = true)
    public String time;

    public int getInfoId() {
        return infoId;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public String getInfoIntro() {
        return infoIntro;
    }

    public void setInfoIntro(String infoIntro) {
        this.infoIntro = infoIntro;
    }

    public String getInfoPicture() {
        return infoPicture;
    }

    public void setInfoPicture(String infoPicture) {
        this.infoPicture = infoPicture;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public int getInfoWeight() {
        return infoWeight;
    }

    public void setInfoWeight(int infoWeight) {
        this.infoWeight = infoWeight;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
