/*
 * Converts one stored trip-helper note (TravelGalleryItem) into its sync form. It keeps the parent
 * trip's server id, the note's own server and client ids, its position and its trip day. Picture
 * notes carry a photo and put the stored comment into remark; all other notes put the comment into
 * content. getCurrentVersion reports the version to the sync version protocol.
 */
package com.prirator.suitcase.sync.bean;

import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;

/**
 * 行程助手笔记
 * 
 */
public class TripHelperNoteDTO implements SyncVersionProtocol {
    // 行程助手服务器id
    private String helperId;

    // 行程助手笔记服务器id
    private String helperNoteId;

    // 行程助手笔记客户端id
    private String clientId;

    // 文本内容
    private String content;

    // 相对位置
    private int power;

    // 添加，修改，删除状态 1:添加，2：修改，3：删除
    private String status;

    // 当前版本号
    private int version;

    private String userId;

    private int tripDay;

    private String tripDate;

    // 记事类型 1:照片记事，其他:文本记事
    private int noteType;

    // 备注
    private String remark;

    // 图片tag
    private String imgTag;

    // 笔记图片
    private PhotoDTO photoDto;

    private String imgPath;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgTag() {
        return imgTag;
    }

    public void setImgTag(String imgTag) {
        this.imgTag = imgTag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getNoteType() {
        return noteType;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    public int getTripDay() {
        return tripDay;
    }

    public void setTripDay(int tripDay) {
        this.tripDay = tripDay;
    }

    public String getTripDate() {
        return tripDate;
    }

    public void setTripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    public PhotoDTO getPhotoDto() {
        return photoDto;
    }

    public void setPhotoDto(PhotoDTO photoDto) {
        this.photoDto = photoDto;
    }

    public String getHelperNoteId() {
        return helperNoteId;
    }

    public void setHelperNoteId(String helperNoteId) {
        this.helperNoteId = helperNoteId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHelperId() {
        return helperId;
    }

    public void setHelperId(String helperId) {
        this.helperId = helperId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Status follows the shared rule: a missing status becomes "1" (add), and "2" without a server
     * id is sent as "1".
     */
    public void convert(TravelGalleryItem travelGallery, String userId) {
        this.status = StringUtils.isNull(travelGallery.status) ? "1" : travelGallery.status;
        if (StringUtils.isNull(travelGallery.serverId) && "2".equals(this.status)) {
            this.status = "1";
        }
        this.userId = userId;
        this.helperId = travelGallery.helperServerId;
        this.helperNoteId = travelGallery.serverId;
        this.clientId = String.valueOf(travelGallery.id);
        // Position and trip day are copied before the delete check, so deletes still carry them.
        this.power = travelGallery.postion;
        this.tripDay = travelGallery.tripDay;
        // Deleted notes ("3") stop here with no type, image tag, content, photo or version, so
        // version stays 0.
        if ("3".equals(this.status)) {
            return;
        }
        this.imgTag = travelGallery.locate;
        this.noteType = travelGallery.type;
        // noteType is copied as stored; only TYPE_IMG is treated as a picture note.
        if (travelGallery.type == TravelGalleryItem.TYPE_IMG) {
            // A photo object counts only if its path is non-empty. Otherwise the plain image path,
            // if any, is wrapped in a photo with power "0" and an empty id and status.
            if (travelGallery.getPhoto() != null && StringUtils.isNotNull(travelGallery.getPhoto().path)) {
                this.photoDto = new PhotoDTO(travelGallery.getPhoto());
            } else if (StringUtils.isNotNull(travelGallery.getImgPath())) {
                this.photoDto = new PhotoDTO();
                photoDto.setPicId("");
                photoDto.setStatus("");
                photoDto.setPath(travelGallery.getImgPath());
                photoDto.setPower("0");
            }
            // The same stored comment field goes into remark for picture notes and into content
            // for other notes, never into both.
            this.remark = travelGallery.comment;
        } else {
            this.content = travelGallery.comment;
        }
        this.version = travelGallery.version;
    }

    /**
     * Returns the version set by convert or setVersion.
     */
    @Override
    public int getCurrentVersion() {
        return version;
    }
}
