/*
 * Converts one stored reminder (NoteWarnItem) of a trip helper into its sync form. The result
 * holds the parent trip's server id, the reminder's own ids, its trip day, a combined reminder
 * time, an on/off flag, its text and attached photos. Status rules match the other trip-helper
 * items, and getCurrentVersion reports the version to the sync version protocol.
 */
package com.prirator.suitcase.sync.bean;

import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程助手提醒
 * 
 */
public class TripHelperRemindDTO implements SyncVersionProtocol {

    // 行程助手服务器id
    private String helperId;

    // 行程助手提醒服务器id
    private String helperRemindId;

    // 行程助手提醒客户端id
    private String clientId;

    // 提醒时间
    private String remindTime;

    // 提醒内容
    private String content;

    // 添加，修改，删除状态 1:添加，2：修改，3：删除
    private String status;

    // 当前版本号
    private int version;

    private String userId;

    // 相对天
    private int tripDay;

    // 相对时间
    private String tripDate;

    /**
     * Stays null unless convert finds photo objects or the setter is used.
     */
    private List<PhotoDTO> photoDtoList;

    // 是否有提醒
    private int needRemind;

    private String imgPath;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getNeedRemind() {
        return needRemind;
    }

    public void setNeedRemind(int needRemind) {
        this.needRemind = needRemind;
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

    public List<PhotoDTO> getPhotoDtoList() {
        return photoDtoList;
    }

    public void setPhotoDtoList(List<PhotoDTO> photoDtoList) {
        this.photoDtoList = photoDtoList;
    }

    public String getHelperId() {
        return helperId;
    }

    public void setHelperId(String helperId) {
        this.helperId = helperId;
    }

    public String getHelperRemindId() {
        return helperRemindId;
    }

    public void setHelperRemindId(String helperRemindId) {
        this.helperRemindId = helperRemindId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void convert(NoteWarnItem noteWarn, String userId) {
        // A missing status becomes "1". "2" without a server id also becomes "1", so a reminder
        // with no server id is sent as an add.
        this.status = StringUtils.isNull(noteWarn.status) ? "1" : noteWarn.status;
        if (StringUtils.isNull(noteWarn.serverId) && "2".equals(this.status)) {
            this.status = "1";
        }
        this.userId = userId;
        this.helperRemindId = noteWarn.serverId;
        this.helperId = noteWarn.helperServerId;
        this.clientId = String.valueOf(noteWarn.id);
        // Trip day is copied before the delete check, so deleted reminders still carry it.
        this.tripDay = noteWarn.tripDay;
        // Deleted reminders ("3") stop here with no time, text, flag, photos or version.
        if ("3".equals(this.status)) {
            return;
        }
        // The time is set only when both the date and time strings are non-empty. It is the date,
        // a space, the time and a fixed ":00", so date D and time T give "D T:00".
        if (!XYZUtils.isEmpty(noteWarn.noteWarnDate) && !XYZUtils.isEmpty(noteWarn.noteWarnTime)) {
            this.remindTime = noteWarn.noteWarnDate + " " + noteWarn.noteWarnTime + ":00";
        }
        // The stored on/off value is copied unchanged into needRemind.
        needRemind = noteWarn.onOff;
        this.content = noteWarn.remark;
        this.version = noteWarn.version;

        // Only photo objects are read; there is no fallback to colon-separated path strings as in
        // tally-book entries.
        if (!ListUtils.isEmpty(noteWarn.getPhotos())) {
            photoDtoList = new ArrayList<PhotoDTO>();
            for (int i = 0; i < noteWarn.getPhotos().size(); i++) {
                PhotoDTO photoDto = new PhotoDTO(noteWarn.getPhotos().get(i));
                photoDtoList.add(photoDto);
            }
        }

    }

    /**
     * Returns the version set by convert or setVersion.
     */
    @Override
    public int getCurrentVersion() {
        return version;
    }
}
