package com.prirator.suitcase.sync.bean.req;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

/**
 * Uploads the data frame of one sync type. The frame JSON is posted under the key given at
 * construction (mTripHelperDtoList, mTallyBookDtoList or mTripBillDtoList).
 */
public class FrameUploadReq extends BaseTravelRequestParams {

    private static final long serialVersionUID = 1L;

    // 上传数据的参数名
    private String frameKey;

    // 同步类型
    private String type;

    // 上传数据 (json)
    private String dataFrame;

    public FrameUploadReq(String frameKey) {
        this.frameKey = frameKey;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDataFrame(String dataFrame) {
        this.dataFrame = dataFrame;
    }

    @Override
    protected void buildRequestParams(RequestParams params) {
        params.put("type", type);
        params.put(frameKey, dataFrame);
    }

    @Override
    public String getApi() {
        return "http://api.travel-helper.example/datasync/frame/upload";
    }

    @Override
    protected boolean needToken() {
        return true;
    }
}
