/*
 * Builds the parameters for a request that downloads bookkeeping records in batches for one user
 * and device. setUserId stores the id and also looks up that user's token in the local TB_UserInfo
 * table, so callers normally set the user before the params are built. buildRequestParams then
 * sends the user, device and token as userLock fields, together with the data version and the
 * start/batchSize window. needToken marks the request as one that carries a token.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 记帐-下载
 * 
 * @file TallyBookDownloadReq.java
 */
public class TallyBookDownloadReq extends BaseTravelRequestParams {

    private static final long serialVersionUID = 1L;

    private String            userId;                                       // 用户Id
    private String            deviceNo;                                    // 设备号
    private String            token;                                        // 钥匙
    private String            version;                                     // 版本号
    private int               start;                                        // 同步区间的起始位置
    private int               batchSize;                                    // 批次数量

    public String getToken() {
        return this.token;
    }

    public void setToken( String token ) {
        this.token = token;
    }

    /**
     * Setting the user also fills the token. The first token row stored for that id replaces
     * whatever setToken stored earlier. When no row exists, or StringUtils.isNull reports the id
     * absent, the token is left unchanged. A setToken call made after this one overrides the
     * looked-up value.
     */
    public void setUserId( String userId ) {
        this.userId = userId;
        if (!StringUtils.isNull(userId)) {
            // Single quotes in the id are doubled, so an id like a'b becomes a''b and stays inside
            // the quoted literal of the where clause.
            ArrayList<String> tokenList = DBDataImpl.getInstance().select( "TB_UserInfo", new String[] { "token" },
                    "userId='" + userId.replace( "'", "''" ) + "'", null, null );
            if (!ListUtils.isEmpty(tokenList)) {
                this.setToken( tokenList.get( 0 ) );
            }
        }
    }

    @Override
    public String getDeviceNo() {
        return this.deviceNo;
    }

    public void setDeviceNo( String deviceNo ) {
        this.deviceNo = deviceNo;
    }

    public int getStart() {
        return this.start;
    }

    public void setStart( int start ) {
        this.start = start;
    }

    public int getBatchSize() {
        return this.batchSize;
    }

    public void setBatchSize( int batchSize ) {
        this.batchSize = batchSize;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion( String version ) {
        this.version = version;
    }

    public String getUserId() {
        return this.userId;
    }

    @Override
    protected void buildRequestParams( RequestParams requestParams ) {
        // 设置请求参数
        requestParams.put( "userLock.userId", this.userId );
        requestParams.put( "userLock.deviceNo", this.deviceNo );
        requestParams.put( "userLock.token", this.token );
        requestParams.put( "tallyBookReqDto.version", this.version );
        // start and batchSize are ints, so they go out as 0 when their setters were never called.
        requestParams.put( "start", this.start );
        requestParams.put( "batchSize", this.batchSize );
    }

    @Override
    public String getApi() {
        return "http://api.tripapp.example/datasync/tallybook/download";
    }

    @Override
    protected boolean needToken() {
        return true;
    }

}
