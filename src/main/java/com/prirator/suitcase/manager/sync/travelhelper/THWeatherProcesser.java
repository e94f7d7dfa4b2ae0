/*
 * Applies paged weather sync results to the local TB_DayAssistant table. Downloaded records are
 * buffered in the inherited download list. The versions that getSynchronizableVersions reports as
 * ready are written to the database and then dropped from the buffer, and the buffer is released
 * once isDownloadedAll holds. Upload replies carry server ids for rows the client sent; each id is
 * written back to its local row, or the row is deleted when it is marked "3". Both paths record
 * the versions they handle through SyncVersionManager under the weather module type.
 */
package com.prirator.suitcase.manager.sync.travelhelper;

import com.alibaba.fastjson.JSON;
import android.content.ContentValues;

import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.bean.network.response.TAWeatherDownloadResp;
import com.prirator.suitcase.bean.network.response.TAWeatherUploadResp;
import com.prirator.suitcase.bean.sync.TripHelperWeatherDTO;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.manager.SyncVersionManager;
import com.prirator.suitcase.manager.sync.SyncBaseProcesser;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.manager.sync.VersionModel;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class THWeatherProcesser extends SyncBaseProcesser {

    
    @Override
    public void receiveDownlloadResponse(BaseTravelResult baseTravelResult) {
        TAWeatherDownloadResp response = ((TAWeatherDownloadResp)baseTravelResult);
        
        // Counts the page before anything is removed from the buffer, so the running total covers
        // every record received, not only those still pending.
        hasDownloadedTotal += response.getResponse().getTripWeatherResDtoList().size();
        downloadedData.addAll(response.getResponse().getTripWeatherResDtoList());
        
        // Only versions the base class judges ready are applied; the other records stay buffered
        // until a later page arrives.
        List<VersionModel> preprocessData = getSynchronizableVersions();
        if(preprocessData.size() > 0){
            processDownloadedData(preprocessData);
            
            // Drops the records just applied, so they are not applied a second time when the next
            // page is handled.
            removeProcessedData(preprocessData);
        }
        
        if(isDownloadedAll()){
            // Releases the buffer once every record has been received; the field is null from here
            // on.
            downloadedData.clear();
            downloadedData = null;
        }
    }

    @Override
    public void receiveUploadResponse(BaseTravelResult baseTravelResult) {
        TAWeatherUploadResp response = ((TAWeatherUploadResp)baseTravelResult);
        // The reply lists the records the server accepted, and each is matched to a local row by
        // its client id.
        processUploadedData(response.getResponse().getTripWeatherResDtoList());
    }

    /**
     * Matches by version rather than by object. Every buffered record whose current version equals
     * a processed model's version is removed. For example, processed versions 5 and 6 remove the
     * records at 5 and 6 and leave one at 7. The iterator's remove avoids a
     * ConcurrentModificationException inside the loop.
     */
    private void removeProcessedData(List<VersionModel> preprocessData) {
        // 将已处理的数据移除
        List<Integer> versions = new ArrayList<Integer>();
        for(VersionModel model: preprocessData){
            versions.add(model.getVersion());
        }
        Iterator<SyncVersionProtocol> it = downloadedData.iterator();
        while(it.hasNext()){
            if(versions.contains(it.next().getCurrentVersion())){
                it.remove();
            }
        }
    }

    private void processDownloadedData(List<VersionModel> preprocessData) {
        DBManagerWithUser dbmgr = DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER);
        ArrayList<DayAssistantItem> update = new ArrayList<DayAssistantItem>();
        //版本信息
        for(VersionModel model: preprocessData){
            List<SyncVersionProtocol> syncData = model.getData();
            //记录当前本地版本
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAWeather, model.getVersion());
            for(SyncVersionProtocol syncObj: syncData){
                TripHelperWeatherDTO dto = (TripHelperWeatherDTO)syncObj;
                DayAssistantItem item = new DayAssistantItem();
                // The fastjson round trip copies the network DTO field by field into the sync-bean
                // TripHelperWeatherDTO type that convert accepts.
                item.convert(JSON.parseObject(JSON.toJSONString(dto), com.prirator.suitcase.sync.bean.TripHelperWeatherDTO.class));
                
                // A local day row is identified by the pair helperServerId and tripDay, taken from
                // the converted item and the DTO; the same pair keys the update further down.
                ArrayList<Module> helpers = dbmgr.selectNoUserId("TB_DayAssistant", 
                                                                 "helperServerId='" + item.helperServerId + "' AND tripDay=" + dto.getTripDay(), 
                                                                 null, 
                                                                 null, 
                                                                 DayAssistantItem.class, 
                                                                 false);
                
                // The item is queued even when no local row matches; setting status after add
                // still takes effect because the list holds the same object.
                if(XYZUtils.isEmpty(helpers)){
                    // 未有匹配数据,由于同步数据需要匹配serverId,所以这里要添加
                    update.add(item);
                    item.status = "";
                } else {
                    // Only the first matching row is consulted. A row that has a serverId and a
                    // non-empty status matches neither branch below and is left unchanged, so its
                    // local edit survives.
                    DayAssistantItem oldItem = (DayAssistantItem)helpers.get(0);
                    // A row never synced (no serverId) but carrying a pending status takes the
                    // server values except weathercode, and status "2" keeps it flagged as
                    // changed.
                    if(XYZUtils.isEmpty(oldItem.serverId) && !StringUtils.isNull(oldItem.status)){
                        // 本地新增且未同步的数据,保留本地天气
                        item.weathercode = oldItem.weathercode;
                        item.status = "2";
                        update.add(item);
                    } else if(StringUtils.isNull(oldItem.status)) {
                        // 状态位为空,直接覆盖本地数据
                        item.status = "";
                        update.add(item);
                    }
                }
            }
        }
        
        //批量处理更新数据
        if(update.size() > 0){
            // Each queued item overwrites these five columns on the rows matching its
            // helperServerId and tripDay.
            for(DayAssistantItem item: update){

                ContentValues values = new ContentValues();
                values.put("weathercode", item.weathercode);
                values.put("serverId", item.serverId);
                values.put("helperServerId", item.helperServerId);
                values.put("version", item.version);
                values.put("status", item.status);
                
                DBDataImpl.getInstance().update("TB_DayAssistant", 
                                                values,
                                                "helperServerId='" + item.helperServerId + "' AND tripDay=" + item.tripDay, 
                                                null);
            }
        }
    }
    
    /**
     * 上传数据写入本地
     */
    public void processUploadedData(ArrayList<TripHelperWeatherDTO> uploadedList) {
        DBManagerWithUser dbmgr = DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER);
        List<String> result;
        // uploadedList must be non-null; an empty list does nothing.
        int size = uploadedList.size();

        // One ContentValues is reused for every row, and each pass overwrites the same three keys,
        // so no value carries over between rows.
        ContentValues values = new ContentValues();

        for(int i = 0; i < size; i++) {
            // A client id that is not numeric makes Integer.parseInt throw NumberFormatException,
            // which stops handling of the rest of the list.
            TripHelperWeatherDTO module = uploadedList.get(i);
            // 获取当前行的状态位,防止更新后查询不到记录行
            result = StringUtils.isNull(module.getClientId()) ? new ArrayList<String>() : dbmgr.selectNoUserId("TB_DayAssistant",
                                          new String[] { "status"},
                                          "id=" + (Integer.parseInt(module.getClientId())),
                                          null,
                                          null,
                                          false);
            
            // The version is recorded for every returned record, including those that have no
            // client id or whose row gets deleted.
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAWeather, module.getVersion());
            
            // A local status of "3" deletes the row outright instead of giving it the server id. A
            // missing client id yields an empty result and matches neither branch.
            if(!ListUtils.isEmpty(result) && "3".equals(result.get(0))) {
                dbmgr.deleteNoUserId("TB_DayAssistant",
                                     "id=" + Integer.parseInt(module.getClientId()),
                                     new String[] { "realDelete" });

            } else if(!StringUtils.isNull(module.getClientId())) {
                // The server's helperWeatherId becomes the row's serverId and status is emptied,
                // the same state the download path gives rows it overwrites.
                values.put("serverId", module.getHelperWeatherId());
                values.put("version", module.getVersion());
                values.put("status", "");
                dbmgr.updateNoUserId("TB_DayAssistant",
                                     values,
                                     "id=" + (Integer.parseInt(module.getClientId())),
                                     null);
             }
        }
    }

}
