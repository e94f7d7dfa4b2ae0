/*
 * Queries a scenic-spot list for a destination. The inherited list parameters are added first,
 * then the destination code, sort order, theme id and the user's longitude and latitude. All five
 * are kept as strings and sent as set; fields never set are passed as null. needToken reports
 * false, so the query sends no token parameters of its own.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseListRequestParams;
import com.loopj.android.http.RequestParams;

/**
 * 同程-景点列表
 *
 */
public class TCViewSpotListReq extends BaseListRequestParams {

    /**
     * 目的地编码
     */
    private String locKey;
    /**
     *  排序方式
     */
    private String orderBy;
    /**
     *  主题ID
     */
    private String vsThemeOrder;
    /**
     *  用户当前经度
     */
    private String longitude;
    /**
     *  用户当前纬度
     */
    private String latitude;

    @Override
    protected void buildRequestParams(RequestParams params) {
        // Running super first puts the base class's list fields ahead of the five query fields
        // added below.
        super.buildRequestParams(params);
        params.put("locKey", getLocKey());   
        params.put("orderBy", getOrderBy());
        params.put("vsThemeOrder", getVsThemeOrder());
        params.put("longitude", getLongitude());
        params.put("latitude", getLatitude());
    }

    public String getLocKey() {
        return locKey;
    }

    public void setLocKey(String locKey) {
        this.locKey = locKey;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getVsThemeOrder() {
        return vsThemeOrder;
    }

    public void setVsThemeOrder(String vsThemeOrder) {
        this.vsThemeOrder = vsThemeOrder;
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


    @Override
    public String getApi() {
        return "http://api.tripsync.example/viewspotv2/area/query";
    }

    @Override
    protected boolean needToken() {
        return false;
    }

}
