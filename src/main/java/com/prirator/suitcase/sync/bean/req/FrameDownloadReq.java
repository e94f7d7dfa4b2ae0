package com.prirator.suitcase.sync.bean.req;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

/**
 * Downloads the data frame of one sync type; dataFrame is the JSON built by the data model.
 */
public class FrameDownloadReq extends BaseTravelRequestParams {

    private static final long serialVersionUID = 1L;

    // 同步类型
    private String type;

    // 下载参数 (json)
    private String dataFrame;

    // 本地最大版本号, only for a full sync
    private String maxVersion;

    // 是否全量同步
    private String isAllSync;

    public void setType(String type) {
        this.type = type;
    }

    public void setDataFrame(String dataFrame) {
        this.dataFrame = dataFrame;
    }

    public void setMaxVersion(String maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setIsAllSync(String isAllSync) {
        this.isAllSync = isAllSync;
    }

    /**
     * loopj's put skips null values, so an unset maxVersion is not sent.
     */
    @Override
    protected void buildRequestParams(RequestParams params) {
        params.put("type", type);
        params.put("dataFrame", dataFrame);
        params.put("maxVersion", maxVersion);
        params.put("isAllSync", isAllSync);
    }

    @Override
    public String getApi() {
        return "http://api.travel-helper.example/datasync/frame/download";
    }

    @Override
    protected boolean needToken() {
        return true;
    }
}
