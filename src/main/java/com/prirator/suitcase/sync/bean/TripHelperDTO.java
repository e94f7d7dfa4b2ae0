/*
 * Builds the sync form of one trip-helper record from a stored TravelAssistantItem and holds the
 * lists of notes, nearby sights, hotels, weather and reminders that belong to it. convert fills
 * the header fields, packs the stored city, start-date and end-date strings into one route string,
 * and picks the cover picture. The sub-lists are set only through their setters. getCurrentVersion
 * reports the version to the sync version protocol.
 */
package com.prirator.suitcase.sync.bean;

import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.share.CityList;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;

import java.util.List;

/**
 * 行程助手
 * 
 */
public class TripHelperDTO implements SyncVersionProtocol {

    private String userId;

    // 行程助手服务器id
    private String helperId;

    // 行程助手客户端id
    private String clientId;

    // 行程助手标题
    private String title;

    // 行程助手规划路线
    private String cityRoutes;

    // 是否私密
    private String isPrivate;

    // 行程助手封面
    private String imgPath;

    // 添加，修改，删除状态 1:添加，2：修改，3：删除
    private String status;

    // 当前版本号
    private int version;

    // 笔记
    private List<TripHelperNoteDTO> noteDtoList;

    // 附近景点
    private List<TripHelperViewSpotDTO> viewSpotDtoList;

    // 周边酒店
    private List<TripHelperHotelDTO> hotelDtoList;

    // 天气
    private List<TripHelperWeatherDTO> weatherDtoList;

    private List<TripHelperRemindDTO> remindDtoList;

    // 封面
    private PhotoDTO photoDto;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getHelperId() {
        return helperId;
    }

    public void setHelperId(String helperId) {
        this.helperId = helperId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCityRoutes() {
        return cityRoutes;
    }

    public void setCityRoutes(String cityRoutes) {
        this.cityRoutes = cityRoutes;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public PhotoDTO getPhotoDto() {
        return photoDto;
    }

    public void setPhotoDto(PhotoDTO photoDto) {
        this.photoDto = photoDto;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The caller supplies the user id, and every other field comes from the stored record. Status
     * follows the shared rule: a missing status becomes "1", and "2" without a server id also
     * becomes "1".
     */
    public void convert(TravelAssistantItem travel, String userId) {
        this.helperId = travel.serverId;
        this.userId = userId;
        this.isPrivate = travel.priva;
        this.clientId = String.valueOf(travel.id);
        this.status = StringUtils.isNull(travel.status) ? "1" : travel.status;
        if (StringUtils.isNull(travel.serverId) && "2".equals(this.status)) {
            this.status = "1";
        }
        // Deleted trips ("3") carry only the ids, the privacy flag and the status. Title, route,
        // cover and version stay unset, so version remains 0.
        if ("3".equals(this.status)) {
            return;
        }
        this.title = travel.title;
        // travelline, startDates and endDates are parallel comma-separated lists; both date lists
        // need at least as many entries as there are cities.
        if (!StringUtils.isNull(travel.travelline)) {
            String[] city = travel.travelline.split(",");
            String[] startDate = travel.startDates.split(",");
            String[] endDate = travel.endDates.split(",");
            int count = city.length;
            StringBuffer routes = new StringBuffer();
            for (int i = 0; i < count; i++) {
                // Each leg is written as the city id, ":::" and the start date. From the second
                // leg on, the previous leg's end date follows after a comma.
                routes.append(CityList.getInstance().getCityId(city[i]) + ":::" + startDate[i]);
                if (i > 0) {
                    routes.append("," + endDate[i - 1]);
                }
                // Legs are joined with "|||". For cities A,B with starts s1,s2 and ends e1,e2 the
                // result is "idA:::s1|||idB:::s2,e1"; the last end date is not used.
                if (i != count - 1) {
                    routes.append("|||");
                }
            }
            this.cityRoutes = routes.toString();
        }
        // A stored cover image takes precedence. Otherwise a bare image path is wrapped in a photo
        // with power "0" and an empty id and status. With neither, photoDto stays null.
        if (travel.getCoverImg() != null) {
            this.photoDto = new PhotoDTO(travel.getCoverImg());
        } else if (StringUtils.isNotNull(travel.getImgPath())) {
            this.photoDto = new PhotoDTO();
            photoDto.setPicId("");
            photoDto.setPower("0");
            photoDto.setStatus("");
            photoDto.setPath(travel.getImgPath());
        }
        this.version = travel.version;
        this.status = StringUtils.isNull(this.status) ? "1" : this.status;
    }

    /**
     * Returns the version set by convert or setVersion.
     */
    @Override
    public int getCurrentVersion() {
        return version;
    }

    public List<TripHelperHotelDTO> getHotelDtoList() {
        return hotelDtoList;
    }

    public void setHotelDtoList(List<TripHelperHotelDTO> hotelDtoList) {
        this.hotelDtoList = hotelDtoList;
    }

    public List<TripHelperNoteDTO> getNoteDtoList() {
        return noteDtoList;
    }

    public void setNoteDtoList(List<TripHelperNoteDTO> noteDtoList) {
        this.noteDtoList = noteDtoList;
    }

    public List<TripHelperRemindDTO> getRemindDtoList() {
        return remindDtoList;
    }

    public void setRemindDtoList(List<TripHelperRemindDTO> remindDtoList) {
        this.remindDtoList = remindDtoList;
    }

    public List<TripHelperViewSpotDTO> getViewSpotDtoList() {
        return viewSpotDtoList;
    }

    public void setViewSpotDtoList(List<TripHelperViewSpotDTO> viewSpotDtoList) {
        this.viewSpotDtoList = viewSpotDtoList;
    }

    public List<TripHelperWeatherDTO> getWeatherDtoList() {
        return weatherDtoList;
    }

    public void setWeatherDtoList(List<TripHelperWeatherDTO> weatherDtoList) {
        this.weatherDtoList = weatherDtoList;
    }

}
