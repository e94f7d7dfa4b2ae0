/*
 * Applies server weather data to existing TB_DayAssistant rows, matched by helper server id and
 * trip day. A download writes each row's weather code, ids, version and status unless a local
 * change should win. An upload response stores the server id and version on acknowledged rows, or
 * removes rows whose status is "3".
 */
package com.prirator.suitcase.sync.triphelper;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.sync.SyncVersionManager;
import com.prirator.suitcase.sync.bean.TripHelperDTO;
import com.prirator.suitcase.sync.bean.TripHelperWeatherDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步行程助手-天气数据
 */
public class THWeatherOperate {

    public THWeatherOperate() {
    }

    /**
     * 下载服务端数据响应处理
     * 
     * @param travelAssistantItem
     * @param downloadDtoList
     */
    @SuppressWarnings("unchecked")
    public void receiveDownloadResponse(TravelAssistantItem travelAssistantItem,
            List<TripHelperWeatherDTO> downloadDtoList) {
        if (ListUtils.isEmpty(downloadDtoList)) {
            return;
        }
        // A trip helper with status "3" gets no weather updates. Its versions are not recorded
        // either, since this return comes before the loop.
        if ("3".equals(travelAssistantItem.status)) {
            return;
        }
        List<DayAssistantItem> updateList = new ArrayList<DayAssistantItem>();

        for (TripHelperWeatherDTO dto:downloadDtoList) {
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAWeather, dto.getVersion(),
                    travelAssistantItem.id);
            DayAssistantItem dayItem = new DayAssistantItem();
            dayItem.convert(dto);

            ArrayList<com.prirator.suitcase.bean.db.Module> localArr = DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER).selectNoUserId(
                    "TB_DayAssistant",
                    "helperServerId=" + quote(dayItem.helperServerId) + " AND "
                            + "tripDay=" + dto.getTripDay(), null, null, DayAssistantItem.class, false);

            if (XYZUtils.isEmpty(localArr)) {
                updateList.add(dayItem);
                dayItem.status = "";
            } else {
                DayAssistantItem local = (DayAssistantItem) localArr.get(0);
                // A locally created day row has no server id and a pending status. It takes the
                // server ids and version but keeps its own weather code. Status "2" keeps it
                // non-empty, so later downloads, which now see a server id, pass it by until an
                // upload response clears the status.
                if (XYZUtils.isEmpty(local.serverId) && !StringUtils.isNull(local.status)) {
                    dayItem.weathercode = local.weathercode;
                    dayItem.status = "2";
                    updateList.add(dayItem);

                } else if (StringUtils.isNull(local.status)) {
                    dayItem.status = "";
                    updateList.add(dayItem);
                }
            }
        }
        if(updateList.size() > 0) {
            for(DayAssistantItem dayItem : updateList) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("weathercode", dayItem.weathercode);
                contentValues.put("serverId", dayItem.serverId);
                contentValues.put("helperServerId", dayItem.helperServerId);
                contentValues.put("version", dayItem.version);
                contentValues.put("status", dayItem.status);
                // Updates match by helperServerId and tripDay rather than row id. Status is
                // written from the item, so it is "2" or empty as set above.
                DBDataImpl.getInstance().update("TB_DayAssistant", contentValues, "helperServerId=" + quote(dayItem.helperServerId) + " AND "
                                + "tripDay=" + dayItem.tripDay, null);
            }
        }

    }

    /**
     * 上传服务端数据响应处理
     * 
     * @param tripHelperDto
     */
    @SuppressWarnings("unchecked")
    public void receiveUploadedData(TripHelperDTO tripHelperDto) {
        // Public entry for upload responses; receiveUploadedDataInternal does all the work.
        receiveUploadedDataInternal(tripHelperDto);
    }

    /**
     * Wraps a value in single quotes with inner quotes doubled; a null becomes 'null'.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    private void receiveUploadedDataInternal(TripHelperDTO tripHelperDto) {
        // 解析得到行程助手 天气 数据
        List<TripHelperWeatherDTO> uploadedWeatherList = tripHelperDto.getWeatherDtoList();

        if (ListUtils.isEmpty(uploadedWeatherList)) {
            return;
        }

        int count = uploadedWeatherList.size();

        for (int i = 0; i < count; i++) {
            TripHelperWeatherDTO weatherDtoUploaded = uploadedWeatherList.get(i);

            // clientId is the local day row id. When it is absent, dbValues is null and the row
            // update below is skipped too.
            ArrayList<String> dbValues = StringUtils.isNull(weatherDtoUploaded.getClientId()) ? null
                    : DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER).selectNoUserId("TB_DayAssistant",
                    new String[]{"status"}, "id=" + Integer.parseInt(weatherDtoUploaded.getClientId()), null, null, false);
            // The version is recorded against the trip helper's local id, whose clientId must
            // parse as an integer.
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAWeather,
                    weatherDtoUploaded.getVersion(), Integer.parseInt(tripHelperDto.getClientId()));
            if (!ListUtils.isEmpty(dbValues) && "3".equals(dbValues.get(0))) {
                DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER).deleteNoUserId("TB_DayAssistant", "id"
                        + "=" + Integer.parseInt(weatherDtoUploaded.getClientId()), new String[]{"realDelete"});
            } else {
                // 更新服务器ID和版本号
                if (!StringUtils.isNull(weatherDtoUploaded.getClientId())) {
                    ContentValues cv = new ContentValues();
                    cv.put("serverId", weatherDtoUploaded.getHelperWeatherId());
                    cv.put("version", weatherDtoUploaded.getVersion());
                    cv.put("status", "");
                    // Only serverId, version and status are written here; picstatus is not
                    // touched.
                    DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER).updateNoUserId("TB_DayAssistant", cv, "id" + "="
                            + Integer.parseInt(weatherDtoUploaded.getClientId()), null);
                }

            }
        }
    }

}
