package com.prirator.suitcase.business.message.req;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

/**
 * 未读消息数请求: whether there are messages newer than lastTime, and how many unread ones the
 * user has. Without a user (userId 0) or lastTime those are not sent.
 */
public class MsgUnreadMessageNumReq extends BaseTravelRequestParams {

    private static final long serialVersionUID = 1L;

    // 用户id
    private long userId;

    // 上次查看时间
    private String lastTime;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    @Override
    protected void buildRequestParams(RequestParams params) {
        if (userId > 0) {
            params.put("userId", userId);
        }
        params.put("lastTime", lastTime);
    }

    @Override
    public String getApi() {
        return "http://api.travel-helper.example/message/unread";
    }

    @Override
    protected boolean needToken() {
        return true;
    }
}
