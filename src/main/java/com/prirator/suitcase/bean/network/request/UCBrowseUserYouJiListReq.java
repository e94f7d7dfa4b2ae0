package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseListRequestParams;
import com.loopj.android.http.RequestParams;

/**
 * 浏览其他用户的游记: one page of the travel notes of user operUserId, as seen by the logged-in user
 * (userId, unset for a guest).
 */
public class UCBrowseUserYouJiListReq extends BaseListRequestParams {

    private String operUserId; // 被浏览的用户ID
    private String userId;     // 当前用户ID

    @Override
    protected void buildRequestParams( RequestParams requestParams ) {
        super.buildRequestParams( requestParams );
        requestParams.put( "operUserId", operUserId );
        requestParams.put( "userId", userId );
    }

    public void setOperUserId( String operUserId ) {
        this.operUserId = operUserId;
    }

    public void setUserId( String userId ) {
        this.userId = userId;
    }

    @Override
    public String getApi() {
        return "http://api.tripapp.example/user/noteList";
    }

    @Override
    protected boolean needToken() {
        return false;
    }

}
