/*
 * Carries one main-page list entry for an ad, a note or a helper card, mixing stored fields with
 * derived values. Several getters compute instead of returning a field: getAdvertisementId prefers
 * helperId when it is positive, getUserIconUrl makes relative icon paths absolute, and isNote and
 * isShangbang read the string linkType and int isChoosed flags. compareTo sorts entries by power
 * in descending order, and the static strings name a web-view url key and share title, text and
 * image path keys.
 */
package com.prirator.suitcase.business.mainpage.bean;

import com.prirator.suitcase.business.load.bean.PicInfo;
import com.prirator.suitcase.common.util.StringUtils;

import java.io.Serializable;

public class AdvertisementItem implements Comparable,Serializable{
    /**
     * These keys are public static but not final, so any code can reassign them.
     */
    public static String WEB_VIEW_URL_KEY = "url";
    public static String SHARE_TITLE = "title";
    public static String SHARE_TEXT = "text";
    public static String SHARE_IMAGE_PATH = "image_path";
    private long userId;           //用户编号
    private long helperId;         // 助手编号
    private String advertisementId ;
    private String title           ;
    private String linkType;
    private int totalNum;
    private int totalPage;
    //助手简介
    private String mentor;

    //助手介绍
    private PicInfo picInfo;
    //定制助手标记
    private String customTag;

    //用户头像地址
    private String userIconUrl;

    private long clickNum;          //点击率
    private long zanStatus;         //点赞状态
    private long commentNum;        //评论数
    private long zanNum;            //点赞数


    private String    link           ;
    private String    status         ;
    private int       power          ;
    private String    valstarttime   ;
    private String    valendtime     ;
    private String    updateTime     ;
    /**
     * Stays 0 until setType is called.
     */
    private int type = 0;
    //收藏状态
    private String isCollected;

    //是否是上榜助手
    private int isChoosed = -1;

    public String getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public String getLinkType() {
        return linkType;
    }

    public boolean isNote(){
        // Constant-first equals, so a null linkType gives false instead of throwing.
        return "1".equals(getLinkType());
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getCustomTag() {
        return customTag;
    }

    public void setCustomTag(String customTag) {
        this.customTag = customTag;
    }

    public long getClickNum() {
        return clickNum;
    }

    public void setClickNum(long clickNum) {
        this.clickNum = clickNum;
    }

    public long getZanStatus() {
        return zanStatus;
    }

    public void setZanStatus(long zanStatus) {
        this.zanStatus = zanStatus;
    }

    public long getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(long commentNum) {
        this.commentNum = commentNum;
    }

    public long getZanNum() {
        return zanNum;
    }

    public void setZanNum(long zanNum) {
        this.zanNum = zanNum;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getHelperId() {
        return helperId;
    }

    public void setHelperId(long helperId) {
        this.helperId = helperId;
    }

    public String getUserIconUrl() {
        // When StringUtils.isNull reports no value, an empty string is returned rather than null.
        // A value lacking the substring "http" gets a fixed host prepended with no separator
        // added, so "/img/a.png" must already start with a slash. Any value containing "http"
        // anywhere is returned unchanged.
        if (!StringUtils.isNull(userIconUrl)){
            if (!userIconUrl.contains("http")){
              return "http://api.travel.example" + userIconUrl;
            }else{
              return userIconUrl;
            }
        }
        return "";
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIsChoosed(int isChoosed) {
        this.isChoosed = isChoosed;
    }

    public int getIsChoosed() {
        return isChoosed;
    }

    public boolean isShangbang() {
        // True only for isChoosed equal to 1; the field starts at -1, so an entry never set reads
        // as not listed.
        return getIsChoosed() == 1;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }


    public String getAdvertisementId() {
        // A positive helperId overrides the stored id: helperId 42 returns "42" whatever
        // advertisementId holds. Otherwise the stored string is returned, which may be null.
        if (helperId>0){
            return String.valueOf(helperId);
        }
        return advertisementId;
    }

    public int getAdvertisementIdInt(){
        // Integer.parseInt throws NumberFormatException for a null or non-numeric id, so this
        // suits numeric ids only.
        return Integer.parseInt(getAdvertisementId());
    }

    public void setAdvertisementId(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValstarttime() {
        return valstarttime;
    }

    public void setValstarttime(String valstarttime) {
        this.valstarttime = valstarttime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getValendtime() {
        return valendtime;
    }

    public void setValendtime(String valendtime) {
        this.valendtime = valendtime;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setPicInfo(PicInfo picInfo) {
        this.picInfo = picInfo;
    }

    public PicInfo getPicInfo() {
        return picInfo;
    }

    public String getMentor() {
        return mentor;
    }

    public void setMentor(String mentor) {
        this.mentor = mentor;
    }

    @Override
    public int compareTo(Object another) {
        int my = ((AdvertisementItem) another).getPower();
        if (getPower() > my) {
            return -1;
        } else if (getPower() < my) {
            return 1;
        } else {
            return 0;
        }
    }

    public static String getCommentNumShowForUI(int commentNum){
        // Caps the display at 99: 150 shows "99" and 42 shows "42"; values at or below 99,
        // negatives included, pass through unchanged.
        return commentNum>99?"99":String.valueOf(commentNum);
    }
}
