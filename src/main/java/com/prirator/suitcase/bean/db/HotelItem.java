/*
 * Represents a hotel row in TB_Hotel, with hotelId and locKey flagged for the hotelindex index.
 * Most text fields start as empty strings instead of null. copy fills the row from a HoteledItem
 * and marks it as modified.
 */
package com.prirator.suitcase.bean.db;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

/**
 * 功能简述：推荐酒店<br/>
 */
@ValueObject(tbName = "TB_Hotel", dbIndexName = "hotelindex")
public class HotelItem extends Module {

    @FieldProp(keyName = "dayId")
    public int dayId;
    @FieldProp(keyName = "hotelId", dbIndex = true)
    public int hotelId;
    @FieldProp(keyName = "name")
    public String name = "";
    @FieldProp(keyName = "locKey", dbIndex = true)
    public int locKey;
    @FieldProp(keyName = "locName")
    public String locName = "";
    @FieldProp(keyName = "address")
    public String address = "";
    @FieldProp(keyName = "longitude")
    public String longitude = "200";
    @FieldProp(keyName = "latitude")
    public String latitude = "200";
    @FieldProp(keyName = "price")
    public String price = "0.00";
    @FieldProp(keyName = "currency")
    public String currency = "";
    @FieldProp(keyName = "currencyName")
    public String currencyName = "\u4eba\u6c11\u5e01";
    @FieldProp(keyName = "moneyMark")
    public String moneyMark = "\u00a5";
    @FieldProp(keyName = "phone1")
    public String phone1 = "";
    @FieldProp(keyName = "phone2")
    public String phone2 = "";
    @FieldProp(keyName = "imgPath")
    public String imgPath = "";
    @FieldProp(keyName = "baike")
    public String baike = "";
    /**
     * roomNum starts at 1, while roomType, status, isUpdated, position and version start at 0.
     */
    @FieldProp(keyName = "roomNum")
    public int roomNum = 1;
    @FieldProp(keyName = "roomType")
    public int roomType;
    @FieldProp(keyName = "reserve1")
    public String reserve1 = "";
    @FieldProp(keyName = "reserve2")
    public String reserve2 = "";
    @FieldProp(keyName = "reserve3")
    public String reserve3 = "";
    @FieldProp(keyName = "reserve4")
    public String reserve4 = "";
    @FieldProp(keyName = "reserve5")
    public String reserve5 = "";
    @FieldProp(keyName = "status")
    public int status;
    @FieldProp(keyName = "isUpdated")
    public int isUpdated; // 1:修改过;0:未修改
    /**
     * time is the only field in this class without a FieldProp annotation.
     */
    public String time;

    /**************************** 本地字段 end ****************************/
    /**************************** 同步字段 start ****************************/
    @FieldProp(keyName = "position")
    public int position;
    @FieldProp(keyName = "version")
    public int version;

    /**************************** 同步字段 end ****************************/
    public HotelItem() {

    }
    
    /**
     * Reads longitude, latitude, price and roomNum through HoteledItem's getters, which apply
     * their fallbacks first. A longitude flagged by StringUtils.isNull therefore arrives here as
     * "116.404", and a price flagged by StringUtils.isNumberNull arrives as "0.00". isUpdated is
     * forced to 1 whatever the source holds. moneyMark, position, version and time are not copied
     * and keep their current values.
     */
    public void copy(HoteledItem cpy) {
    	this.dayId = cpy.dayId;
    	this.hotelId = cpy.hotelId;
    	this.name = cpy.name;
    	this.locKey = cpy.locKey;
    	this.locName = cpy.locName;
    	this.address = cpy.address;
    	this.longitude = cpy.getLongitude();
    	this.latitude = cpy.getLatitude();
    	this.price = cpy.getPrice();
    	this.currency = cpy.currency;
    	this.currencyName = cpy.currencyName;
    	this.imgPath = cpy.imgPath;
    	this.baike = cpy.baike;
    	this.roomNum = cpy.getRoomNum();
    	this.roomType = cpy.roomType;
    	this.phone1 = cpy.phone1;
    	this.phone2 = cpy.phone2;
    	this.status = cpy.status;
    	this.isUpdated = 1;
    	this.reserve1 = cpy.reserve1;
    	this.reserve2 = cpy.reserve2;
    	this.reserve3 = cpy.reserve3;
    	this.reserve4 = cpy.reserve4;
    	this.reserve5 = cpy.reserve5;
    }
}
