/*
 * Turns one day-weather record into upload form data. convert copies a DayAssistantItem into the
 * fields, normalizes the status the same way as the spot upload does and sets the weather code
 * only when the record is not deleted. buildRequestParams then reflects over the declared fields
 * and writes each non-empty value under tripWeatherUploadDtoList[index].<field name>. It sends
 * only what convert or the setters have put in the fields, and getCurrentVersion exposes version
 * for SyncVersionProtocol.
 */
package com.prirator.suitcase.bean.sync;

import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * 天气信息上传助手
 * 
 * @ClassName: TripHelperWeatherDTO
 *
 */
public class TripHelperWeatherDTO implements SyncVersionProtocol {
    /**
     * Each field below becomes a key such as tripWeatherUploadDtoList[0].code, so renaming a field
     * changes what the server receives.
     */
    @FieldProp(hasPrefix = true, prefix = "tripWeatherUploadDtoList")
    private String code;
    @FieldProp(hasPrefix = true, prefix = "tripWeatherUploadDtoList")
    private int tripDay;
    @FieldProp(hasPrefix = true, prefix = "tripWeatherUploadDtoList")
    private String tripDate;
    @FieldProp(hasPrefix = true, prefix = "tripWeatherUploadDtoList")
    private String helperId;
    /**
     * Set from the item's serverId, so it is empty for a record the server has not stored yet and
     * is then left out of the request.
     */
    @FieldProp(hasPrefix = true, needUpLoadNull = false, prefix = "tripWeatherUploadDtoList")
    private String helperWeatherId;
    @FieldProp(hasPrefix = true, prefix = "tripWeatherUploadDtoList")
    private String clientId;
    @FieldProp(hasPrefix = true, prefix = "tripWeatherUploadDtoList")
    private String status;
    @FieldProp(hasPrefix = true, prefix = "tripWeatherUploadDtoList")
    private String userId;
    @FieldProp(hasPrefix = true, prefix = "tripWeatherUploadDtoList")
    private int version; // 版本号 //底层提供版本号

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

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getHelperId() {
        return helperId;
    }

    public void setHelperId(String helperId) {
        this.helperId = helperId;
    }

    public String getHelperWeatherId() {
        return helperWeatherId;
    }

    public void setHelperWeatherId(String helperWeatherId) {
        this.helperWeatherId = helperWeatherId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 将天气对象转为dto对象
     * 
     * @param item
     *            天气对象
     * @param userId
     *            用户id
     */
    public void convert(DayAssistantItem item, String userId) {
        this.status = StringUtils.isNull(item.status) ? "1" : item.status;// 没有状态的设为1
        // 没有服务器id,修改状态的,转换成1
        if (StringUtils.isNull(item.serverId) && "2".equals(this.status)) {
            // An update needs a server id, so status 2 without one is sent as 1, a create.
            this.status = "1";
        }
        // The ids, user and tripDay are filled before the delete check so that a delete still
        // identifies its record.
        this.helperWeatherId = item.serverId;
        this.helperId = item.helperServerId;
        this.userId = userId;
        this.clientId = String.valueOf(item.id);
        this.tripDay = item.tripDay; // 游玩第几天 ,便于更新
        // A delete returns here, leaving code and version at their earlier values (null and 0 on a
        // new object).
        if ("3".equals(this.status))// 删除状态,不设置内容
            return;
        // The weather code is sent as text built with String.valueOf.
        this.code = String.valueOf(item.weathercode);
        this.version = item.version;
    }

    /**
     * For a deleted item this is not refreshed from the item, because convert returns before
     * setting version.
     */
    @Override
    public int getCurrentVersion() {
        return this.version;
    }

    /**
     * Writes this record as entry index of the tripWeatherUploadDtoList array; each record in one
     * request needs its own index or their keys collide.
     */
    public void buildRequestParams(RequestParams params, Integer index) throws IllegalAccessException,
            IllegalArgumentException {
        // 使用反射技术得到数据库对象的所有字段
        Field[] fields = this.getClass().getDeclaredFields();
        // 开启字段访问权限
        AccessController.doPrivileged(new PrivilegedAction<Void>() {
            public Void run() {
                // The fields are private, so access must be switched on before field.get below.
                AccessibleObject.setAccessible(fields, true);
                return null; // nothing to return
            }
        });
        for (Field field : fields) {
            String name = null;
            String prefix = null;
            FieldProp prop = field.getAnnotation(FieldProp.class);
            if (prop != null && prop.hide())
                continue;
            // The flags are read straight from the annotation, so every declared field must carry
            // @FieldProp.
            boolean needUpLoadNull = field.getAnnotation(FieldProp.class).needUpLoadNull();
            boolean hasPrefix = field.getAnnotation(FieldProp.class).hasPrefix();
            prefix = prop.prefix();
            name = field.getName();
            // Even when needUpLoadNull passes the outer test, the inner test writes a field only
            // when its value is non-empty.
            if (needUpLoadNull || !XYZUtils.isEmpty(field.get(this))) {
                if (!XYZUtils.isEmpty(field.get(this)) && hasPrefix) {
                    params.put(prefix + "[" + String.valueOf(index) + "]." + name, field.get(this));
                }

            }
        }
    }
}
