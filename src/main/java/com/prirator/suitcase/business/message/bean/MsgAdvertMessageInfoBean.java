package com.prirator.suitcase.business.message.bean;

/**
 * 广告消息: one advertisement message with its picture, title, author (mentor) and the page
 * it links to. flag 1 means read.
 */
public class MsgAdvertMessageInfoBean {

    // 消息id
    private long messageId;

    // 标题
    private String title;

    // 作者
    private String mentor;

    // 图片地址
    private String picUrl;

    // 链接
    private String link;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMentor() {
        return mentor;
    }

    public void setMentor(String mentor) {
        this.mentor = mentor;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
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
