/*
 * Builds the request for one page of advertisement messages. The user is added to the base list
 * parameters only when the id is positive.
 */
package com.prirator.suitcase.business.message.req;

import com.prirator.suitcase.bean.network.BaseListRequestParams;
import com.loopj.android.http.RequestParams;

/**
 * 广告消息列表请求: one page of advertisement messages (userId is 0 for a guest).
 */
public class MsgAdvertMessageListReq extends BaseListRequestParams {

    private static final long serialVersionUID = 1L;

    // 用户id
    private long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    protected void buildRequestParams(RequestParams params) {
        // The base list parameters are added first.
        super.buildRequestParams(params);
        // A zero or negative id leaves the parameter out, so a guest's request has only the base
        // parameters.
        if (userId > 0) {
            params.put("userId", userId);
        }
    }

    @Override
    public String getApi() {
        return "http://api.travel-helper.example/message/advert/list";
    }

    @Override
    protected boolean needToken() {
        return true;
    }
}
