/*
 * Builds the check-status request. The four setters fill the form fields, and buildRequestParams
 * posts them to the check-status endpoint; needToken returning true asks for the user token as
 * well.
 */
package com.prirator.suitcase.sync.bean.req;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

/**
 * Asks the server whether a sync type has data newer than the local versions.
 */
public class SyncCheckStatusReq extends BaseTravelRequestParams {

    private static final long serialVersionUID = 1L;

    // 同步类型
    private String type;

    // 本地最大版本号
    private String maxVersion;

    // 各模块版本号
    private String versionList;

    // 是否全量同步
    private String isAllSync;

    public void setType(String type) {
        this.type = type;
    }

    public void setMaxVersion(String maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setVersionList(String versionList) {
        this.versionList = versionList;
    }

    public void setIsAllSync(String isAllSync) {
        this.isAllSync = isAllSync;
    }

    /**
     * loopj's RequestParams.put ignores a null value, so any field whose setter was never called
     * is left out of the request.
     */
    @Override
    protected void buildRequestParams(RequestParams params) {
        params.put("type", type);
        params.put("maxVersion", maxVersion);
        params.put("versionList", versionList);
        params.put("isAllSync", isAllSync);
    }

    @Override
    public String getApi() {
        return "http://api.travel-helper.example/datasync/checkStatus";
    }

    @Override
    protected boolean needToken() {
        return true;
    }
}
