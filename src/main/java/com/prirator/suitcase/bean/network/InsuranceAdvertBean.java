package com.prirator.suitcase.bean.network;

/**
 * 保险页面轮播图: one banner of the insurance page. type "1" links to the insurance product prodId,
 * type "2" to the web page link.
 */
public class InsuranceAdvertBean {

    private String type;
    private String title;
    private String picUrl;
    private String prodId;
    private String link;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
