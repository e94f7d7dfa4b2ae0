/*
 * Holds one TB_InfoContent row: the infoId key, the content text and a modification time, all kept
 * as strings under keyNames equal to the field names. A time field marked dbField = false sits
 * beside them, and the three columns have plain getters and setters.
 */
package com.prirator.suitcase.bean.db;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

@ValueObject(tbName = "TB_InfoContent")
public class InformationContent extends Module {

    @FieldProp(keyName = "infoId")
    public String infoId;
    @FieldProp(keyName = "infoContent")
    public String infoContent;
    @FieldProp(keyName = "infoModTime")
    public String infoModTime;

    @FieldProp(skip = true, hide = true, dbField = false)
    public String time;

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getInfoContent() {
        return infoContent;
    }

    public void setInfoContent(String infoContent) {
        this.infoContent = infoContent;
    }

    public String getInfoModTime() {
        return infoModTime;
    }

    public void setInfoModTime(String infoModTime) {
        this.infoModTime = infoModTime;
    }

}
