/*
 * Packs one reminder of a trip guide, with its text, time, alarm switch and any number of photos,
 * into form fields for an upload request. convert copies a NoteWarnItem into the fields. It
 * normalises the status, builds the remind time string and turns the colon-separated image paths
 * and picture statuses into a list of PhotoResDTO. buildRequestParams then reads the fields by
 * reflection and writes them under keys indexed by the reminder's position in the request, handing
 * each photo its own list index. convert must run before buildRequestParams.
 */
package com.prirator.suitcase.bean.sync;

import com.prirator.suitcase.business.excel.FileUtil;
import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.List;

public class TripHelperRemindDTO implements SyncVersionProtocol {

    /**
     * Marked hide, so it is never sent; photo paths come from item.imgPaths instead.
     */
    @FieldProp(skip = true, hide = true)
    private String imgPath;
    @FieldProp(hasPrefix = true, prefix = "tripRemindUploadDtoList")
    private int needRemind;
    @FieldProp(hasPrefix = true, prefix = "tripRemindUploadDtoList")
    private int tripDay;
    @FieldProp(hasPrefix = true, prefix = "tripRemindUploadDtoList")
    private String tripDate;
    /**
     * The list type makes buildRequestParams hand each entry to PhotoResDTO instead of putting the
     * list itself.
     */
    @FieldProp(hasPrefix = true, prefix = "tripRemindUploadDtoList", type = "list")
    private List<PhotoResDTO> photoDtoList;

    @FieldProp(hasPrefix = true, prefix = "tripRemindUploadDtoList")
    private String helperId;
    /**
     * needUpLoadNull is false, so this id is sent only when it is non-empty.
     */
    @FieldProp(hasPrefix = true, needUpLoadNull = false, prefix = "tripRemindUploadDtoList")
    private String helperRemindId;
    /**
     * 客户端id
     */
    @FieldProp(hasPrefix = true, prefix = "tripRemindUploadDtoList")
    private String clientId;
    @FieldProp(hasPrefix = true, prefix = "tripRemindUploadDtoList")
    private String remindTime;
    @FieldProp(hasPrefix = true, prefix = "tripRemindUploadDtoList")
    private String status;
    /**
     * 数据版本
     */
    @FieldProp(hasPrefix = true, prefix = "tripRemindUploadDtoList")
    private int version;

    @FieldProp(hasPrefix = true, prefix = "tripRemindUploadDtoList")
    private String userId;
    @FieldProp(hasPrefix = true, prefix = "tripRemindUploadDtoList")
    private String content;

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

    public List<PhotoResDTO> getPhotoDtoList() {
        return photoDtoList;
    }

    public void setPhotoDtoList(List<PhotoResDTO> photoDtoList) {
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

    /**
     * Status is normalised first: a missing value becomes "1", and "2" becomes "1" while the
     * reminder has no server id. Ids, user and trip day are set before the "3" check. A status "3"
     * reminder therefore carries only these, and its time, text, version and photo list keep their
     * prior values.
     */
    public void convert(NoteWarnItem item, String userId) {

        status = StringUtils.isNull(item.status) ? "1" : item.status;
        if(StringUtils.isNull(item.serverId) && "2".equals(this.status)){
            status = "1";
        }
        
        this.userId = userId;
        this.helperRemindId = item.serverId;
        this.helperId = item.helperServerId;
        this.clientId = String.valueOf(item.id);
        this.tripDay = item.tripDay;
        if ("3".equals(status)) {
            return;
        }
        // remindTime is set only when both date and time are present, and it appends seconds: a
        // noteWarnTime of "08:30" gives "<noteWarnDate> 08:30:00". Otherwise it keeps its prior
        // value.
        if (!XYZUtils.isEmpty(item.noteWarnDate) && !XYZUtils.isEmpty(item.noteWarnTime)) {
            remindTime = item.noteWarnDate + " " + item.noteWarnTime + ":00";
        }
        this.needRemind = item.onOff;
        this.content = item.remark;
        this.version = item.version;
        // These defaults are written back onto the passed item, so the caller's NoteWarnItem is
        // changed by this call.
        if (null == item.imgPaths) {
            item.imgPaths = "";
        }
        if (null == item.picstatus) {
            item.picstatus = "::";
        }
        // String.split drops trailing empty strings, so "::" splits into zero entries while ""
        // splits into one empty entry. With both values missing, pics is empty and imgPaths has
        // one entry.
        String[] imgPaths = item.imgPaths.split(":");
        this.photoDtoList = new ArrayList<PhotoResDTO>();
        String[] pics = item.picstatus.split(":");
        // When picstatus holds nothing but separators, every image path is treated as status "1".
        // For example, imgPaths "a:b" with picstatus "::" gives pics ["1","1"].
        if (pics.length == 0 && imgPaths.length != 0) {
            pics = new String[imgPaths.length];
            for (int i = 0; i < imgPaths.length; i++) {
                pics[i] = "1";
            }
        }
        // Photos are numbered by power from 1 in pics order. An entry whose status matches no
        // branch below is skipped, and its power number is left unused.
        for (int i = 0; i < pics.length; i++) {
            PhotoResDTO photoDto = new PhotoResDTO();
            photoDto.setPower(String.valueOf((i + 1)));
            // An empty status still counts as "1" if a path exists at that index and the reminder
            // has no server id. A "2" falls back to "1" without a server id. For picstatus "1:3:2"
            // and imgPaths "a:b:c" with a server id, the statuses are 1, 3 and 2.
            if ("1".equals(pics[i])
                    || (XYZUtils.isEmpty(pics[i]) && imgPaths.length > i && !XYZUtils.isEmpty(imgPaths[i])
                            && XYZUtils.isEmpty(item.serverId))) {
                photoDto.setStatus("1");
            } else if ("2".equals(pics[i])) {
                photoDto.setStatus(StringUtils.isNull(item.serverId) ? "1" : "2");
            } else if ("3".equals(pics[i])) {
                photoDto.setStatus("3");
            } else {
                continue;
            }
            // Photos with status "1" or "2" are added only if their path encodes to a non-empty
            // string. Any exception, including pics being longer than imgPaths, leaves that photo
            // out.
            if ("1".equals(photoDto.getStatus()) || "2".equals(photoDto.getStatus())) {
                try {
                    String base64Res = FileUtil.encodeBase64File(imgPaths[i]);
                    if (!StringUtils.isNull(base64Res)) {
                        photoDto.setContent(base64Res);
                        photoDtoList.add(photoDto);
                    }
                } catch (Exception e) {

                }
            }

            else {
                // A status "3" photo is added without content, carrying only its power and status.
                this.photoDtoList.add(photoDto);
            }

        }
    }

    @Override
    public int getCurrentVersion() {
        return this.version;
    }

    /**
     * Each photo is sent with its list index j, not its power, under
     * "tripRemindUploadDtoList[index]".
     */
    public void buildRequestParams(RequestParams params, Integer index) throws IllegalAccessException, IllegalArgumentException {
        // Private fields are opened with setAccessible inside doPrivileged, and fields marked hide
        // are skipped. The list field sends each photo with its position j and the prefix
        // tripRemindUploadDtoList[index]. Every other field is put only when it is non-empty and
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
            if (fieldProp.needUpLoadNull() || !XYZUtils.isEmpty(fields[i].get(this))) {
                if ("list".equals(type)) {
                    if (photoDtoList != null) {
                        for (int j = 0; j < photoDtoList.size(); j++) {
                            photoDtoList.get(j).buildRequestParams(params, j, fieldProp.prefix() + "[" + index + "]");
                        }
                    }
                } else {
                    // This second emptiness test means needUpLoadNull never puts an empty plain
                    // value; it only lets the list branch run when the list is empty.
                    if (!XYZUtils.isEmpty(fields[i].get(this)) && fieldProp.hasPrefix()) {
                        params.put(fieldProp.prefix() + "[" + index + "]." + fieldName, fields[i].get(this));
                    }
                }

            }
        }
    }

}
