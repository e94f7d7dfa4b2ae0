/*
 * Carries one recommended scenic spot. It derives a level count from the level string and a
 * distance label from the user's saved position, and converts itself to a ViewedSpotItem for local
 * storage.
 */
package com.prirator.suitcase.bean;

import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.common.util.DistanceUtil;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;

import java.util.ArrayList;

//同程网推荐景点实体
public class TCViewSpotBean {

    private String address;
    private String name;
    private int price;
    private String latitude;
    private String longitude;
    private String imgUrl;
    private String vsDetailLink;
    private int tongChenVSId;
    private int locKey;
    private String commentNum;
    private String openTime;
    private String level;
    private ArrayList<String> imgUrls;

    /**
     * Kept apart from tongChenVSId; toViewSpotItem copies this value into spotId and the other
     * into tongchenvsid.
     */
    private int viewSpotId;

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getVsDetailLink() {
        return vsDetailLink;
    }

    public void setVsDetailLink(String vsDetailLink) {
        this.vsDetailLink = vsDetailLink;
    }

    public ArrayList<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(ArrayList<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public int getViewSpotId() {
        return viewSpotId;
    }

    public void setViewSpotId(int viewSpotId) {
        this.viewSpotId = viewSpotId;
    }

    public int getTongChenVSId() {
        return tongChenVSId;
    }

    public void setTongChenVSId(int tongChenVSId) {
        this.tongChenVSId = tongChenVSId;
    }

    public int getLocKey() {
        return locKey;
    }

    public void setLocKey(int locKey) {
        this.locKey = locKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Counts the characters in level, so a level written as repeated marks such as "AAAA" gives 4;
     * null gives 0, and any other text simply gives its length.
     */
    public int getLevelInt() {
        String level = getLevel();
        if (level == null) {
            return 0;
        }
        return level.length();
    }

    /**
     * Reads the saved user position from SharedPreferenceUtil under "longitude" and "latitude". If
     * either is empty, it returns "未知距离" without calling DistanceUtil.
     */
    public String getDistance() {
        String longitude = SharedPreferenceUtil.getString("longitude", "");
        String latitude = SharedPreferenceUtil.getString("latitude", "");
        if (latitude.length() == 0 || longitude.length() == 0) {
            return "未知距离";
        } else {
            // DistanceUtil gets the user's point first, then this spot's coordinates as stored
            // strings.
            double distance = DistanceUtil.getPointDistance(latitude, longitude, getLatitude(),
                    getLongitude());// 以公里为单位
            // Distances above 100 are floored to a multiple of 100. For example, 345.6 gives
            // floor(3.456) = 3, times 100, shown as ">300km". At 100 or below, the raw double is
            // concatenated with all its digits, e.g. "12.3456km".
            if (distance > 100) {
                return ">" + (int) (100 * Math.floor(distance / 100)) + "km";
            }
            return distance + "km";
        }
    }

    /**
     * Builds a new ViewedSpotItem, turning price and tongChenVSId into strings with
     * String.valueOf; imgUrl, level, openTime, commentNum and the link are not carried over.
     */
    public ViewedSpotItem toViewSpotItem() {
        ViewedSpotItem viewSpotItem = new ViewedSpotItem();
        viewSpotItem.name = this.getName();
        viewSpotItem.address = this.getAddress();
        viewSpotItem.setLatitude(this.getLatitude());
        viewSpotItem.setLongitude(this.getLongitude());
        viewSpotItem.setPrice(String.valueOf(this.getPrice()));
        viewSpotItem.locKey = this.getLocKey();
        viewSpotItem.spotId = this.getViewSpotId();
        viewSpotItem.tongchenvsid = String.valueOf(this.getTongChenVSId());
        return viewSpotItem;
    }
}
