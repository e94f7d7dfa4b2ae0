/*
 * Applies trip-helper viewspot sync results to the local database. Downloaded pages arrive through
 * receiveDownlloadResponse: photos are decoded to files, records are buffered in downloadedData,
 * and each version group returned by getSynchronizableVersions is written to TB_ViewedSpot and
 * then dropped from the buffer. Every helper id met while writing is collected in
 * affectedHelperIds, and once isDownloadedAll reports true the viewspots counts per helper and per
 * day are recomputed in SQL. Upload replies go through processUploadedData, which links local rows
 * to their server ids or deletes rows whose status is "3". Both paths advance the local max
 * version for SyncModuleTAViewSpot.
 */
package com.prirator.suitcase.manager.sync.travelhelper;

import com.alibaba.fastjson.JSON;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.util.Log;

import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.bean.network.response.TAViewspotDownloadResp;
import com.prirator.suitcase.bean.network.response.TAViewspotUploadResp;
import com.prirator.suitcase.bean.sync.PhotoResDTO;
import com.prirator.suitcase.bean.sync.TripHelperViewSpotDTO;
import com.prirator.suitcase.business.excel.FileUtil;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class THViewSpotProcesser extends SyncBaseProcesser {
    /**
     * Server helper ids touched by downloaded items, kept without duplicates; it grows across
     * pages and decides which rows updateTripHelperSummary recounts. Ids are added even for items
     * that are later skipped because their day row is missing.
     */
    private List<String> affectedHelperIds = new ArrayList<String>();

    @SuppressWarnings("unchecked")
    @Override
    public void receiveDownlloadResponse(BaseTravelResult travelResult) {
        TAViewspotDownloadResp response = (TAViewspotDownloadResp)travelResult;
        List<TripHelperViewSpotDTO> dataList = response.getResponse().getTripViewspotResDtoList();
        // Counts every item in the page, including ones that processDownloadedData will later
        // skip.
        hasDownloadedTotal += dataList.size();
        // Photos are written to disk and their base64 content is dropped before the items are
        // buffered, so downloadedData does not carry the image data.
        saveAllPhotos(dataList);
        downloadedData.addAll(dataList);

        List<VersionModel> modelList = getSynchronizableVersions();
        // Items whose version is not in modelList stay buffered in downloadedData and are looked
        // at again when a later page arrives.
        if (modelList.size() > 0) {
            processDownloadedData(modelList);
            removeProcessedData(modelList);
        }

        // 下载完成之后，更新行程助手统计量，注意只有在有数据更新的时候才去更新行程助手的景点信息
        if (isDownloadedAll() && affectedHelperIds.size() > 0) {
            // Releases the buffered items; the summary below reads only the database and
            // affectedHelperIds.
            downloadedData.clear();
            downloadedData = null;
            updateTripHelperSummary();
        }
    }

    /**
     * Orders each spot's photos with PhotoResDTO.sortByPower, decodes them into files named
     * tb_viewspot_<helperSpotId>_<index>.jpg under TRAVELBILL_PATH and stores the comma-joined
     * decoder results in imgPath. For two photos of spot 7 the files are tb_viewspot_7_0.jpg and
     * tb_viewspot_7_1.jpg, and imgPath is "r0,r1", where r0 and r1 are what decoderBase64File
     * returned. Spots without photos keep their imgPath, and an empty list returns at once.
     */
    private void saveAllPhotos(List<TripHelperViewSpotDTO> viewspots) {
        if (XYZUtils.isEmpty(viewspots)) {
            return;
        }

        int size = viewspots.size();
        for (int i = 0; i < size; i++) {
            TripHelperViewSpotDTO spot = viewspots.get(i);
            if (!ListUtils.isEmpty(spot.getPhotoDtoList())) {
                PhotoResDTO.sortByPower(spot.getPhotoDtoList());
                int photosSize = spot.getPhotoDtoList().size();
                String imgPhotos = "";
                for (int j = 0; j < photosSize; j++) {
                    PhotoResDTO photo = spot.getPhotoDtoList().get(j);
                    imgPhotos += FileUtil.decoderBase64File(photo.getContent(),
                         Constant.Path.TRAVELBILL_PATH + "/tb_viewspot_" + spot.getHelperSpotId() + "_" + j + ".jpg");
                    // No separator follows the last photo, so the joined string has no trailing
                    // comma.
                    imgPhotos += (j == photosSize - 1) ? "" : ",";
                    // Clears the base64 payload once it is on disk, so the large string is not
                    // kept in the DTO.
                    photo.setContent(null);
                }
                spot.setImgPath(imgPhotos);
            }
        }
    }

    @Override
    public void receiveUploadResponse(BaseTravelResult travelResult) {
        TAViewspotUploadResp response = (TAViewspotUploadResp)travelResult;
        processUploadedData(response.getResponse().getTripViewspotResDtoList());
    }

    // 移除已经处理过的版本数据
    private void removeProcessedData(List<VersionModel> modelList) {
        List<Integer> versions = new ArrayList<Integer>();
        for (VersionModel model : modelList) {
            // Matching uses List.contains, so an item is removed only when its getCurrentVersion
            // equals one of these Integer values.
            versions.add(Integer.valueOf(model.getVersion()));
        }
        Iterator<SyncVersionProtocol> iterator = downloadedData.iterator();
        while (iterator.hasNext()) {
            if (versions.contains(iterator.next().getCurrentVersion())) {
                iterator.remove();
            }
        }
    }

    /**
     * Writes each version group to TB_ViewedSpot. An item is skipped when no TB_DayAssistant row
     * matches its helper and tripDay, unless its status is "3". A new serverId is inserted unless
     * its status is "3". An existing row is replaced, by delete then reinsert, only when its local
     * status is empty, and an incoming status "3" then just deletes it; a row with a non-empty
     * local status keeps its local data. Status and picstatus are cleared on every item queued for
     * insert.
     */
    private void processDownloadedData(List<VersionModel> modelList) {
        ArrayList<Module> modelDatas = new ArrayList<Module>();
        List<ViewedSpotItem> deleteItems = new ArrayList<ViewedSpotItem>();

        for (VersionModel model : modelList)
        {
            List<SyncVersionProtocol> models = model.getData();

            // 更新本地最大版本
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAViewSpot, model.getVersion());

            Iterator<SyncVersionProtocol> iterator = models.iterator();
            while (iterator.hasNext())
            {
                ViewedSpotItem item = new ViewedSpotItem();
                TripHelperViewSpotDTO tripHelperViewspot = (TripHelperViewSpotDTO) iterator.next();

                if (!this.affectedHelperIds.contains(tripHelperViewspot.getHelperId())) {
                    this.affectedHelperIds.add(tripHelperViewspot.getHelperId());
                }

                // Copies the DTO into the com.prirator.suitcase.sync.bean type by a JSON round
                // trip, because ViewedSpotItem.convert takes that class and not this package's
                // DTO.
                item.convert(JSON.parseObject(JSON.toJSONString(tripHelperViewspot), com.prirator.suitcase.sync.bean.TripHelperViewSpotDTO.class));

                // 检查数据库是否已经有相同的数据
                ArrayList<? extends Module> items = DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).selectNoUserId("TB_ViewedSpot",
                                                                                "serverId=" + sqlLiteral(item.serverId),
                                                                                null, null, ViewedSpotItem.class, false);

                // 行程助手必须要存在于天行程助手中
                ArrayList<String> daysGuideId = DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER).selectNoUserId("TB_DayAssistant",
                                                                                new String[] {"id"},
                                                                                "helperServerId=" + sqlLiteral(item.helperServerId) + " AND tripDay=" + item.tripDay,
                                                                                null, null, false);
                // The first id found becomes dayId; Integer.valueOf throws if that column holds a
                // non-numeric string.
                if (!ListUtils.isEmpty(daysGuideId) && !StringUtils.isNull(daysGuideId.get(0))) {
                    item.dayId = Integer.valueOf(daysGuideId.get(0));
                } else {
                    if (!"3".equals(item.status)) {
                        Log.d("sync", "行程助手已删除，忽略下载");
                        continue;
                    }
                }

                if (XYZUtils.isEmpty(items)) {
                    if (!"3".equals(item.status)) {
                        modelDatas.add(item);
                        // Clearing after the add still reaches the insert, because the list holds
                        // the same object and insertNoUserId runs only after the loop.
                        item.status = "";
                        item.picstatus = "";
                    }
                } else {
                    // 保持时间信息的一致
                    ViewedSpotItem spotItem = (ViewedSpotItem)items.get(0);
                    item.time = spotItem.time;

                    // An empty local status means no pending local edit, so the server copy
                    // replaces the row; otherwise the incoming item is dropped.
                    if (StringUtils.isNull(spotItem.status)) {
                        deleteItems.add(item);
                        if (!"3".equals(item.status)) {
                            modelDatas.add(item);
                        }
                        item.status = "";
                        item.picstatus = "";
                    }
                }
            }
        }

        // Builds one OR condition, e.g. serverId='a' OR serverId='b' for two items; the delete
        // runs before the insert so a replaced row is not stored twice.
        StringBuffer deleteWhereBuffer = new StringBuffer();
        int size = deleteItems.size();
        for (int i = 0; i < size; i++)
        {
            ViewedSpotItem item = deleteItems.get(i);
            deleteWhereBuffer.append("serverId=" + sqlLiteral(item.serverId));
            deleteWhereBuffer.append(i == size - 1 ? "" : " OR ");
        }
        if (!StringUtils.isNull(deleteWhereBuffer.toString())) {
            DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).deleteNoUserId("TB_ViewedSpot", deleteWhereBuffer.toString(), new String[]{"realDelete"});
        }

        if (modelDatas.size() > 0)
        {
            DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).insertNoUserId("TB_ViewedSpot", modelDatas);
        }
    }

    /**
     * Handles upload replies, where clientId is the local row id. If that row exists with a status
     * other than "3", it gets the server id and version and its status fields are cleared; a row
     * with status "3" is deleted; an empty clientId or a missing row changes only the local max
     * version. A non-numeric clientId makes Integer.parseInt throw.
     */
    public void processUploadedData(ArrayList<TripHelperViewSpotDTO> serverDatas) {
        int spotCount = serverDatas.size();
        // Reused across iterations; each update puts the same four keys, so earlier values are
        // overwritten rather than carried over.
        ContentValues values = new ContentValues();
        for (int i = 0; i < spotCount; i++) {
            TripHelperViewSpotDTO viewSpot = serverDatas.get(i);
            ArrayList<String> tmps = StringUtils.isNull(viewSpot.getClientId()) ? new ArrayList<String>() : DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT)
                    .selectNoUserId("TB_ViewedSpot", new String[] {"status"}, "id=" + Integer.parseInt(viewSpot.getClientId()), null, null, false);
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAViewSpot, viewSpot.getVersion());
            if (ListUtils.isEmpty(tmps) || "3".equals(tmps.get(0)))
            {
                if (!ListUtils.isEmpty(tmps) && "3".equals(tmps.get(0))) {
                    DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).deleteNoUserId("TB_ViewedSpot", "id=" + Integer.parseInt(viewSpot.getClientId()), new String[] {"realDelete"});
                }
            } else {
                if (!StringUtils.isNull(viewSpot.getClientId())) {
                    values.put("serverId", viewSpot.getHelperSpotId());
                    values.put("version", Integer.valueOf(viewSpot.getVersion()));
                    values.put("status", "");
                    values.put("picstatus", "");
                    DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).updateNoUserId("TB_ViewedSpot", values, "id=" + Integer.parseInt(viewSpot.getClientId()), null);
                }
            }
        }
    }

    public List<String> getAffectedHelperIds() {
        return affectedHelperIds;
    }

    /**
     * Quotes a value for SQL with sqlEscapeString, which doubles inner quotes: O'Hare becomes
     * 'O''Hare'. A null becomes the literal 'null' through String.valueOf.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Swaps in the caller's list object, which later downloads and the summary then use.
     */
    public void setAffectedHelperIds(List<String> affectedHelperIds) {
        this.affectedHelperIds = affectedHelperIds;
    }

    /**
     * Sets viewspots to the count of rows with status other than "3", per helper in
     * TB_TravelAssistant and per helper and tripDay in TB_DayAssistant. Every row of an affected
     * helper is updated, so a count that drops to zero is stored as zero. A NULL status fails
     * status != '3' in SQL and is not counted.
     */
    private void updateTripHelperSummary() {
        // Also keeps the trailing-comma trim below from running on an empty string, where
        // substring would throw.
        if (this.affectedHelperIds.size() == 0) {
            return;
        }

        String helpers = "";
        Iterator<String> iterator = this.affectedHelperIds.iterator();
        while (iterator.hasNext()) {
            // Each id is quoted and followed by a comma, e.g. 'h1','h2', and the last comma is cut
            // off next.
            helpers = (helpers + sqlLiteral(iterator.next()) + ",");
        }

        // 获取更新的行程助手列表
        helpers = helpers.substring(0, helpers.length() - 1);
        String viewspotUpdateSql = "update TB_TravelAssistant set viewspots = ifnull((select a.count from "
                +  "(select COUNT(*) as count,helperServerId from TB_ViewedSpot "
                + "where helperServerId IN (" + helpers + ") "
                + "and status != '3' group by helperServerId) "
                + "as a where TB_TravelAssistant.serverId=a.helperServerId limit 1), 0) "
                + "where serverId IN (" + helpers + ")";
        DBDataImpl.getInstance().execSQL(viewspotUpdateSql);

        // 天行程助手
        String dayViewspotUpdateSql = "update TB_DayAssistant set viewspots = ifnull((select a.count from "
                +  "(select helperServerId,tripDay,COUNT(*) as count from TB_ViewedSpot "
                + "where helperServerId IN (" + helpers + ") "
                + "and status != '3' group by helperServerId,tripDay) "
                + "as a where TB_DayAssistant.helperServerId=a.helperServerId and "
                + "TB_DayAssistant.tripDay = a.tripDay limit 1), 0) "
                + "where helperServerId IN (" + helpers + ")";
        DBDataImpl.getInstance().execSQL(dayViewspotUpdateSql);
    }
}
