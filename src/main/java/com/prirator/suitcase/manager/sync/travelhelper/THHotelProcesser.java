/*
 * Merges downloaded hotel records into the local TB_Hoteled table, stamps local rows after an
 * upload, and then refreshes the hotel name on matching TB_DayAssistant rows. Each download page
 * is appended to the inherited downloadedData buffer. Versions returned by
 * getSynchronizableVersions are merged and then removed from the buffer, so each buffered item is
 * merged at most once. Every helper id touched by a merge is gathered in affectedHelperIds, which
 * updateTripHelperSummary reads once the whole download has arrived. Upload responses go to
 * processUploadedData, which either hard-deletes rows marked syncStatus "3" or writes the server
 * id and version onto them and clears their flags.
 */
package com.prirator.suitcase.manager.sync.travelhelper;

import com.alibaba.fastjson.JSON;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.util.Log;

import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.bean.network.response.TAHotelDownloadResp;
import com.prirator.suitcase.bean.network.response.TAHotelUploadResp;
import com.prirator.suitcase.bean.sync.TripHelperHotelDTO;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.manager.SyncVersionManager;
import com.prirator.suitcase.manager.sync.SyncBaseProcesser;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.manager.sync.VersionModel;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class THHotelProcesser extends SyncBaseProcesser {
    
    /**
     * Holds distinct helper ids from merged items, since a contains check skips repeats;
     * updateTripHelperSummary uses it to limit its IN list. The setter replaces the list outright.
     */
    private List<String> affectedHelperIds = new ArrayList<String>();
    
    public List<String> getAffectedHelperIds() {
        return affectedHelperIds;
    }

    public void setAffectedHelperIds(List<String> affectedHelperIds) {
        this.affectedHelperIds = affectedHelperIds;
    }
    
    @Override
    public void receiveDownlloadResponse(BaseTravelResult baseResult) {
        
        // mkdir creates only the last directory of the path, and a false return is ignored.
        File travelbill = new File(Constant.Path.TRAVELBILL_PATH);
        if (!travelbill.exists()) {
            travelbill.mkdir();
        }
        
        TAHotelDownloadResp response = (TAHotelDownloadResp) baseResult;
        List<TripHelperHotelDTO> hoteledItemList = response.getResponse().getTripHotelResDtoList();
        // Counts every item received across pages, including items the merge later skips.
        hasDownloadedTotal += hoteledItemList.size();
        
        saveAllPhotos(hoteledItemList);
        downloadedData.addAll(hoteledItemList);
        // Only the versions returned here are merged now; items of other versions stay in
        // downloadedData for a later page.
        List<VersionModel> vmTemp = getSynchronizableVersions();
        if (vmTemp.size() > 0) {
            processDownloadedData(vmTemp);
            // Removal runs after the merge, so items of a version already merged are not merged
            // again from the buffer.
            removeProcessedData(vmTemp);
        }
        // The summary is rebuilt once, after the last page, rather than once per page.
        if (isDownloadedAll()) {
            downloadedData.clear();
            downloadedData = null;
            updateTripHelperSummary();
        }
    }
    
    private void saveAllPhotos(List<TripHelperHotelDTO> hoteledItemList) {
        if (XYZUtils.isEmpty(hoteledItemList)) {
            return;
        }
    }

    @Override
    public void receiveUploadResponse(BaseTravelResult baseResult) {
        TAHotelUploadResp response = (TAHotelUploadResp) baseResult;
        processUploadedData(response.getResponse().getTripHotelResDtoList());
    }
    
    private void removeProcessedData(List<VersionModel> versionModels) {
        List<Integer> versions = new ArrayList<Integer>();
        for (VersionModel vm : versionModels) {
            // Versions become Integer so contains can match each item's current version; a
            // non-numeric version makes Integer.valueOf throw NumberFormatException.
            versions.add(Integer.valueOf(vm.getVersion()));
        }
        Iterator<SyncVersionProtocol> iterator = downloadedData.iterator();
        while (iterator.hasNext()) {
            SyncVersionProtocol sv = iterator.next();
            if (versions.contains(sv.getCurrentVersion()))
                iterator.remove();
        }
    }

    /**
     * AsserHotled 差异化
     */
    private void processDownloadedData(List<VersionModel> versionModels) {
        
        // Rows are collected into an add list and a delete list and written in bulk after the
        // loop, deletes first and then inserts, so a replaced row is removed by serverId before
        // its new copy goes in.
        ArrayList<com.prirator.suitcase.bean.db.Module> addLocalHotledItems = new ArrayList<com.prirator.suitcase.bean.db.Module>();
        ArrayList<com.prirator.suitcase.bean.db.Module> delLocalHotledItems = new ArrayList<com.prirator.suitcase.bean.db.Module>();
        
        for (VersionModel vm : versionModels) {
            List<SyncVersionProtocol> vdm = vm.getData();
            // The local max version advances for each version before its items are examined, so it
            // moves even when every item is skipped.
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAHotel,
                    vm.getVersion());
            for (int i=0; i<vdm.size(); i++) {
                TripHelperHotelDTO hotledItem = (TripHelperHotelDTO) vdm.get(i);
                if (!affectedHelperIds.contains(hotledItem.getHelperId())) {
                    affectedHelperIds.add(hotledItem.getHelperId());
                }
                
                HoteledItem newHotledItem = new HoteledItem();
                // The DTO is round-tripped through JSON into the other TripHelperHotelDTO class
                // that convert accepts, so fields map by JSON name.
                newHotledItem.convert(JSON.parseObject(JSON.toJSONString(hotledItem), com.prirator.suitcase.sync.bean.TripHelperHotelDTO.class));
                
                // Looks for an existing local row with the same helperServerId and tripDay; only
                // the first match is used below.
                ArrayList<com.prirator.suitcase.bean.db.Module> localHotledItems = DBManagerWithUser.getInstance(
                        DBManagerWithUser.TA_HOTEL).selectNoUserId(
                        "TB_Hoteled",
                        "helperServerId='" + newHotledItem.helperServerId
                                + "' AND tripDay=" + newHotledItem.tripDay, null,
                        null, HoteledItem.class, false);
                
                // The matching TB_DayAssistant row supplies dayId.
                ArrayList<String> dayAssistantIds = DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER)
                        .selectNoUserId("TB_DayAssistant", new String[]{"id"}
                        , "helperServerId='" + newHotledItem.helperServerId
                        + "' AND tripDay=" + newHotledItem.tripDay , null ,null, false);
                
                // With no day row, an item whose status is not "3" is logged and skipped; a status
                // "3" item continues with dayId left unchanged.
                if (!ListUtils.isEmpty(dayAssistantIds) && !StringUtils.isNull(dayAssistantIds.get(0))) {
                    newHotledItem.dayId = Integer.valueOf(dayAssistantIds.get(0));
                } else {
                    if ("3".equals(newHotledItem.status)) {
                        
                    } else {
                        Log.d("sync", "行程助手已删除，忽略下载");
                        continue;
                    }
                }
                
                // The item is added to the list before its flags are cleared, which still takes
                // effect because the list holds the same object.
                if (XYZUtils.isEmpty(localHotledItems)) {
                    if ("3".equals(newHotledItem.syncStatus)) {  //避免删除的同步项又重新插入
                    } else {
                        addLocalHotledItems.add(newHotledItem);
                        newHotledItem.syncStatus = "";
                        newHotledItem.picstatus = "";
                    }
                } else {
                    //更新
                    HoteledItem localHotledItem = (HoteledItem) localHotledItems.get(0);
                    // The local time value is kept over the downloaded one.
                    newHotledItem.time = localHotledItem.time;
                    // A local row with no serverId but a pending syncStatus was made on this
                    // device; it is linked to the server record (serverId, helperServerId,
                    // version, syncStatus "2") instead of being replaced. A row with both a
                    // serverId and a pending syncStatus matches neither branch and keeps its local
                    // edits.
                    if (XYZUtils.isEmpty(localHotledItem.serverId)
                            && !StringUtils.isNull(localHotledItem.syncStatus)) {
                        if (!"3".equals(newHotledItem.syncStatus)) {
                            ContentValues values = new ContentValues();
                            values.put("serverId", newHotledItem.serverId);
                            values.put("helperServerId", newHotledItem.helperServerId);
                            values.put("version", Integer.valueOf(newHotledItem.version));
                            values.put("syncStatus", "2");
                            DBDataImpl.getInstance().update("TB_Hoteled", values, "id=" + localHotledItem.id, null);
                        }
                    } else if (StringUtils.isNull(localHotledItem.syncStatus)) {
                        //本地没有要增或修改的数据，直接下载
                        delLocalHotledItems.add(newHotledItem);
                        // With no pending local change, the old row is deleted by serverId. It is
                        // re-inserted from the download unless the server item carries syncStatus
                        // "3"; in that case the day row's hotel name is blanked instead.
                        if (!"3".equals(newHotledItem.syncStatus)) { //避免删除的同步项又重新插入
                            addLocalHotledItems.add(newHotledItem);
                        } else if ("3".equals(newHotledItem.syncStatus)) {
                            ContentValues values = new ContentValues();
                            values.put("hotel", "");
                            DBDataImpl.getInstance().update("TB_DayAssistant",
                                    values,
                                    "helperServerId='" + newHotledItem.helperServerId
                                            + "' AND tripDay=" + newHotledItem.tripDay,
                                    null);
                        }
                        newHotledItem.syncStatus = "";
                        newHotledItem.picstatus = "";
                    }
                }
            }
        }
        
        // Builds one OR clause over the collected serverIds; two items with ids a and b give
        // serverId='a' OR serverId='b', with no separator after the last.
        StringBuffer where = new StringBuffer();
        for (int j = 0, siz = delLocalHotledItems.size(); j < siz; j++) {
            where.append("serverId='" + ((HoteledItem) delLocalHotledItems.get(j)).serverId + "'");
            where.append(j == siz - 1 ? "" : " OR ");
        }
        // An empty delete list leaves the clause empty, so no delete runs.
        if (!StringUtils.isNull(where.toString())) {
            DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL).deleteNoUserId("TB_Hoteled", where.toString(), new String[]{"realDelete"});
        }
        if (addLocalHotledItems.size() > 0) {
            DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL).insertNoUserId("TB_Hoteled", addLocalHotledItems);
        }
        
    }
    
    public void processUploadedData(ArrayList<TripHelperHotelDTO> hoteledItemList){
        
        int size = hoteledItemList.size();
        // One ContentValues is reused for every item; each update sets the same four keys, so
        // nothing from a previous item carries over.
        ContentValues values = new ContentValues();
        for(int i = 0; i < size; i++){
            TripHelperHotelDTO hoteledDTO = hoteledItemList.get(i);
            // clientId is the local row id. Without it the status list stays empty, and the item
            // only advances the local max version.
            ArrayList<String> status = StringUtils.isNull(hoteledDTO.getClientId()) ? new ArrayList<String>() : DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL).selectNoUserId("TB_Hoteled", new String[]{"syncStatus"}, "id=" + Integer.parseInt(hoteledDTO.getClientId()), null, null, false); 
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAHotel, hoteledDTO.getVersion());
            // A row whose local syncStatus is "3" is removed for good once the server responds;
            // any other row with a clientId gets the server id and version, and its flags are
            // reset.
            if(!ListUtils.isEmpty(status) && "3".equals(status.get(0))){
                DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL).deleteNoUserId("TB_Hoteled", "id=" + Integer.parseInt(hoteledDTO.getClientId()), new String[]{"realDelete"});
            }else{
                if(!StringUtils.isNull(hoteledDTO.getClientId())){
                    values.put("serverId", hoteledDTO.getHelperHotelId());
                    values.put("version", Integer.valueOf(hoteledDTO.getVersion()));
                    values.put("syncStatus", "");//同步完成后重置为常规
                    values.put("picstatus", "");
                    DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL).updateNoUserId("TB_Hoteled", values, "id=" + Integer.parseInt(hoteledDTO.getClientId()), null);
                }
            }
        }
    }
    
    public void updateTripHelperSummary() {
        // Returning here also keeps the IN list below from being empty.
        if (affectedHelperIds.size() == 0) {
            return;
        }
        
        String helperIdString = "";
        // Each id is quoted by sqlEscapeString; ids 7 and 9 become '7','9' once the trailing comma
        // is cut.
        for (String helperId : affectedHelperIds) {
            helperIdString += DatabaseUtils.sqlEscapeString(String.valueOf(helperId)) + ",";
        }
        helperIdString = helperIdString.substring(0, helperIdString.length()-1);
       
        // For each TB_DayAssistant row whose helperServerId and tripDay match a hotel row not
        // marked "3", hotel is set to one such hotel's name, with one row per day chosen by the
        // grouping. The EXISTS clause leaves day rows without a match untouched. The SET subquery
        // also requires the day row's status not to be "3", so a matched day row with status "3"
        // gets a NULL hotel.
        String sql1 = "update TB_DayAssistant set hotel = (select a.name from (select helperServerId,tripDay,name from TB_Hoteled where helperServerId IN ("+helperIdString+") AND "
                + "syncStatus != '3' group by helperServerId,tripDay) a where TB_DayAssistant.helperServerId=a.helperServerId and TB_DayAssistant.tripDay = a.tripDay "
                + "and TB_DayAssistant.status != '3' limit 1) "
                + "where exists (select * from (select helperServerId,tripDay,name from TB_Hoteled where helperServerId IN ("+helperIdString+") AND "
                + "syncStatus != '3' group by helperServerId,tripDay) a where TB_DayAssistant.helperServerId=a.helperServerId and TB_DayAssistant.tripDay = a.tripDay limit 1) ";
        
        DBDataImpl.getInstance().execSQL(sql1);
    }
    
}
