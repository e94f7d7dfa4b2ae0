/*
 * Applies server responses for trip-helper sightseeing spots to the local TB_ViewedSpot table. A
 * download goes through processDownloadedData, which drops or replaces local copies by server id.
 * It then runs updateTripHelperSummary, which rewrites the spot counts of each helper seen. The
 * two share affectedHelperIds: the first fills it and the second reads it. An upload response
 * stores the server id and version on each acknowledged local row, or removes a row whose status
 * is "3".
 */
package com.prirator.suitcase.sync.triphelper;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.util.Log;

import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.manager.SyncVersionManager;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.sync.bean.TripHelperDTO;
import com.prirator.suitcase.sync.bean.TripHelperViewSpotDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步行程助手-观光数据
 */
public class THViewSpotOperate {

    /**
     * Helper server ids from the latest download, without repeats; cleared at the start of
     * processDownloadedData.
     */
    private List<String> affectedHelperIds = new ArrayList<String>();

    public THViewSpotOperate() {
    }

    /**
     * 下载服务端数据响应处理
     * @param travelAssistantItem
     * @param viewSpotDtoList
     */
    public void receiveDownloadResponse(TravelAssistantItem travelAssistantItem,
                                        List<TripHelperViewSpotDTO> viewSpotDtoList) {
        if (ListUtils.isEmpty(viewSpotDtoList)) {
            return;
        }
        
        processDownloadedData(travelAssistantItem, viewSpotDtoList);
        
        updateTripHelperSummary();
    }

    /**
     * 上传服务端数据响应处理
     * @param tripHelperDto
     */
    public void receiveUploadResponse(TripHelperDTO tripHelperDto) {
        // 解析得到行程助手 观光 数据
        List<TripHelperViewSpotDTO> uploadedViewSpotList = tripHelperDto.getViewSpotDtoList();

        if (ListUtils.isEmpty(uploadedViewSpotList)) {
            return;
        }
        
        int count = uploadedViewSpotList.size();

        for (int i = 0; i < count; i++) {
            TripHelperViewSpotDTO viewspotDtoUploaded = uploadedViewSpotList.get(i);

            // A DTO without clientId gets an empty list, so it skips the delete and, having no id,
            // the update too. A present clientId must parse as an integer or parseInt throws.
            ArrayList<String> dbValues = StringUtils.isNull(viewspotDtoUploaded.getClientId()) ? new ArrayList<String>() : DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).selectNoUserId("TB_ViewedSpot",
                    new String[]{"status"}, "id=" + Integer.parseInt(viewspotDtoUploaded.getClientId()), null, null, false);
            // The version is recorded against the trip helper's local id, parsed from its clientId
            // on each pass.
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAViewSpot,
                    viewspotDtoUploaded.getVersion(), Integer.parseInt(tripHelperDto.getClientId()));
            // Status "3" on the local row leads to a real delete. Any other row takes the server
            // id and version, with status and picstatus cleared.
            if (!ListUtils.isEmpty(dbValues) && "3".equals(dbValues.get(0))) {
                DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).deleteNoUserId("TB_ViewedSpot", "id"
                        + "=" + Integer.parseInt(viewspotDtoUploaded.getClientId()), new String[]{"realDelete"});
            } else {
                // 更新服务器ID和版本号
                if (!StringUtils.isNull(viewspotDtoUploaded.getClientId())) {
                    ContentValues cv = new ContentValues();
                    cv.put("serverId", viewspotDtoUploaded.getHelperSpotId());
                    cv.put("version", viewspotDtoUploaded.getVersion());
                    cv.put("status", "");
                    cv.put("picstatus", "");
                    DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).updateNoUserId("TB_ViewedSpot", cv, "id" + "="
                            + Integer.parseInt(viewspotDtoUploaded.getClientId()), null);
                }

            }
        }
    }

    @SuppressWarnings("unchecked")
    private void processDownloadedData(TravelAssistantItem travelAssistantItem,
                                       List<TripHelperViewSpotDTO> dowloadedViewSpotDtoList) {
        
        affectedHelperIds.clear();
        
        ArrayList insertList = new ArrayList();
        ArrayList delList = new ArrayList();

        for (TripHelperViewSpotDTO viewspotDtoDownload : dowloadedViewSpotDtoList) {
            // Each DTO records its version, including DTOs skipped further down.
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAViewSpot,
                    viewspotDtoDownload.getVersion(), travelAssistantItem.id);
            
            if (!affectedHelperIds.contains(viewspotDtoDownload.getHelperId())) {
                affectedHelperIds.add(viewspotDtoDownload.getHelperId());
            }
            
            ViewedSpotItem item = new ViewedSpotItem();
            item.convert(viewspotDtoDownload);
            // The local copy is looked up by server id, and the first match decides between insert
            // and replace.
            final ArrayList<com.prirator.suitcase.bean.db.Module> localArr = DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).selectNoUserId(
                    "TB_ViewedSpot", "serverId=" + quote(item.serverId), null, null,
                    ViewedSpotItem.class, false);

            ArrayList<String> dayList = DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER).selectNoUserId("TB_DayAssistant", new String[]{
                    "id"
            }, "helperServerId=" + quote(item.helperServerId) + " AND " + "tripDay=" + item.tripDay, null,
                    null, false);
            // Without a matching day row, only status "3" items go on, so a server deletion still
            // removes a local copy whose day is gone.
            if (!ListUtils.isEmpty(dayList) && !StringUtils.isNull(dayList.get(0))) {
                item.dayId = Integer.valueOf(dayList.get(0));
            } else if (!"3".equals(item.status)) {
                // 对应的日程不存在时，只处理删除数据
                Log.d("sync", "行程助手已删除，忽略下载");
                continue;
            }

            // With no local copy, a non-deleted item is inserted. Its flags are cleared after
            // adding, and the list sees this because it holds the same object.
            if (XYZUtils.isEmpty(localArr)) {
                if (!"3".equals(item.status)) {
                    insertList.add(item);
                    item.status = "";
                    item.picstatus = "";
                }
            } else {
                ViewedSpotItem local = (ViewedSpotItem) localArr.get(0);
                // The local time value is kept on the replacement row.
                item.time = local.time;
                
                // 本地没有未同步的修改时以服务器数据为准
                if (StringUtils.isNull(local.status)) {
                    // The downloaded item has the same serverId as the local row, so putting it on
                    // the delete list still removes that row. When the local status is set, the
                    // server copy is dropped and the local edit kept.
                    delList.add(item);
                    if (!"3".equals(item.status)) {
                        insertList.add(item);
                    }
                    item.status = "";
                    item.picstatus = "";
                }
            }
        }
        // 对已删除数据和需要更新的数据进行删除操作
        StringBuffer deleteBuffer = new StringBuffer();
        // Deletes run before inserts because a replaced spot keeps its serverId, and a later
        // delete would remove the new row. The clause ORs the ids, for example serverId='a' OR
        // serverId='b'.
        int deleteSize = delList.size();
        for(int j = 0; j < deleteSize; j++){
            deleteBuffer.append("serverId=");
            deleteBuffer.append(quote(((ViewedSpotItem) delList.get(j)).serverId));
            deleteBuffer.append(j == deleteSize - 1 ? "" : " OR ");
        }
        if (!StringUtils.isNull(deleteBuffer.toString())) {
            DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).deleteNoUserId("TB_ViewedSpot", deleteBuffer.toString(), new String[]{"realDelete"});
        }
        if (insertList.size() > 0) {
            DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).insertNoUserId("TB_ViewedSpot", insertList);
        }

    }
    
    /**
     * Wraps a value in single quotes with inner quotes doubled; a null becomes 'null'.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Rewrites viewspots totals for the helpers touched by this download and returns at once when
     * there are none.
     */
    private void updateTripHelperSummary() {
        if (affectedHelperIds.size() == 0) {
            return;
        }

        // 使用子查询，更新
        String idsStr = "";
        for (String helperId : affectedHelperIds) {
            idsStr += (quote(helperId) + ",");
        }
        // Removes the trailing comma left by the loop; the non-empty check ensures one is there.
        idsStr = idsStr.substring(0, idsStr.length() - 1);
        // Writes the non-deleted spot count per affected helper into viewspots, 0 when no such
        // row remains. NULL status rows are not counted.
        String sql = "update TB_TravelAssistant set viewspots = ifnull((select a.count from (select COUNT(*) as count,helperServerId from TB_ViewedSpot where helperServerId IN ("
                + idsStr + ") and status != '3' group by helperServerId) as a where TB_TravelAssistant.serverId=a.helperServerId limit 1), 0) where serverId IN (" + idsStr + ")";
        DBDataImpl.getInstance().execSQL(sql);

        // Per helper and trip day, the same non-deleted count goes into each day row's viewspots,
        // and 0 where none remain.
        sql = "update TB_DayAssistant set viewspots = ifnull((select a.count from (select helperServerId,tripDay,COUNT(*) as count from TB_ViewedSpot where helperServerId IN ("
                + idsStr+ ") and status != '3' group by helperServerId,tripDay) as a where TB_DayAssistant.helperServerId=a.helperServerId and TB_DayAssistant.tripDay = a.tripDay limit 1), 0) where helperServerId IN (" + idsStr + ")";
        DBDataImpl.getInstance().execSQL(sql);
    }

}
