/*
 * Stores one country row in TB_CountryInfo with English and Chinese names, an id held as a string,
 * and a picture address; getters and setters expose each field.
 */
package com.prirator.suitcase.bean.db;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

import java.util.ArrayList;

/**
 * 国家信息
 */
@ValueObject(tbName = "TB_CountryInfo")
public class CountryInfo extends Module {
    @FieldProp(keyName = "countryEnName")
    public String countryEnName;// 国家英文名字
    /**
     * Held as a String here, whereas City.countryId is an int, so comparing the two needs a
     * conversion.
     */
    @FieldProp(keyName = "countryId")
    public String countryId;// 国家id
    @FieldProp(keyName = "countryName")
    public String countryName;// 国家中文名称
    @FieldProp(keyName = "countryPicture")
    public String countryPicture;// 图片
    /**
     * Unlike the stored fields it has no keyName, and it is flagged skip with type "list"; it is
     * reached only through getSuitCases and setSuitCases.
     */
    @FieldProp(skip = true, type = "list")
    private ArrayList<Information> suitCases;
    /**
     * dbField = false keeps time out of the table.
     */
    @FieldProp(dbField = false, skip = true, hide = true)
    public String time;
    // 表示本地的图片地址，而非网络的图层地址
    @FieldProp(hide = true, keyName = "localPicture")
    public String localPicture;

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

    public ArrayList<Information> getSuitCases() {
        return suitCases;
    }

    public void setSuitCases(ArrayList<Information> suitCases) {
        this.suitCases = suitCases;
    }

}
