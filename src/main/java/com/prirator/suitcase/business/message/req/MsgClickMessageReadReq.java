package com.prirator.suitcase.business.message.req;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

/**
 * 消息已读请求: marks the user's messages read, one message (messageId) or all of them,
 * as the clickType says (2: all system messages, 4: one system message).
 */
public class MsgClickMessageReadReq extends BaseTravelRequestParams {

    private static final long serialVersionUID = 1L;

    // 用户id
    private long userId;

    // 点击类型
    private int clickType;

    // 消息id
    private long messageId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    @Override
    protected void buildRequestParams(RequestParams params) {
        params.put("userId", userId);
        params.put("clickType", clickType);
        if (messageId > 0) {
            params.put("messageId", messageId);
        }
    }

    @Override
    public String getApi() {
        return "http://api.travel-helper.example/message/read";
    }

    @Override
    protected boolean needToken() {
        return true;
    }
}
