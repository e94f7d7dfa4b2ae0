/*
 * Converts one stored day entry (DayAssistantItem) of a trip helper into its weather sync form. It
 * holds the parent trip's server id, the entry's own ids, its trip day and a weather code. Status
 * rules match the other trip-helper items, and getCurrentVersion reports the version to the sync
 * version protocol.
 */
package com.prirator.suitcase.sync.bean;

import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;

/**
 * 行程助手天气
 * 
 */
public class TripHelperWeatherDTO implements SyncVersionProtocol {

    // 行程助手服务器id
    private String helperId;

    // 行程助手天气服务器id
    private String helperWeatherId;

    // 行程助手天气客户端id
    private String clientId;

    // 天气code码
    private String code;

    // 添加，修改，删除状态 1:添加，2：修改，3：删除
    private String status;

    // 当前版本号
    private int version;

    private String userId;

    // 相对天
    private int tripDay;

    // 相对时间
    private String tripDate;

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

    public void convert(DayAssistantItem dayAssistant, String userId) {
        // A missing status is sent as "1". An edit ("2") of an entry without a server id is sent
        // as an add ("1").
        this.status = StringUtils.isNull(dayAssistant.status) ? "1" : dayAssistant.status;
        if (StringUtils.isNull(dayAssistant.serverId) && "2".equals(this.status)) {
            this.status = "1";
        }
        this.helperWeatherId = dayAssistant.serverId;
        this.helperId = dayAssistant.helperServerId;
        this.userId = userId;
        this.clientId = String.valueOf(dayAssistant.id);
        // Ids and trip day are set before the delete check, so a delete ("3") still names the
        // entry. Code and version are then left unset, with version at 0.
        this.tripDay = dayAssistant.tripDay;
        if ("3".equals(this.status)) {
            return;
        }
        // The numeric weather code is sent as its string form through String.valueOf.
        this.code = String.valueOf(dayAssistant.weathercode);
        this.version = dayAssistant.version;
    }

    /**
     * Returns the version set by convert or setVersion.
     */
    @Override
    public int getCurrentVersion() {
        return version;
    }
}
