/*
 * Builds the request for one page of the user's system messages from the base list parameters plus
 * the user id.
 */
package com.prirator.suitcase.business.message.req;

import com.prirator.suitcase.bean.network.BaseListRequestParams;
import com.loopj.android.http.RequestParams;

/**
 * 系统消息列表请求: one page of the user's system messages.
 */
public class MsgSystemMesageListReq extends BaseListRequestParams {

    private static final long serialVersionUID = 1L;

    // 用户id
    private long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    protected void buildRequestParams(RequestParams params) {
        super.buildRequestParams(params);
        // Sent unconditionally, so an id of 0 still goes out, whereas the advertisement list
        // leaves it out.
        params.put("userId", userId);
    }

    @Override
    public String getApi() {
        return "http://api.travel-helper.example/message/system/list";
    }

    @Override
    protected boolean needToken() {
        return true;
    }
}
