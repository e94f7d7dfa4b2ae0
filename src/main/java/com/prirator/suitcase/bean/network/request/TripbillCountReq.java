/*
 * Queries the trip-bill sync count endpoint. It reuses the user, device, token and version held by
 * SyncBaseCountReq, sending them as userLock fields plus the trip-bill version.
 */
package com.prirator.suitcase.bean.network.request;

import com.loopj.android.http.RequestParams;

public class TripbillCountReq extends SyncBaseCountReq {

    private static final long serialVersionUID = 1L;

    @Override
    protected void buildRequestParams( RequestParams requestParams ) {
        // 设置请求参数
        requestParams.put( "userLock.userId", this.getUserId() );
        requestParams.put( "userLock.deviceNo", this.getDeviceNo() );
        requestParams.put( "userLock.token", this.getToken() );
        // The version goes under the tripBillReqDto prefix, the same one the trip-bill download
        // uses.
        requestParams.put( "tripBillReqDto.version", this.getVersion() );
    }

    @Override
    public String getApi() {
        return "http://api.tripapp.example/datasync/tripbill/count";
    }

}
