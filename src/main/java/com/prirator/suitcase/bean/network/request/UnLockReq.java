/*
 * Builds the request that releases the sync lock once syncing ends, sending only the user, device
 * and token of the userLock. setUserId fills the token from the local TB_UserInfo table. The token
 * sent is therefore the stored one, unless setToken is called after setUserId.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 同步完成解锁
 * 
 * @file UnLockReq.java
 */
public class UnLockReq extends BaseTravelRequestParams {

    private static final long serialVersionUID = 1L;

    private String            userId;                    // 用户Id
    private String            deviceNo;                  // 设备号
    private String            token;                     // 钥匙

    public String getToken() {
        return this.token;
    }

    public void setToken( String token ) {
        this.token = token;
    }

    /**
     * When the id counts as null or no row matches, the token keeps its earlier value; otherwise
     * the first row's token replaces it. Single quotes are doubled to keep the id inside the SQL
     * literal.
     */
    public void setUserId( String userId ) {
        this.userId = userId;
        if (!StringUtils.isNull(userId)) {
            ArrayList<String> tokenList = DBDataImpl.getInstance().select( "TB_UserInfo", new String[] { "token" },
                    "userId='" + userId.replace( "'", "''" ) + "'", null, null );
            if (!ListUtils.isEmpty(tokenList)) {
                this.setToken( tokenList.get( 0 ) );
            }
        }
    }

    public String getUserId() {
        return this.userId;
    }

    @Override
    public String getDeviceNo() {
        return this.deviceNo;
    }

    public void setDeviceNo( String deviceNo ) {
        this.deviceNo = deviceNo;
    }

    @Override
    protected void buildRequestParams( RequestParams requestParams ) {
        // 设置请求参数
        requestParams.put( "userLock.userId", this.getUserId() );
        requestParams.put( "userLock.deviceNo", this.getDeviceNo() );
        requestParams.put( "userLock.token", this.getToken() );

    }

    @Override
    public String getApi() {
        return "http://api.tripapp.example/datasync/unlock";
    }

    @Override
    protected boolean needToken() {
        return true;
    }

}
