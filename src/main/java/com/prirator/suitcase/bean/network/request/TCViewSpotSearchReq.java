/*
 * Searches scenic spots in one destination by keyword. The inherited list fields are added first,
 * then the destination code and the search text; needToken reports false.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseListRequestParams;
import com.loopj.android.http.RequestParams;

public class TCViewSpotSearchReq extends BaseListRequestParams {

    /**
     * 目的地编号
     */
    private String locKey;
    /**
     * 搜索关键词
     */
    private String searchTxt;

    @Override
    protected boolean needToken() {
        return false;
    }

    public String getLocKey() {
        return locKey;
    }

    public void setLocKey(String locKey) {
        this.locKey = locKey;
    }

    public String getSearchTxt() {
        return searchTxt;
    }

    public void setSearchTxt(String searchTxt) {
        this.searchTxt = searchTxt;
    }

    @Override
    protected void buildRequestParams(RequestParams params) {
        // The base fields are written before locKey and searchTxt, which are sent exactly as set.
        super.buildRequestParams(params);
        params.put("locKey", getLocKey());
        params.put("searchTxt", getSearchTxt());
    }

    @Override
    public String getApi() {
        return "http://api.tripsync.example/viewspotv2/area/search";
    }

}
