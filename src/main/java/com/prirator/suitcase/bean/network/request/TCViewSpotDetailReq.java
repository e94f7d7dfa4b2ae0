/*
 * Requests the details of one scenic spot by its id; this is the only parameter sent, and the
 * request reports false from needToken.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

/**
 * 同程-景点详情请求
 *
 */
public class TCViewSpotDetailReq extends BaseTravelRequestParams {

    private String tongChenVSId;

    @Override
    protected void buildRequestParams(RequestParams params) {
        // The id is read through the getter, so a null id is passed to params.put unchanged.
        params.put("tongChenVSId", getTongChenVSId());
    }

    public String getTongChenVSId() {
        return tongChenVSId;
    }

    public void setTongChenVSId(String tongChenVSId) {
        this.tongChenVSId = tongChenVSId;
    }

    @Override
    public String getApi() {
        return "http://api.tripsync.example/viewspotv2/area/detail";
    }

    @Override
    protected boolean needToken() {
        return false;
    }

}
