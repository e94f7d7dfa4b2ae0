/*
 * Groups a list of insurance products under one type id and name, with fields marked @FieldProp to
 * be filled elsewhere. InsJavascriptObjc looks items up by typeId and passes their product list
 * and name to a detail screen.
 */
package com.prirator.suitcase.business.mainpage.bean;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.xyzInsurance.model.bean.InsItem;

import java.io.Serializable;
import java.util.List;

/**
 * 保险推荐栏
 */
public class InsColumeItem implements Comparable,Serializable {

    @FieldProp
    int typeId;
    @FieldProp
    String typeName;
    @FieldProp
    List<InsItem> prodList;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<InsItem> getProdList() {
        return prodList;
    }

    public void setProdList(List<InsItem> prodList) {
        this.prodList = prodList;
    }

    @Override
    public int compareTo(Object another) {
        int theId = ((InsColumeItem) another).getTypeId();
        if (getTypeId() > theId) {
            return -1;
        } else if (getTypeId() < theId) {
            return 1;
        } else {
            return 0;
        }
    }
}
