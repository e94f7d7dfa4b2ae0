/*
 * Requests the list of scenic-spot themes for one destination; the destination code is sent as the
 * single parameter, and needToken reports false.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

/**
 * 同程-景点主题列表请求
 *
 */
public class TCViewSpotThemeReq extends BaseTravelRequestParams {

    /**
     * 目的地编码
     */
    private String locKey;

    /**
     * The destination code is given at construction and can be replaced later through setLocKey.
     */
    public TCViewSpotThemeReq(String locKey) {
        this.locKey = locKey;
    }

    @Override
    protected boolean needToken() {
        return false;
    }

    @Override
    protected void buildRequestParams(RequestParams params) {
        params.put("locKey", getLocKey());
    }

    public String getLocKey() {
        return locKey;
    }

    public void setLocKey(String locKey) {
        this.locKey = locKey;
    }

    @Override
    public String getApi() {
        return "http://api.tripsync.example/viewspotv2/theme/query";
    }

}
