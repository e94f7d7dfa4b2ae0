/*
 * Holds one temporary memo reminder as a database row of the TB_NoteWarn table, with each
 * annotated field mapped to a column of the same key name. convert fills the memo from a synced
 * TripHelperRemindDTO: it copies ids, text and flags, splits the remind time into date and time,
 * and wraps any photo entries as SuitcaseImage objects. isSame then compares a memo with an
 * earlier copy on its text, picture status, date, time and on/off flag.
 */
package com.prirator.suitcase.business.notewarn.bean;

import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.sync.bean.TripHelperRemindDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 临时备忘
 */
@ValueObject(tbName = "TB_NoteWarn")
public class NoteWarnItem extends Module {
    @FieldProp(keyName = "helperServerId")
    public String helperServerId;
    @FieldProp(keyName = "serverId")
    public String serverId;
    /**
     * -1 is the starting value for a memo that carries no other alarm id; convert does not set
     * this field.
     */
    @FieldProp(keyName = "alarmId")
    public int alarmId = -1;
    @FieldProp(keyName = "dayId")
    public int dayId;
    @FieldProp(keyName = "noteWarnDate")
    public String noteWarnDate;
    @FieldProp(keyName = "noteWarnTime")
    public String noteWarnTime;
    @FieldProp(keyName = "remark")
    public String remark = "";
    /**
     * 1 means the reminder is on, and isOn treats every other value as off.
     */
    @FieldProp(keyName = "onOff")
    public int onOff = 0;
    @FieldProp(keyName = "imgPaths")
    public String imgPaths;
    /**
     * Not stored as a column (dbField = false) but still flagged for conversion into content
     * values.
     */
    @FieldProp(skip = true,dbField = false,needConvetToContentValue = true)
    public String time;

    /**
     * Starts as "::" rather than null, so two memos whose picture status was never set still
     * compare as equal in isSame.
     */
    @FieldProp(keyName = "picstatus")
    public String picstatus="::";
    
    public List<SuitcaseImage> getPhotos() {
        return photos;
    }

    public void setPhotos(List<SuitcaseImage> photos) {
        this.photos = photos;
    }

    /**
     * Not annotated, so it is filled only by convert or setPhotos, never from a column.
     */
    private List<SuitcaseImage> photos;
    
    @FieldProp(keyName = "version")
    public int version = 0;
    @FieldProp(keyName = "status")
    public String status;

    @FieldProp(keyName = "tripDay")
    public int tripDay = 0;

    public boolean isOn() {
        if (onOff == 1) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Overwrites this memo's fields from the DTO; date, time and photos keep their previous values
     * when the DTO has nothing usable for them.
     */
    public void convert(TripHelperRemindDTO item) {
        this.helperServerId = item.getHelperId();
        this.serverId = item.getHelperRemindId();
        this.remark = item.getContent();
        this.onOff = item.getNeedRemind();
        this.tripDay = item.getTripDay();
        if (!StringUtils.isNull(item.getRemindTime())) {
            // The remind time must split into exactly two parts on a space; any other count leaves
            // noteWarnDate and noteWarnTime unchanged.
            String strArray[] = item.getRemindTime().split(" ");
            if (strArray.length == 2) {
                this.noteWarnDate = strArray[0];
                // Drops the last three characters of the time part, so "08:30:00" is stored as
                // "08:30".
                this.noteWarnTime = strArray[1].substring(0, strArray[1].length() - 3);
            }
        }
        this.imgPaths = item.getImgPath();
        this.version = item.getVersion();
        this.status = item.getStatus();
        // A null or empty photo list leaves the current photos untouched instead of clearing them.
        if (!ListUtils.isEmpty(item.getPhotoDtoList())) {
            this.photos = new ArrayList<SuitcaseImage>();
            for (int i = 0; i < item.getPhotoDtoList().size(); i++) {
                SuitcaseImage scPic = new SuitcaseImage(
                        SuitcaseImage.moduleTypeWarn, item.getPhotoDtoList().get(i));
                photos.add(scPic);
            }
        }
    }
    
    /**
     * 判断是否一样
     */
    public boolean isSame(NoteWarnItem previousNoteWarnItem) {
        // 出错就认为不一样的
        try {
            if (!isSame(remark, previousNoteWarnItem.remark)) {
               return false;
            }
            if (!isSame(picstatus, previousNoteWarnItem.picstatus)) {
                return false;
            }
            if (!isSame(noteWarnDate, previousNoteWarnItem.noteWarnDate)) {
                return false;
            }
            if (!isSame(noteWarnTime, previousNoteWarnItem.noteWarnTime)) {
                return false;
            }
            if (onOff != previousNoteWarnItem.onOff) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    
    /**
     * Null-aware equality: two nulls match, one null does not, otherwise String.equals decides.
     */
    private boolean isSame(String str1, String str2) {
        if (str1 == null && str2 == null) {
            return true;
        }
        if (str1 == null && str2 != null) {
            return false;
        }
        if (str1 != null && str2 == null) {
            return false;
        }
        boolean isEqual = str1.equals(str2);
        return isEqual;
    }
    
    
}
