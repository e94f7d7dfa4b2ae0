/*
 * Sends the three values set through its setters to the follow endpoint as form parameters userId,
 * followerId and status; needToken returns true, so the request is marked as needing the login
 * token.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

/**
 * 关注/取消关注: the logged-in user (userId) follows (status 1) or unfollows (status 0) another user
 * (followerId). The server answers 1 on success.
 */
public class UCAttentionUserStatusChangeReq extends BaseTravelRequestParams {

    private String userId;

    private String followerId;

    private int status;

    @Override
    protected void buildRequestParams( RequestParams requestParams ) {
        requestParams.put( "userId", this.userId );
        requestParams.put( "followerId", this.followerId );
        // status is an int that defaults to 0, so a request that never calls setStatus sends 0,
        // the unfollow value.
        requestParams.put( "status", this.status );
    }

    public void setUserId( String userId ) {
        this.userId = userId;
    }

    public void setFollowerId( String followerId ) {
        this.followerId = followerId;
    }

    public void setStatus( int status ) {
        this.status = status;
    }

    @Override
    public String getApi() {
        return "http://api.tripapp.example/user/follow";
    }

    @Override
    protected boolean needToken() {
        return true;
    }

}
