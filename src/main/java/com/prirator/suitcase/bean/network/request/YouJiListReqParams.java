/*
 * Holds the paging, user, city and sort values for fetching a page of travel notes from the note
 * list endpoint, which is called without a token. The constructor presets the type to TYPE_YOU_JI,
 * and setAdType can change it later.
 */
package com.prirator.suitcase.bean.network.request;

import com.loopj.android.http.RequestParams;

/**
 * 游记列表请求参数
 * 
 * @file YouJiListReqParams.java
 */
public class YouJiListReqParams extends BaseYouJiAndInfoReqParams {

    public YouJiListReqParams() {
        // adType has no initializer, so nothing that runs after this body resets the value set
        // here.
        this.setAdType( YouJiListReqParams.TYPE_YOU_JI );
    }

    private int    adType;
    private int    userId;
    private String locKey;
    private String orderType;

    /**
     * 广告类型
     * 
     * @return
     */
    public int getAdType() {
        return this.adType;
    }

    public void setAdType( int adType ) {
        this.adType = adType;
    }

    /**
     * 用户id(旅人ID)
     */

    public int getUserId() {
        return this.userId;
    }

    public void setUserId( int userId ) {
        this.userId = userId;
    }

    @Override
    protected void buildRequestParams( RequestParams requestParams ) {
        requestParams.put( "pageNo", this.getPageNo() );
        requestParams.put( "adType", this.getAdType() );
        requestParams.put( "userId", this.getUserId() );
        // The city is sent under the lower-case key lockey. locKey and orderType are Strings and
        // stay null unless they are set.
        requestParams.put( "lockey", this.getLocKey() );
        requestParams.put( "orderType", this.getOrderType() );
        // The page size is sent under pageCount, as in TravelInformationReqParams.
        requestParams.put( "pageCount", this.getPageSize() );
    }

    // 排序方式
    public String getOrderType() {
        return this.orderType;
    }

    public String getLocKey() {
        return this.locKey;
    }

    public void setLocKey( String locKey ) {
        this.locKey = locKey;
    }

    public void setOrderType( String orderType ) {
        this.orderType = orderType;
    }

    @Override
    public String getApi() {
        return "http://api.tripapp.example/note/get";
    }

    @Override
    protected boolean needToken() {
        return false;
    }

}
