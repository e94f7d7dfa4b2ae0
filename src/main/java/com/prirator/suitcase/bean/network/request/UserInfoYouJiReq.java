/*
 * Builds the request for a user's note list. It sends the operating user's id and the viewed
 * user's id on top of the base list params, and is sent without a token.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseListRequestParams;
import com.loopj.android.http.RequestParams;

public class UserInfoYouJiReq extends BaseListRequestParams {

    private String operUserId; // 操作者ID
    private String userId;        // 用户ID

    @Override
    protected void buildRequestParams( RequestParams requestParams ) {
        super.buildRequestParams( requestParams );
        // add is used instead of put, so in this library each value is appended under its key
        // rather than replacing one already there.
        requestParams.add( "operUserId", operUserId );
        requestParams.add( "userId", userId );
    }

    public void setOperUserId( String operUserId ) {
        this.operUserId = operUserId;
    }

    public void setUserId( String userId ) {
        this.userId = userId;
    }

    @Override
    public String getApi() {

        return "http://api.tripapp.example/note/list";
    }

    @Override
    protected boolean needToken() {

        return false;
    }

}
