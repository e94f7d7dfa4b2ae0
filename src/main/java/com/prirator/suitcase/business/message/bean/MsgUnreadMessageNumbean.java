package com.prirator.suitcase.business.message.bean;

/**
 * Answer of the message count and mark-as-read requests: status (0 for success of a
 * mark-as-read, above 0 when there are unread messages) and the number of unread messages.
 */
public class MsgUnreadMessageNumbean {

    // 状态
    private int status;

    // 未读消息数
    private int unreadNum;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
