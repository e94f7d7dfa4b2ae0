/*
 * Maps one row of the TB_Information table through FieldProp-annotated public fields, each stored
 * under a keyName equal to its field name, with plain getters and setters for five of them. The
 * article body is not a string column here but a nested InformationContent object, and time is set
 * apart from the stored columns.
 */
package com.prirator.suitcase.bean.db;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

@ValueObject(tbName = "TB_Information")
public class Information extends Module {

    @FieldProp(keyName = "infoId")
    public String infoId;
    /**
     * infoType, countryId and localPicture are flagged hide, while the string columns with getters
     * and setters are not.
     */
    @FieldProp(keyName = "infoType", hide = true)
    public String infoType;
    @FieldProp(keyName = "countryId", hide = true)
    public String countryId;
    @FieldProp(keyName = "infoWeight")
    public String infoWeight;
    @FieldProp(keyName = "infoTitle")
    public String infoTitle;
    @FieldProp(keyName = "infoPicture")
    public String infoPicture;
    @FieldProp(keyName = "localPicture", hide = true)
    public String localPicture;
    @FieldProp(keyName = "infoIntro")
    public String infoIntro;
    /**
     * This is a nested object rather than a string column, and it carries both skip and hide,
     * unlike every column above it.
     */
    @FieldProp(skip = true, hide = true)
    public InformationContent infoContent;

    /**
     * Of this class's own fields, only this one is marked dbField = false, on top of skip and
     * hide.
     */
    @FieldProp(skip = true, hide = true, dbField = false)
    public String time;

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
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


    public String getInfoWeight() {
        return infoWeight;
    }

    public void setInfoWeight(String infoWeight) {
        this.infoWeight = infoWeight;
    }


}
