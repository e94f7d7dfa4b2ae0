/*
 * Applies trip-helper sync results to TB_TravelAssistant and the tables that depend on it. Each
 * downloaded page has its base64 photos written to files and is then buffered. Versions that
 * getSynchronizableVersions reports ready are merged through TripHelperManager as deletes, then
 * inserts, then updates, and are removed from the buffer, which is released once isDownloadedAll
 * holds. Upload replies supply server ids for rows the client sent. Each id is stored on the
 * trip-helper row and copied as helperServerId to its day rows and four child tables, unless the
 * local row is marked "3", in which case it is physically deleted.
 */
package com.prirator.suitcase.manager.sync.travelhelper;

import com.alibaba.fastjson.JSON;
import android.content.ContentValues;

import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.bean.network.response.TADownloadResp;
import com.prirator.suitcase.bean.network.response.TAUploadResp;
import com.prirator.suitcase.bean.sync.TripHelperDTO;
import com.prirator.suitcase.business.excel.FileUtil;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.manager.SyncVersionManager;
import com.prirator.suitcase.manager.TripHelperManager;
import com.prirator.suitcase.manager.sync.SyncBaseProcesser;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.manager.sync.VersionModel;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TripHelperProcesser extends SyncBaseProcesser {

    @Override
    public void receiveDownlloadResponse(BaseTravelResult baseTravelResult) {
        TADownloadResp response = ((TADownloadResp)baseTravelResult);
        
        List<TripHelperDTO> downloadData = response.getResponse().getTripHelperResDtoList();
        
        // Counted before photo handling and buffering, so the total covers the whole page.
        hasDownloadedTotal += downloadData.size();
        
        // Photos are decoded before the records are buffered and applied, so items reaching the
        // database already carry imgPath and no longer hold the base64 content.
        saveAllPhotos(downloadData);
        
        downloadedData.addAll(downloadData);
        
        List<VersionModel> preprocessData = getSynchronizableVersions();
        if(preprocessData.size() > 0){
            processDownloadedData(preprocessData);
            
            removeProcessedData(preprocessData);
        }
        
        if(isDownloadedAll()){
            downloadedData.clear();
            downloadedData = null;
        }
    }

    /**
     * 将行程单的图片保存到本地
     */
    private void saveAllPhotos(List<TripHelperDTO> downloadData) {
        // Returns at once for a null or empty list.
        if(XYZUtils.isEmpty(downloadData)){
            return;
        }
        for(TripHelperDTO dto:downloadData){
            if(!XYZUtils.isEmpty(dto.getPhotoDto())){
                // The file is named from the helper id and placed under TRAVELBILL_PATH. A name
                // that fails isPlainFileName is skipped, and that record keeps its base64 content
                // and its imgPath unchanged.
                String fileName = "th_" + dto.getHelperId() + ".jpg";
                if(!isPlainFileName(fileName)){
                    continue;
                }
                // imgPath is set to whatever decoderBase64File returns for the target path.
                dto.setImgPath(FileUtil.decoderBase64File(dto.getPhotoDto().getContent(),
                                                          Constant.Path.TRAVELBILL_PATH + "/" + fileName));// 对base64数据解码
                dto.getPhotoDto().setContent(null);// 这里储存图片名,释放base64数据
            }
        }
        
    }

    /**
     * Accepts a name only when it contains neither '/' nor the platform separator and equals its
     * own last path element. For example, a helper id of "../x" yields "th_../x.jpg", which
     * contains '/' and is rejected.
     */
    private static boolean isPlainFileName(String name) {
        return name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0
                && name.equals(new File(name).getName());
    }

    @Override
    public void receiveUploadResponse(BaseTravelResult baseTravelResult) {
        TAUploadResp response = ((TAUploadResp)baseTravelResult);
        // The reply lists the records the server accepted; processUploadedData matches them to
        // local rows by client id.
        ArrayList<TripHelperDTO> uploadData = response.getResponse().getTripHelperResDtoList();
        processUploadedData(uploadData);
        
    }

    /**
     * Removes every buffered record whose current version is among the processed versions; the
     * iterator's remove avoids a ConcurrentModificationException inside the loop.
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
        //版本信息
        ArrayList<TravelAssistantItem> add = new ArrayList<TravelAssistantItem>();
        ArrayList<TravelAssistantItem> delete = new ArrayList<TravelAssistantItem>();
        ArrayList<TravelAssistantItem> update = new ArrayList<TravelAssistantItem>();
        for(VersionModel model: preprocessData){
            // Each model's version is stored as the trip-helper local max before its records are
            // merged.
            List<SyncVersionProtocol> syncData = model.getData();
            //记录当前本地版本
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTripHelper, model.getVersion());
            for(SyncVersionProtocol syncObj: syncData){
                TripHelperDTO dto = (TripHelperDTO)syncObj;
                TravelAssistantItem item = new TravelAssistantItem();
                // The fastjson round trip copies the network DTO into the sync-bean TripHelperDTO
                // type that convert accepts. The local row is then looked up by serverId with the
                // user-scoped select.
                item.convert(JSON.parseObject(JSON.toJSONString(dto), com.prirator.suitcase.sync.bean.TripHelperDTO.class));
                // 有匹配的serverId说明本地已有这条数据,需更新或删除，反之这条数据本地没有，需插入或忽略
                ArrayList<Module> helpers =
                        DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).select("TB_TravelAssistant",
                                                                "serverId='"
                                                                        + item.serverId
                                                                        + "'",
                                                                null,
                                                                null,
                                                                TravelAssistantItem.class,
                                                                false);
                // With no local row, a server status of "3" still goes to the delete list; any
                // other item is inserted with status and picstatus cleared.
                if(XYZUtils.isEmpty(helpers)) {
                    if(!"3".equals(item.status)){
                        // 新的行程单
                        add.add(item);
                        item.status = "";
                        item.picstatus = "";
                    } else {
                        // 服务器标记为删除的行程单
                        delete.add(item);
                    }
                    
                } else {
                    TravelAssistantItem old = (TravelAssistantItem)helpers.get(0);
                    // For any matched row the local time value is kept instead of the server's.
                    item.time = old.time;
                    if("3".equals(item.status)){
                        // 服务器标记为删除，丢弃本地修改
                        delete.add(item);
                    } else {
                        // A local status of "3" against a live server record skips the update, so
                        // the pending local deletion is not overwritten by the download.
                        if(!"3".equals(old.status)){
                            item.status = "";
                            item.picstatus = "";
                            update.add(item);
                        }
                    }

                    
                }
            }
        }
        
        //批量处理删除数据
        int size = delete.size();
        // Deletes run before inserts and updates. Here the delete passes the serverId with flags
        // (false, true), whereas the upload path passes the local client id with (true, false).
        for(int i = 0; i < size; i++) {
            TripHelperManager.physicalDeleteTripHelper(delete.get(i).serverId, false,true);
        }
        
        //批量处理新增数据
        size = add.size();
        for(int i = 0; i < size; i++) {
            TripHelperManager.addTripHelpFromServer(add.get(i));
        }
        
        //批量处理更新数据
        size = update.size();
        for(int i = 0; i < size; i++) {
            TripHelperManager.updateTripHelpFromServer(update.get(i));
        }
    }
    
    /**
     * 上传数据写入本地
     */
    public void processUploadedData(ArrayList<TripHelperDTO> uploadedList) {
        DBManagerWithUser dbmgr = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS);
        List<String> result;
        // uploadedList must be non-null. A client id that is not numeric makes Integer.parseInt
        // throw, which stops handling of the remaining records.
        int size = uploadedList.size();

        ContentValues values = new ContentValues();
        // Two ContentValues are reused across rows. values holds the trip-helper columns, and
        // helperValues holds only helperServerId for the dependent tables; each pass overwrites
        // the same keys.
        ContentValues helperValues = new ContentValues();
        for(int i = 0; i < size; i++) {
            TripHelperDTO module = uploadedList.get(i);
            // 获取当前行的状态位,防止更新后查询不到记录行
            result = StringUtils.isNull(module.getClientId()) ? new ArrayList<String>() : dbmgr.select("TB_TravelAssistant",
                                          new String[] { "status"},
                                          "id=" + (Integer.parseInt(module.getClientId())),
                                          null,
                                          null,
                                          false);
            // The version is recorded for every returned record, whether it is updated, deleted or
            // has no client id.
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTripHelper, module.getVersion());
            
            // A local status of "3" physically deletes the row by client id instead of storing the
            // server id. A missing client id gives an empty result and matches neither branch.
            // Otherwise the server helperId becomes serverId and both status columns are emptied,
            // as in the download update path.
            if(!ListUtils.isEmpty(result) && "3".equals(result.get(0))) {
                  TripHelperManager.physicalDeleteTripHelper(module.getClientId(), true, false);

            } else if(!StringUtils.isNull(module.getClientId())) {
                //更新helper
                values.put("serverId", module.getHelperId());
                values.put("version", module.getVersion());
                values.put("status", "");
                values.put("picstatus", "");
                DBDataImpl.getInstance().update("TB_TravelAssistant",
                                     values,
                                     "id=" + (Integer.parseInt(module.getClientId())),
                                     null);
                
                // The same server id is copied to every TB_DayAssistant row whose accountId equals
                // the client id, linking those day rows to the server record.
                helperValues.put("helperServerId", module.getHelperId());
                // 更新dayHelper
                DBDataImpl.getInstance().update("TB_DayAssistant", helperValues, "accountId"
                        + "=\'" + module.getClientId() + "\'", null);
                
                // 更新子表
                String outerState = "dayId" + " in (select b." + "id" + " from TB_TravelAssistant as a, TB_DayAssistant as b on a." + "id" + " = b." + "accountId" + " where a." + "id" + "=\'" + module.getClientId() + "\')";
                // Child rows are found through their dayId. The subquery joins the trip-helper row
                // whose id is the client id to its TB_DayAssistant rows via accountId and returns
                // those day ids. For example, client id 7 with day rows 11 and 12 updates child
                // rows whose dayId is 11 or 12 in all four tables.
                DBDataImpl.getInstance().update("TB_NoteWarn", helperValues, outerState, null);
                DBDataImpl.getInstance().update("TB_Hoteled", helperValues, outerState, null);
                DBDataImpl.getInstance().update("TB_ViewedSpot", helperValues, outerState, null);
                DBDataImpl.getInstance().update("TB_TravelGallery", helperValues, outerState, null);
                
            }
        }
    }
}
