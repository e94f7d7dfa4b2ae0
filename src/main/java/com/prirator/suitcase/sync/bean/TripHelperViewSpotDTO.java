/*
 * Carries one view spot of a trip helper day between the local ViewedSpotItem row and the sync
 * frame. convert settles the sync status, then copies the ids, the spot and external spot ids, the
 * user and the day. For a delete it stops there; otherwise it also copies the spot details, its
 * order in the day, the currency as a money id and the photos. getCurrentVersion exposes the
 * copied version through SyncVersionProtocol, and the rest are plain accessors.
 */
package com.prirator.suitcase.sync.bean;

import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.bean.share.MoneyList;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 游玩景点: sync form of one view spot of a trip helper day, filled from a ViewedSpotItem by
 * convert and read back by ViewedSpotItem.convert.
 */
public class TripHelperViewSpotDTO implements SyncVersionProtocol {

    // 服务器id
    private String helperSpotId;

    // 行程助手服务器id
    private String helperId;

    // 客户端id
    private String clientId;

    // 景点id
    private int viewspotId;

    // 外部景点id
    private String tcvsId;

    private String name;

    private String address;

    private String price;

    // 币种id
    private String currency;

    // 第几天
    private int tripDay;

    // 顺序
    private int power;

    private int locKey;

    private String locName;

    private String longitude;

    private String latitude;

    // 游玩人数
    private String quantity;

    private String imgPath;

    // 景点图片
    private List<PhotoDTO> photoDtoList;

    // 添加，修改，删除状态 1:添加，2：修改，3：删除
    private String status;

    // 当前版本号
    private int version;

    /**
     * Set from the userId argument of convert, and copied even for a delete.
     */
    private String userId;

    public String getHelperSpotId() {
        return helperSpotId;
    }

    public void setHelperSpotId(String helperSpotId) {
        this.helperSpotId = helperSpotId;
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

    public int getViewspotId() {
        return viewspotId;
    }

    public void setViewspotId(int viewspotId) {
        this.viewspotId = viewspotId;
    }

    public String getTcvsId() {
        return tcvsId;
    }

    public void setTcvsId(String tcvsId) {
        this.tcvsId = tcvsId;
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

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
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

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public List<PhotoDTO> getPhotoDtoList() {
        return photoDtoList;
    }

    public void setPhotoDtoList(List<PhotoDTO> photoDtoList) {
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
     * Copies a view spot for upload. A missing status means add, and a modify without a serverId
     * is sent as an add; a delete carries only the ids and the day.
     */
    public void convert(ViewedSpotItem item, String userId) {
        // The status comes from the item's status field. A null or empty value gives "1", and a
        // "2" with no serverId is downgraded to "1" because there is no server record to modify
        // yet.
        this.status = StringUtils.isNull(item.status) ? "1" : item.status;
        if (StringUtils.isNull(item.serverId) && "2".equals(this.status)) {
            this.status = "1";
        }
        this.userId = userId;
        this.helperSpotId = item.serverId;
        this.helperId = item.helperServerId;
        // The local row id is sent as a string, so 17 becomes "17".
        this.clientId = String.valueOf(item.id);
        this.viewspotId = item.spotId;
        // After convert, tcvsId is never null: a missing tongchenvsid is sent as an empty string.
        this.tcvsId = item.tongchenvsid == null ? "" : item.tongchenvsid;
        this.tripDay = item.tripDay;
        // A delete returns here, but it still carries viewspotId and tcvsId as well as the ids and
        // the day. Name, price, order, photos and version keep their earlier values, so version is
        // 0 on a fresh DTO.
        if ("3".equals(this.status)) {
            return;
        }
        this.name = item.name;
        this.address = item.address;
        this.price = item.getPrice();
        // The currency is sent as the money id looked up by currency name.
        this.currency = String.valueOf(MoneyList.getMoney(item.currencyName).moneyid);
        // The position of the spot within its day is sent as power.
        this.power = item.position;
        this.locKey = item.locKey;
        this.locName = item.locName;
        this.longitude = item.getLongitude();
        this.latitude = item.getLatitude();
        // The visitor count is taken as a string through getPeopleNumStr.
        this.quantity = item.getPeopleNumStr();
        this.imgPath = item.imgPath;
        this.version = item.version;
        // Photos are wrapped one PhotoDTO each, in list order. A null or empty list leaves
        // photoDtoList unset rather than empty.
        if (!ListUtils.isEmpty(item.getPhotos())) {
            photoDtoList = new ArrayList<PhotoDTO>();
            for (int i = 0; i < item.getPhotos().size(); i++) {
                photoDtoList.add(new PhotoDTO(item.getPhotos().get(i)));
            }
        }
    }

    /**
     * Returns the same value as getVersion. A delete converted on a fresh DTO reports 0.
     */
    @Override
    public int getCurrentVersion() {
        return version;
    }
}
