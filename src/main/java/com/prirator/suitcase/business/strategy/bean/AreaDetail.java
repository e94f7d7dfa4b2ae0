/*
 * Describes one area row for the table named by Database.TB_AREA_DETAIL, each annotated field
 * bound to a key from Constants.Database. Flag fields hold the "1"/"0" strings from
 * Constants.BOOLEAN, and isCity() turns that string into a boolean. The ColumnDetail children of
 * the area travel with it in a list.
 */
package com.prirator.suitcase.business.strategy.bean;

import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.business.strategy.constant.Constants;
import com.prirator.suitcase.business.strategy.constant.Constants.Database;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

import java.util.ArrayList;

@ValueObject(tbName = Database.TB_AREA_DETAIL)
public class AreaDetail extends Module {

    @FieldProp(keyName = Database.STRATEGY_AREAID)
    public String areaId; // 地区ID

    /**
     * Defaults to "1", so an area reads as a city unless this is set to another value.
     */
    @FieldProp(keyName = Database.STRATEGY_ISCITY, hide = true)
    public String isCity = Constants.BOOLEAN.TRUE; // 是否是城市

    @FieldProp(keyName = Database.STRATEGY_AREANAME)
    public String areaName; // 地区名字

    @FieldProp(keyName = Database.STRATEGY_AREAIMAGE)
    public String areaImage; // 地区图片的url

    @FieldProp(keyName = Database.STRATEGY_AREATYPE)
    public String areaType; // 地区类型

    // 下一字段不缓存至DB
    @FieldProp(dbField = false, skip = true, hide = true)
    public String time; // 入库时间

    @FieldProp(keyName = Database.STRATEGY_LOCPIC, hide = true)
    public String localPicture;// 本地图片的url


    @FieldProp(skip = true, type = "list")
    private ArrayList<ColumnDetail> columnDetails = new ArrayList<ColumnDetail>();


    public ArrayList<ColumnDetail> getColumnDetails() {
        return columnDetails;
    }

    public void setColumnDetails(ArrayList<ColumnDetail> columnDetails) {
        this.columnDetails = columnDetails;
    }

    /**
     * True only when the field equals "1"; the field must not be null, since equals is called on
     * it.
     */
    public boolean isCity() {
        return isCity.equals(Constants.BOOLEAN.TRUE);
    }

}
