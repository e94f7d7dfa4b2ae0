/*
 * Packs one locally stored trip guide into form fields for an upload request. convert copies a
 * TravelAssistantItem into the fields: it normalises the status, flattens the city route lists
 * into one string and, when needed, attaches the cover image as Base64 in a PhotoResDTO.
 * buildRequestParams then reads the fields by reflection and writes each non-empty one under a key
 * that carries the guide's index in the request, so convert must run before it. getCurrentVersion
 * returns the stored version for SyncVersionProtocol.
 */
package com.prirator.suitcase.bean.sync;

import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.share.CityList;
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

public class TripHelperDTO implements SyncVersionProtocol{

    /**
     * Marked hide, so buildRequestParams skips it; convert takes the image path from the item, not
     * from this field.
     */
    @FieldProp(skip = true, hide = true)
    private String imgPath;

    /**
     * 攻略ID
     */
    @FieldProp(hasPrefix = true, prefix = "tripHelperUploadDtoList")
    private String helperId;
    /**
     * 客户端攻略id
     */
    @FieldProp(hasPrefix = true, prefix = "tripHelperUploadDtoList")
    private String clientId;

    @FieldProp(hasPrefix = true, prefix = "tripHelperUploadDtoList")
    private String status;
    /**
     * 数据版本
     */
    @FieldProp(hasPrefix = true, prefix = "tripHelperUploadDtoList")
    private int version;
    /**
     * 攻略标题
     */
    @FieldProp(hasPrefix = true, prefix = "tripHelperUploadDtoList")
    private String title;
    /**
     * 攻略城市路线
     */
    @FieldProp(hasPrefix = true, prefix = "tripHelperUploadDtoList")
    private String cityRoutes;
    /**
     * 是否私有
     */
    @FieldProp(hasPrefix = true, prefix = "tripHelperUploadDtoList")
    private String isPrivate;
    /**
     * 攻略图片
     */
    @FieldProp(hasPrefix = true, prefix = "tripHelperUploadDtoList", type = "PhotoDTO")
    private PhotoResDTO photoDto;
    /**
     * Written only by convert, since there is no setter; an object filled through setters alone
     * keeps this null.
     */
    @FieldProp(hasPrefix = true, prefix = "tripHelperUploadDtoList")
    private String userId;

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

    public PhotoResDTO getPhotoDto() {
        return photoDto;
    }

    public void setPhotoDto(PhotoResDTO photoDto) {
        this.photoDto = photoDto;
    }

    /**
     * A missing status becomes "1", and "2" becomes "1" when the item has no server id yet. With
     * status "3" only helperId, userId, isPrivate, clientId and status are filled; title, routes,
     * photo and version keep their prior values (null or 0 on a new object).
     */
    public void convert(TravelAssistantItem item, String userId) {

        this.helperId = item.serverId;
        this.userId = userId;
        this.isPrivate = item.priva;
        this. clientId = String.valueOf(item.id);
        this.status = StringUtils.isNull(item.status) ? "1" : item.status;
        if(StringUtils.isNull(item.serverId) && "2".equals(this.status)){
            this.status = "1";
        }
        if ("3".equals(this.status)) {
            return;
        }
        this.title = item.title;
        // Joins the three parallel comma lists into cityId:::start entries split by |||, adding
        // the previous city's end date from the second city on. For travelline "A,B", startDates
        // "s1,s2" and endDates "e1,e2" the result is idA:::s1|||idB:::s2,e1, so the last end date
        // is not written. startDates and endDates need at least as many entries as travelline.
        if (!StringUtils.isNull(item.travelline)) {
            String[] cityNames = item.travelline.split(",");
            String[] startDates = item.startDates.split(",");
            String[] endDates = item.endDates.split(",");

            int cityCount = cityNames.length;
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < cityCount; i++) {
                buffer.append(CityList.getInstance().getCityId(cityNames[i]) + ":::" + startDates[i]);
                if (i > 0) {
                    buffer.append("," + endDates[i - 1]);
                }
                if (i != cityCount - 1) {
                    buffer.append("|||");
                }
            }
            this.cityRoutes = buffer.toString();
        }
        // The image is encoded when a path exists and either picstatus is set or the guide has no
        // server id. A photo is attached only if encoding gives a non-empty string, and it goes
        // out with power "0" and status "1".
        if (!StringUtils.isNull(item.imgPath)
                && (!StringUtils.isNull(item.picstatus) || (StringUtils.isNull(item.picstatus) && XYZUtils.isEmpty(item.serverId)))) {
            String base64Res = FileUtil.encodeBase64File(item.imgPath);
            if (!StringUtils.isNull(base64Res)) {
                this.photoDto = new PhotoResDTO();
                this.photoDto.setPower("0");
                this.photoDto.setContent(base64Res);
                this.photoDto.setStatus("1");
            }
        }
        this.version = item.version;
    }

    
    @Override
    public int getCurrentVersion() {
        return this.version;
    }

    /**
     * index is the list index used in every key, e.g. 2 gives "tripHelperUploadDtoList[2].title".
     */
    public void buildRequestParams(RequestParams params, Integer index) throws IllegalAccessException, IllegalArgumentException {
        // setAccessible inside doPrivileged lets the private fields be read. Fields marked hide
        // are skipped. The PhotoDTO field is handed to PhotoResDTO with index -1 and the prefix
        // tripHelperUploadDtoList[index]. Any other field is put only when it is non-empty and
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
            // needUpLoadNull only lets an empty field past this outer check; plain fields are
            // re-checked below, so an empty plain value is never put.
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
