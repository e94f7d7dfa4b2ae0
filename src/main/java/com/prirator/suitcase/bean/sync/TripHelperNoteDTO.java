/*
 * Packs one note of a trip guide, either a picture or a text entry, into form fields for an upload
 * request. convert copies a TravelGalleryItem into the fields. It links the note to its guide
 * through helperId, keeps the note's order and day, and for picture notes encodes the image as
 * Base64 in a PhotoResDTO. buildRequestParams then reads the fields by reflection and writes the
 * non-empty ones under keys indexed by the note's position in the request, so convert must run
 * first. getCurrentVersion returns the stored version for SyncVersionProtocol.
 */
package com.prirator.suitcase.bean.sync;

import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.business.excel.FileUtil;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class TripHelperNoteDTO implements SyncVersionProtocol {

    /**
     * Marked hide, so it never reaches the request; convert encodes item.imgPath directly.
     */
    @FieldProp(skip = true, hide = true)
    private String imgPath;
    @FieldProp(hasPrefix = true, prefix = "tripNoteUploadDtoList")
    private String imgTag;
    @FieldProp(hasPrefix = true, prefix = "tripNoteUploadDtoList")
    private String remark;
    @FieldProp(hasPrefix = true, prefix = "tripNoteUploadDtoList")
    private int noteType;
    @FieldProp(hasPrefix = true, prefix = "tripNoteUploadDtoList")
    private int tripDay;
    @FieldProp(hasPrefix = true, prefix = "tripNoteUploadDtoList")
    private String tripDate;
    @FieldProp(hasPrefix = true, prefix = "tripNoteUploadDtoList")
    private String content;
    /**
     * 攻略备注文章照片
     */
    @FieldProp(hasPrefix = true, prefix = "tripNoteUploadDtoList", type = "PhotoDTO")
    private PhotoResDTO photoDto;
    /**
     * needUpLoadNull is false here, so the outer check in buildRequestParams passes this id only
     * when it is non-empty; a note without a server id simply omits the key.
     */
    @FieldProp(hasPrefix = true, needUpLoadNull = false, prefix = "tripNoteUploadDtoList")
    private String helperNoteId;
    /**
     * 客户端id
     */
    @FieldProp(hasPrefix = true, prefix = "tripNoteUploadDtoList")
    private String clientId;
    /**
     * 顺序
     */
    @FieldProp(hasPrefix = true, prefix = "tripNoteUploadDtoList")
    private int power;

    @FieldProp(hasPrefix = true, prefix = "tripNoteUploadDtoList")
    private String status;
    /**
     * 数据版本
     */
    @FieldProp(hasPrefix = true, prefix = "tripNoteUploadDtoList")
    private int version;

    @FieldProp(hasPrefix = true, prefix = "tripNoteUploadDtoList")
    private String userId;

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

    public PhotoResDTO getPhotoDto() {
        return photoDto;
    }

    public void setPhotoDto(PhotoResDTO photoDto) {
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
    /**
     * Declared below the accessors but still a declared field, so buildRequestParams picks it up
     * like the others.
     */
    @FieldProp(hasPrefix = true, prefix = "tripNoteUploadDtoList")
    private String helperId;
    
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
     * Status is normalised first: a missing value becomes "1", and "2" becomes "1" while the note
     * has no server id. Ids, user, order and trip day are copied before the "3" check, so even a
     * status "3" note carries them.
     */
    public void convert(TravelGalleryItem item, String userId) {
        this.status = StringUtils.isNull(item.status) ? "1" : item.status;
        if(StringUtils.isNull(item.serverId) && "2".equals(this.status)){
            this.status = "1";
        }
        this.userId = userId;
        this.helperId = item.helperServerId;
        this.helperNoteId = item.serverId;
        this.clientId = String.valueOf(item.id);
        // This is the note's order within its helper.
        this.power = item.postion;
        this.tripDay = item.tripDay;
        // From here on nothing is set for status "3": imgTag, noteType, remark, content, photo and
        // version keep their prior values, which are null or 0 on a new object.
        if ("3".equals(this.status)) {
            return;
        }
        this.imgTag = item.locate;
        this.noteType = item.type;
        // comment goes to remark for picture notes and to content for any other type, so only one
        // of the two is filled.
        if (item.type == TravelGalleryItem.TYPE_IMG) {
            // The image is re-encoded only for status "1"; a status "2" picture note sends its
            // remark without a photo. If encoding gives an empty result, photoDto stays as it was.
            if ("1".equals(this.status)) {
                String base64Res = FileUtil.encodeBase64File(item.imgPath);
                if (!StringUtils.isNull(base64Res)) {
                    PhotoResDTO photoDto = new PhotoResDTO();
                    photoDto.setPower("0");
                    photoDto.setContent(base64Res);
                    photoDto.setStatus("1");
                    this.photoDto = photoDto;
                }
            }
            this.remark = item.comment;
        } else {
            this.content = item.comment;
        }
        this.version = item.version;
    }


    
    @Override
    public int getCurrentVersion() {
        return this.version;
    }

    /**
     * Keys use the index passed in, e.g. 0 gives
     * "tripNoteUploadDtoList[0].remark", while the note's own order goes out as
     * "tripNoteUploadDtoList[0].power".
     */
    public void buildRequestParams(RequestParams params, Integer index) throws IllegalAccessException, IllegalArgumentException {
        // Private fields are opened with setAccessible inside doPrivileged, and fields marked hide
        // are skipped. The PhotoDTO field goes to PhotoResDTO with index -1 and the prefix
        // tripNoteUploadDtoList[index]. Every other field is put only when it is non-empty and
        // hasPrefix is set.
        final Field[] fields = this.getClass().getDeclaredFields();
        AccessController.doPrivileged(new PrivilegedAction<Void>() {
            public Void run() {
                AccessibleObject.setAccessible(fields, true);
                return null;
            }
        });
        for (int i = 0; i < fields.length; i++) {
            FieldProp fieldProp = fields[i].getAnnotation(FieldProp.class);
            if (fieldProp != null && fieldProp.hide()) {
                continue;
            }
            String type = fields[i].getAnnotation(FieldProp.class).type();
            String fieldName = fields[i].getName();
            // needUpLoadNull only relaxes this outer check. Plain fields are tested for emptiness
            // again below, so an empty plain value is never put even when needUpLoadNull is set.
            if (fieldProp.needUpLoadNull() || !XYZUtils.isEmpty(fields[i].get(this))) {
                if ("PhotoDTO".equals(type)) {
                    if (photoDto != null) {
                        photoDto.buildRequestParams(params, -1, fieldProp.prefix() + "[" + index + "]");
                    }
                } else {
                    if (!XYZUtils.isEmpty(fields[i].get(this)) && fieldProp.hasPrefix()) {
                        params.put(fieldProp.prefix() + "[" + index + "]." + fieldName, fields[i].get(this));
                    }
                }

            }
        }
    }

}
