/*
 * Holds one page of system messages. Its BaseListResult overrides read the same fields as the
 * plain accessors. unreadNum is extra data that only code using this type directly can see,
 * because the generic list interface does not expose it.
 */
package com.prirator.suitcase.business.message.response;

import com.prirator.suitcase.business.message.bean.MsgSystemMessageBean;
import com.prirator.suitcase.common.http.BaseListResult;

import java.util.List;

/**
 * 系统消息列表: one page of system messages, the totals and the number of unread ones.
 */
public class MsgSystemMessageListResp extends BaseListResult<MsgSystemMessageBean> {

    // 总数
    private int totalNum;

    // 总页数
    private int totalPage;

    // 未读数
    private int unreadNum;

    // 消息
    private List<MsgSystemMessageBean> messageList;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Comes with each page, so a list response can also refresh an unread badge.
     */
    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public List<MsgSystemMessageBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MsgSystemMessageBean> messageList) {
        this.messageList = messageList;
    }

    /**
     * Returns the same list object as getMessageList, not a copy.
     */
    @Override
    public List<MsgSystemMessageBean> getListData() {
        return messageList;
    }

    @Override
    public int getTotalPage() {
        return totalPage;
    }

    /**
     * The generic total count is totalNum.
     */
    @Override
    public int getTotalCount() {
        return totalNum;
    }
}
