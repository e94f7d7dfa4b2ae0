/*
 * Holds the paging and user values for fetching a list of guide items from the advertisement
 * endpoint, which is called without a token.
 */
package com.prirator.suitcase.bean.network.request;

import com.loopj.android.http.RequestParams;

/**
 * 攻略列表请求参数
 * 
 * @file TravelInformationReqParams.java
 */
public class TravelInformationReqParams extends BaseYouJiAndInfoReqParams {

    public int getAdType() {
        return this.adType;
    }

    /**
     * Fixed to TYPE_INFORMATION with no setter, so every request from this class sends that type.
     */
    private int adType = TravelInformationReqParams.TYPE_INFORMATION;
    /**
     * Defaults to 0, which is what gets sent when setUserId is never called.
     */
    private int userId;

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
        // The page size goes out under the key pageCount, not pageSize.
        requestParams.put( "pageCount", this.getPageSize() );
    }

    @Override
    public String getApi() {
        return "http://api.tripapp.example/advertisement/get";
    }

    @Override
    protected boolean needToken() {
        return false;
    }

}
