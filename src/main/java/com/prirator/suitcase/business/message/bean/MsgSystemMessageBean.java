package com.prirator.suitcase.business.message.bean;

/**
 * 系统消息: one system message (a comment, like ... on the user's content); msgType and
 * msgSubType pick the screen it opens, linkId the item there. flag 1 means read.
 */
public class MsgSystemMessageBean {

    // 消息id
    private long messageId;

    // 消息类型
    private int msgType;

    // 消息子类型
    private int msgSubType;

    // 关联内容id
    private int linkId;

    // 消息内容
    private String content;

    // 发布时间
    private String putoutTime;

    // 0:未读 1:已读
    private int flag;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgSubType() {
        return msgSubType;
    }

    public void setMsgSubType(int msgSubType) {
        this.msgSubType = msgSubType;
    }

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPutoutTime() {
        return putoutTime;
    }

    public void setPutoutTime(String putoutTime) {
        this.putoutTime = putoutTime;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
