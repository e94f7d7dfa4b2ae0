/*
 * Holds one page of advertisement messages. Its three BaseListResult overrides answer from the
 * same fields the plain accessors use, so generic list code and message screens read identical
 * data.
 */
package com.prirator.suitcase.business.message.response;

import com.prirator.suitcase.business.message.bean.MsgAdvertMessageInfoBean;
import com.prirator.suitcase.common.http.BaseListResult;

import java.util.List;

/**
 * 广告消息列表: one page of advertisement messages and the totals.
 */
public class MsgAdverMessageListResp extends BaseListResult<MsgAdvertMessageInfoBean> {

    // 总数
    private int totalNum;

    // 总页数
    private int totalPage;

    // 消息
    private List<MsgAdvertMessageInfoBean> messageList;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<MsgAdvertMessageInfoBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MsgAdvertMessageInfoBean> messageList) {
        this.messageList = messageList;
    }

    /**
     * Returns the same list object as getMessageList, not a copy.
     */
    @Override
    public List<MsgAdvertMessageInfoBean> getListData() {
        return messageList;
    }

    /**
     * Generic paging reads totalPage through this method. It has a setter but no separate plain
     * getter.
     */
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
