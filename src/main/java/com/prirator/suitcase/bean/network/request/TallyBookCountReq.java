/*
 * Builds the request that counts tally-book data. It writes the userLock id, device number and
 * token from inherited getters, then the version under tallyBookReqDto.version, with no list
 * index. It does not call super.buildRequestParams.
 */
package com.prirator.suitcase.bean.network.request;

import com.loopj.android.http.RequestParams;

public class TallyBookCountReq extends SyncBaseCountReq {

    private static final long serialVersionUID = 1L;

    @Override
    protected void buildRequestParams(RequestParams params) {
        params.put("userLock.userId", getUserId());
        params.put("userLock.deviceNo", getDeviceNo());
        params.put("userLock.token", getToken());

        params.put("tallyBookReqDto.version", getVersion());

    }

    @Override
    public String getApi() {
        return "http://api.tripsync.example/datasync/tallybook/count";
    }

}
