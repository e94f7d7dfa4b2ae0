/*
 * Represents a hotel attached to a trip day in TB_Hoteled. It is filled from a sync DTO by convert
 * or from another hotel record by the two copy methods. longitude, latitude, price and roomNum are
 * private, and their getters replace missing values with fixed fallbacks and store them.
 * getMoneyMark can rewrite currency and moneyMark from MoneyList. The copy methods read raw field
 * values instead, so normalisation happens on the next getter call.
 */
package com.prirator.suitcase.bean.db;

import com.prirator.suitcase.bean.share.Money;
import com.prirator.suitcase.bean.share.MoneyList;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.PriceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.sync.bean.TripHelperHotelDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能简述：装备酒店<br/>
 */
@ValueObject(tbName = "TB_Hoteled", dbIndexName = "hoteledindex")
public class HoteledItem extends Module {

    @FieldProp(keyName = "hotelId", dbIndex = true)
    public int hotelId;
    @FieldProp(keyName = "name")
    public String name = "";
    @FieldProp(keyName = "locKey")
    public  int locKey;
    @FieldProp(keyName = "locName")
    public String locName = "";
    @FieldProp(keyName = "address")
    public String address = "";
    /**
     * These starting coordinates are the same strings getLongitude and getLatitude restore when
     * the field is later flagged by StringUtils.isNull.
     */
    @FieldProp(keyName = "longitude")
    private String longitude = "116.404";
    @FieldProp(keyName = "latitude")
    private String latitude = "39.915";
    @FieldProp(keyName = "price")
    private String price = "0.00";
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
    @FieldProp(keyName = "roomNum")
    private int roomNum = 1;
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
    /** 同步字段start **/
    @FieldProp(keyName = "dayId", dbIndex = true)
    public int dayId;
    @FieldProp(keyName = "tripDay")
    public int tripDay;
    @FieldProp(keyName = "serverId")
    public String serverId;
    @FieldProp(keyName = "helperServerId")
    public String helperServerId;
    @FieldProp(keyName = "version")
    public int version = 0;
    @FieldProp(keyName = "syncStatus")
    public String syncStatus;
    @FieldProp(keyName = "picstatus")
    public String picstatus = "::";
    /** 同步字段end **/

    private List<SuitcaseImage> photos;
    public String time;


    public void setPhotos(List<SuitcaseImage> photos) {
		this.photos = photos;
	}
    
    public List<SuitcaseImage> getPhotos() {
		return photos;
	}
    
    public String getLongitude() {
        if (StringUtils.isNull(longitude)) {
            longitude = "116.404";
        }
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        if (StringUtils.isNull(latitude)) {
            latitude = "39.915";
        }
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    
    /**
     * Goes through getRoomNum, so a count flagged by StringUtils.isNumberNull has already been
     * reset to 0 before this check decides between "" and the digits.
     */
    public  String getRoomNumStr(){
    	return StringUtils.isNumberNull(String.valueOf(getRoomNum())) ?  "" : String.valueOf(getRoomNum());
    }

    public int getRoomNum() {
        // roomNum is an int, so the check runs on its decimal text, for example "5"; a flagged
        // value is replaced by 0 and stored.
        if (StringUtils.isNumberNull("" + roomNum)) {
            roomNum = 0;
        }
        return roomNum;
    }

    /**
     * Applies the same check as getRoomNum at write time, storing 0 instead of a flagged value.
     */
    public void setRoomNum(int roomNum) {
        if (StringUtils.isNumberNull("" + roomNum)) {
            this.roomNum = 0;
        } else {
            this.roomNum = roomNum;
        }
    }

    /**
     * A price flagged by StringUtils.isNumberNull is replaced by "0.00" and written back, so the
     * field changes on the first read.
     */
    public String getPrice() {
        if (StringUtils.isNumberNull(price)) {
            price = "0.00";
        }
        return price;
    }
    
    /**
     * Returns "" for a null address, and getName does the same for a null name, while the field
     * itself stays null.
     */
    public String getAddress(){
    	return address == null ? "" :address;
    }
    
    public String getName(){
    	return name == null ? "" : name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setMoneyMark(String moneyMark) {
        this.moneyMark = moneyMark;
    }

    /**
     * Makes the symbol agree with the currency name. While moneyMark is still "¥" but currencyName
     * is not "人民币", MoneyList.getMoney looks up that name; if found, it overwrites currency with
     * the money id as text and moneyMark with its symbol, and if not, both stay unchanged. A null
     * or empty moneyMark is then reset to the default symbol, so the first call can change
     * currency as a side effect.
     */
    public String getMoneyMark() {
        if ("¥".equals(moneyMark) && !"人民币".equals(currencyName)) {
            Money money = MoneyList.getMoney(currencyName);
            if (money != null) {
                currency = money.moneyid + "";
                moneyMark = money.symbol;
            }
        }
        if (moneyMark == null || moneyMark.length() == 0) {
            moneyMark = "\u00a5";
        }
        return moneyMark;
    }
    
    /**
     * Copies HotelItem fields raw, including its "200" coordinate defaults and an unchecked price,
     * without this class's getter fallbacks. tripDay, serverId, version, helperServerId,
     * moneyMark, photos, syncStatus and picstatus keep their current values.
     */
    public void copy(HotelItem cpy) {
    	this.dayId = cpy.dayId;
    	this.hotelId = cpy.hotelId;
    	this.name = cpy.name;
    	this.locKey = cpy.locKey;
    	this.locName = cpy.locName;
    	this.address = cpy.address;
    	this.longitude = cpy.longitude;
    	this.latitude = cpy.latitude;
    	this.price = cpy.price;
    	this.currency = cpy.currency;
    	this.currencyName = cpy.currencyName;
    	this.imgPath = cpy.imgPath;
    	this.baike = cpy.baike;
    	this.roomNum = cpy.roomNum;
    	this.roomType = cpy.roomType;
    	this.phone1 = cpy.phone1;
    	this.phone2 = cpy.phone2;
    	this.status = cpy.status;
    	this.reserve1 = cpy.reserve1;
    	this.reserve2 = cpy.reserve2;
    	this.reserve3 = cpy.reserve3;
    	this.reserve4 = cpy.reserve4;
    	this.reserve5 = cpy.reserve5;
    }
    
    /**
     * Copies the same field set as copy(HotelItem) plus tripDay, serverId, version and
     * helperServerId; moneyMark, photos, syncStatus and picstatus are still not copied.
     */
    public void copy(HoteledItem cpy) {
    	this.dayId = cpy.dayId;
    	this.hotelId = cpy.hotelId;
    	this.name = cpy.name;
    	this.locKey = cpy.locKey;
    	this.locName = cpy.locName;
    	this.address = cpy.address;
    	this.longitude = cpy.longitude;
    	this.latitude = cpy.latitude;
    	this.price = cpy.price;
    	this.currency = cpy.currency;
    	this.currencyName = cpy.currencyName;
    	this.imgPath = cpy.imgPath;
    	this.baike = cpy.baike;
    	this.roomNum = cpy.roomNum;
    	this.roomType = cpy.roomType;
    	this.phone1 = cpy.phone1;
    	this.phone2 = cpy.phone2;
    	this.status = cpy.status;
    	this.reserve1 = cpy.reserve1;
    	this.reserve2 = cpy.reserve2;
    	this.reserve3 = cpy.reserve3;
    	this.reserve4 = cpy.reserve4;
    	this.reserve5 = cpy.reserve5;
    	this.tripDay = cpy.tripDay;
    	this.serverId = cpy.serverId;
    	this.version = cpy.version;
    	this.helperServerId = cpy.helperServerId;
    }
    
    /**
     * Overwrites the ids, name, tripDay, locKey, roomNum, imgPath, version and syncStatus
     * unconditionally, so a null name or imgPath in the DTO replaces the current value. address,
     * the phones and locName change only when StringUtils.isNull does not flag the DTO value.
     * dayId and status are never set here.
     */
    public void convert(TripHelperHotelDTO dto) {
		serverId = dto.getHelperHotelId();
		helperServerId = dto.getHelperId();
		hotelId = dto.getHotelId();
		name = dto.getName();
		if (!StringUtils.isNull(dto.getAddress())) {
			address = dto.getAddress();
		}
		if (!StringUtils.isNull(dto.getPhone1())) {
			phone1 = dto.getPhone1();
		}
		if (!StringUtils.isNull(dto.getPhone2())) {
			phone2 = dto.getPhone2();
		}
		// The price is reformatted by PriceUtil and stored directly, not through setPrice.
		price = PriceUtil.formatPriceWithoutUnit(dto.getPrice());
		// currencyName and moneyMark both come from the MoneyList entry for the DTO's currency id,
		// which is looked up twice.
		if (!StringUtils.isNull(dto.getCurrency())) {
			currency = dto.getCurrency();
			currencyName = MoneyList.getMoneyWithId(dto.getCurrency()).name;
			moneyMark = MoneyList.getMoneyWithId(dto.getCurrency()).symbol;
		}
		tripDay = dto.getTripDay();
		locKey = dto.getLocKey();
		if (!StringUtils.isNull(dto.getLocName())) {
			locName = dto.getLocName();
		}
		// Coordinates are taken only as a pair: if either one is flagged, both keep their current
		// values, so a new longitude is never mixed with an old latitude.
		if(!StringUtils.isNull(dto.getLongitude()) && !StringUtils.isNull(dto.getLatitude())) {
			longitude = dto.getLongitude();
			latitude = dto.getLatitude();
		}
		roomNum = dto.getQuantity();
		imgPath = dto.getImgPath();
		// photos is rebuilt only when ListUtils.isEmpty does not flag the DTO list, and each entry
		// is wrapped in order as a hotel-module SuitcaseImage; otherwise the previous photos stay
		// in place.
		if(!ListUtils.isEmpty(dto.getPhotoDtoList())){
			photos = new ArrayList<SuitcaseImage>();
			for(int i = 0; i < dto.getPhotoDtoList().size(); i++) {
				SuitcaseImage photo = new SuitcaseImage(SuitcaseImage.moduleTypeHotel, dto.getPhotoDtoList().get(i));
				photos.add(photo);
			}
		}
		version = dto.getVersion();
		// The DTO status goes into the syncStatus string, not into the int status column.
		syncStatus = dto.getStatus();
	}
}
