/*
 * Carries one travel bill between the local TravelBill row and the sync frame. convert copies the
 * row field by field, turns the comma-separated travel line into id-and-name route pairs and picks
 * a cover photo. getCurrentVersion reports the copied version through SyncVersionProtocol. The
 * other members are plain accessors.
 */
package com.prirator.suitcase.sync.bean;

import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.bean.share.CityList;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;

/**
 * 旅行账单: sync form of one travel bill, filled from a TravelBill by convert and read back by
 * TravelBill.convert.
 */
public class TripBillDTO implements SyncVersionProtocol {

    // 服务器id
    private String billId;

    // 客户端id
    private String clientId;

    // 标题
    private String title;

    // 同行人数
    private int quantity = 1;

    // 路线, "cityId,cityName" pairs joined by "|||"
    private String cityRoutes;

    private String startDate;

    private String endDate;

    // 添加，修改，删除状态 1:添加，2：修改，3：删除
    private String status;

    // 当前版本号
    private int version;

    // 封面
    private PhotoDTO photoDto;

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getCityRoutes() {
        return cityRoutes;
    }

    public void setCityRoutes(String cityRoutes) {
        this.cityRoutes = cityRoutes;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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

    public PhotoDTO getPhotoDto() {
        return photoDto;
    }

    public void setPhotoDto(PhotoDTO photoDto) {
        this.photoDto = photoDto;
    }

    /**
     * Copies a travel bill for upload. The travel line "A,B" becomes "idA,A|||idB,B"; a stored
     * cover image wins over the bare billPic path.
     */
    public void convert(TravelBill tb) {
        this.billId = tb.serverId;
        // The local numeric id is sent as its decimal string, so id 42 becomes "42".
        this.clientId = String.valueOf(tb.id);
        this.title = tb.billName;
        // An empty peopleNum keeps the default of 1. Any other value must parse as an int, so "3"
        // gives 3; anything else makes parseInt throw NumberFormatException.
        this.quantity = StringUtils.isNull(tb.peopleNum) ? this.quantity : Integer.parseInt(tb.peopleNum);
        if (!StringUtils.isNull(tb.travelLine)) {
            StringBuilder routes = new StringBuilder();
            // Each name is looked up in CityList for its id. A single city "A" yields one pair
            // with no "|||" separator. An empty travelLine leaves cityRoutes as it was, which is
            // null on a fresh DTO.
            String[] cities = tb.travelLine.split(",");
            for (int i = 0; i < cities.length; i++) {
                routes.append(CityList.getInstance().getCityId(cities[i])).append(",").append(cities[i]);
                if (i != cities.length - 1) {
                    routes.append("|||");
                }
            }
            this.cityRoutes = routes.toString();
        }
        this.startDate = tb.startDate;
        this.endDate = tb.endDate;
        // A stored cover image is checked first. With neither a cover image nor a billPic,
        // photoDto is left unchanged, so a fresh DTO sends no cover.
        if (tb.getCoverImg() != null) {
            this.photoDto = new PhotoDTO(tb.getCoverImg());
        } else if (StringUtils.isNotNull(tb.billPic)) {
            // A bare path has no server picture yet, so the picture id and the status are sent
            // empty with power "0".
            this.photoDto = new PhotoDTO();
            photoDto.setPicId("");
            photoDto.setPower("0");
            photoDto.setStatus("");
            photoDto.setPath(tb.billPic);
        }
        this.version = tb.version;
        // A row with no status is sent as an add ("1"); any other value passes through as it is.
        this.status = StringUtils.isNull(tb.status) ? "1" : tb.status;
    }

    /**
     * Returns the same value as getVersion, exposed to the SyncVersionProtocol side.
     */
    @Override
    public int getCurrentVersion() {
        return version;
    }
}
