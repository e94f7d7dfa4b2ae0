/*
 * Builds the request that downloads trip-helper reminder data: the inherited fields come first,
 * then the stored version is sent for the first reminder list entry.
 */
package com.prirator.suitcase.bean.network.request;

import com.loopj.android.http.RequestParams;

public class TARemindDownloadReq extends SyncBaseDownloadReq {
    
    private static final long serialVersionUID = 1L;

    @Override
    protected void buildRequestParams(RequestParams params) {
        super.buildRequestParams(params);
        // The version goes only into index 0 of remindDtoList.
        params.put("tripHelperReqDto.remindDtoList[0].version", getVersion());
    }

    @Override
    public String getApi() {
        return "http://api.tripsync.example/datasync/triphelper/download";
    }

}
