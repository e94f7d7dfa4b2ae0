/*
 * Builds the request for the list of users who follow a given user, on top of the paging params of
 * BaseListRequestParams, and is sent without a token.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseListRequestParams;
import com.loopj.android.http.RequestParams;

/**
 * 关注我的人请求参数
 * 
 * @file UCAttentionUsersListReq.java
 */
public class UCAttentionUsersListReq extends BaseListRequestParams {

    /**
     * An int id, so it is sent as 0 if never set.
     */
    private int userId;

    @Override
    protected void buildRequestParams( RequestParams requestParams ) {
        // The base params are written first. The two puts after this add userId and pageSize, and
        // a later put under the same key replaces the earlier value.
        super.buildRequestParams( requestParams );
        requestParams.put( "userId", this.getUserId() );
        requestParams.put( "pageSize", this.getPageSize() );
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId( int userId ) {
        this.userId = userId;
    }

    @Override
    public String getApi() {
        return "http://api.tripapp.example/user/followerList";
    }

    @Override
    protected boolean needToken() {
        return false;
    }

}
