/*
 * Carries one trip helper hotel between the local HoteledItem and the per-module sync upload.
 * convert copies the item's ids, day and status, and for anything but a delete also its content
 * fields and version. buildRequestParams then walks the declared fields by reflection and writes
 * each annotated, non-hidden, non-empty value as a tripHotelUploadDtoList[index] form key, handing
 * photos to PhotoResDTO. getCurrentVersion gives the copied version to the sync protocol.
 */
package com.prirator.suitcase.bean.sync;

import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.share.MoneyList;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.List;

/**
 * 周边酒店: upload/download form of one trip helper hotel for the per-module sync, filled from a
 * HoteledItem by convert.
 */
public class TripHelperHotelDTO implements SyncVersionProtocol {

    // 服务器返回的id ，更新的时候需要填写
    @FieldProp(hasPrefix = true, needUpLoadNull = false, prefix = "tripHotelUploadDtoList")
    private String helperHotelId;

    // 助手服务器id
    @FieldProp(hasPrefix = true, prefix = "tripHotelUploadDtoList")
    private String helperId;

    // 客户端id
    @FieldProp(hasPrefix = true, prefix = "tripHotelUploadDtoList")
    private String clientId;

    // 酒店id
    @FieldProp(hasPrefix = true, prefix = "tripHotelUploadDtoList")
    private int hotelId;

    /**
     * The content fields from here down are copied from the item by convert and stay unset for a
     * delete; each goes out as tripHotelUploadDtoList[index].<field name>.
     */
    @FieldProp(hasPrefix = true, prefix = "tripHotelUploadDtoList")
    private String name;

    @FieldProp(hasPrefix = true, prefix = "tripHotelUploadDtoList")
    private String address;

    @FieldProp(hasPrefix = true, prefix = "tripHotelUploadDtoList")
    private String phone1;

    @FieldProp(hasPrefix = true, prefix = "tripHotelUploadDtoList")
    private String phone2;

    /**
     * Price as the item's getPrice string; the currency beside it is a money id, not a name.
     */
    @FieldProp(hasPrefix = true, prefix = "tripHotelUploadDtoList")
    private String price;

    // 币种id
    @FieldProp(hasPrefix = true, prefix = "tripHotelUploadDtoList")
    private String currency;

    // 第几天
    @FieldProp(hasPrefix = true, prefix = "tripHotelUploadDtoList")
    private int tripDay;

    @FieldProp(hasPrefix = true, prefix = "tripHotelUploadDtoList")
    private int locKey;

    @FieldProp(hasPrefix = true, prefix = "tripHotelUploadDtoList")
    private String locName;

    /**
     * Coordinates are kept as strings from the item's getLongitude and getLatitude.
     */
    @FieldProp(hasPrefix = true, prefix = "tripHotelUploadDtoList")
    private String longitude;

    @FieldProp(hasPrefix = true, prefix = "tripHotelUploadDtoList")
    private String latitude;

    // 房间数
    @FieldProp(hasPrefix = true, prefix = "tripHotelUploadDtoList")
    private int quantity;

    /**
     * Hidden, so buildRequestParams skips it; it only holds the item's imgPath as copied by
     * convert.
     */
    @FieldProp(hide = true, skip = true)
    private String imgPath;

    // 图片数组
    @FieldProp(hasPrefix = true, prefix = "tripHotelUploadDtoList", type = "list")
    private List<PhotoResDTO> photoDtoList;

    // 创建1/修改2/删除状态3
    @FieldProp(hasPrefix = true, prefix = "tripHotelUploadDtoList")
    private String status;

    // 版本号
    @FieldProp(hasPrefix = true, prefix = "tripHotelUploadDtoList")
    private int version;

    /**
     * Comes from the convert argument, not from the item.
     */
    @FieldProp(hasPrefix = true, prefix = "tripHotelUploadDtoList")
    private String userId;

    public String getHelperHotelId() {
        return helperHotelId;
    }

    public void setHelperHotelId(String helperHotelId) {
        this.helperHotelId = helperHotelId;
    }

    public String getHelperId() {
        return helperId;
    }

    public void setHelperId(String helperId) {
        this.helperId = helperId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getHotelId() {
        return hotelId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getTripDay() {
        return tripDay;
    }

    public void setTripDay(int tripDay) {
        this.tripDay = tripDay;
    }

    public int getLocKey() {
        return locKey;
    }

    public void setLocKey(int locKey) {
        this.locKey = locKey;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public List<PhotoResDTO> getPhotoDtoList() {
        return photoDtoList;
    }

    public void setPhotoDtoList(List<PhotoResDTO> photoDtoList) {
        this.photoDtoList = photoDtoList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 将HoteledItem对象转换为TripHelperHotelDTO. A missing syncStatus means add, and a modify
     * without a serverId is sent as an add; a delete carries only the ids and the day.
     */
    public void convert(HoteledItem item, String userId) {
        // A missing syncStatus counts as add (1); 2 is modify and 3 delete.
        this.status = StringUtils.isNull(item.syncStatus) ? "1" : item.syncStatus;
        // A modify of a hotel the server has never stored has no helperHotelId to update, so it
        // goes up as an add instead; for example syncStatus 2 with serverId null ends as status 1.
        if (StringUtils.isNull(item.serverId) && "2".equals(this.status)) {
            this.status = "1";
        }
        this.userId = userId;
        this.helperHotelId = item.serverId;
        this.helperId = item.helperServerId;
        this.clientId = String.valueOf(item.id);
        this.tripDay = item.tripDay;
        // A delete stops here: content fields, version and imgPath keep whatever they held
        // (defaults on a new object), so getCurrentVersion then returns 0.
        if ("3".equals(this.status)) {
            return;
        }
        this.hotelId = item.hotelId;
        this.name = item.name;
        this.address = item.address;
        this.phone1 = item.phone1;
        this.phone2 = item.phone2;
        this.price = item.getPrice();
        // Sends the numeric money id found for the item's currency name, turned into a string.
        this.currency = String.valueOf(MoneyList.getMoney(item.currencyName).moneyid);
        this.locKey = item.locKey;
        this.locName = item.locName;
        this.longitude = item.getLongitude();
        this.latitude = item.getLatitude();
        this.quantity = item.getRoomNum();
        this.imgPath = item.imgPath;
        // Only adds and modifies carry the item's version.
        this.version = item.version;
    }

    /**
     * Returns the version copied by convert, which is 0 for a delete made on a new object.
     */
    @Override
    public int getCurrentVersion() {
        return version;
    }

    /**
     * Adds this hotel to params under keys like "tripHotelUploadDtoList[0].name", where 0 is
     * index. Hidden fields and empty values are left out; each photo goes under its list index.
     */
    public void buildRequestParams(RequestParams params, Integer index) throws IllegalAccessException, IllegalArgumentException {
        // Reads only fields declared in this class; every one of them must carry @FieldProp,
        // because the annotation is used below without a null check and a bare field would throw
        // NullPointerException.
        final Field[] fields = this.getClass().getDeclaredFields();
        AccessController.doPrivileged(new PrivilegedAction<Void>() {
            public Void run() {
                // Makes the private fields readable so get(this) below does not throw
                // IllegalAccessException.
                AccessibleObject.setAccessible(fields, true);
                return null;
            }
        });
        for (int i = 0; i < fields.length; i++) {
            FieldProp fieldProp = fields[i].getAnnotation(FieldProp.class);
            // Hidden fields such as imgPath are never sent.
            if (fieldProp.hide()) {
                continue;
            }
            // A field goes on if it may be sent empty or has a value; helperHotelId sets
            // needUpLoadNull false, so it drops out unless it has a value.
            if (fieldProp.needUpLoadNull() || !XYZUtils.isEmpty(fields[i].get(this))) {
                // photoDtoList is the only field typed list, and this branch reads it directly
                // rather than through the field.
                if ("list".equals(fieldProp.type())) {
                    if (photoDtoList != null) {
                        for (int j = 0; j < photoDtoList.size(); j++) {
                            // Each photo gets its list position: with index 2 and j 0 the keys
                            // read tripHotelUploadDtoList[2].photoDtoList[0].power and so on.
                            photoDtoList.get(j).buildRequestParams(params, j, fieldProp.prefix() + "[" + index + "]");
                        }
                    }
                } else if (!XYZUtils.isEmpty(fields[i].get(this)) && fieldProp.hasPrefix()) {
                    // Non-list values are checked for emptiness again and need hasPrefix, so empty
                    // ones are never sent even when needUpLoadNull is set; for example name at
                    // index 0 becomes tripHotelUploadDtoList[0].name.
                    params.put(fieldProp.prefix() + "[" + index + "]." + fields[i].getName(), fields[i].get(this));
                }
            }
        }
    }
}
