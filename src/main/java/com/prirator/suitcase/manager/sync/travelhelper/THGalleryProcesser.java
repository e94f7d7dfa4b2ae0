/*
 * Writes server gallery notes into the local TB_TravelGallery table and applies upload results
 * back onto local rows. Each download page goes through receiveDownlloadResponse. Image notes
 * first have their base64 photo written to a jpg, then the notes are buffered in downloadedData.
 * Whatever versions getSynchronizableVersions returns are applied by processDownloadedData and
 * dropped from the buffer. Helper ids touched along the way collect in affectedHelperIds, which
 * updateTripHelperSummary uses once the last page has arrived to recount photos. Upload responses
 * go to processUploadedData, and both paths advance the module's local max version.
 */
package com.prirator.suitcase.manager.sync.travelhelper;

import com.alibaba.fastjson.JSON;
import android.content.ContentValues;
import android.util.Log;

import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.bean.network.response.TANoteDownloadResp;
import com.prirator.suitcase.bean.network.response.TANoteUploadResp;
import com.prirator.suitcase.bean.sync.TripHelperNoteDTO;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class THGalleryProcesser extends SyncBaseProcesser {

    /**
     * Helper ids of every applied downloaded note, kept free of duplicates by a contains check
     * before each add, and read by updateTripHelperSummary to limit the photo recount.
     */
    private List<String> affectedHelperIds = new ArrayList<String>();

    public List<String> getAffectedHelperIds() {
        return affectedHelperIds;
    }

    public void setAffectedHelperIds(List<String> affectedHelperIds) {
        this.affectedHelperIds = affectedHelperIds;
    }

    @Override
    public void receiveDownlloadResponse(BaseTravelResult response) {
        // The cast requires a TANoteDownloadResp; any other response type throws
        // ClassCastException here.
        List<TripHelperNoteDTO> notes = ((TANoteDownloadResp) response).getResponse().getTripNoteResDtoList();
        hasDownloadedTotal += notes.size();
        // Photos are written to disk before buffering so their base64 content can be dropped and
        // is not held in downloadedData.
        saveAllPhotos(notes);
        downloadedData.addAll(notes);

        List<VersionModel> models = getSynchronizableVersions();
        // Entries of the applied versions are removed right after processing, so a later page
        // cannot apply them a second time.
        if (models.size() > 0) {
            processDownloadedData(models);
            removeProcessedData(models);
        }
        // After the last page the counts are recomputed once and the buffer is set to null, so
        // this instance must not receive another download page afterwards.
        if (isDownloadedAll()) {
            updateTripHelperSummary();

            downloadedData.clear();
            downloadedData = null;
        }
    }

    /**
     * Returns at once on a null or empty list; only notes of TYPE_IMG that carry a photo object
     * are touched.
     */
    private void saveAllPhotos(List<TripHelperNoteDTO> notes){
        if(XYZUtils.isEmpty(notes)){
            return ;
        }

        for(TripHelperNoteDTO note : notes){
            if(note.getNoteType()==TravelGalleryItem.TYPE_IMG && !XYZUtils.isEmpty(note.getPhotoDto())){
                File dir= new File(Constant.Path.TRAVELBILL_PATH);
                if(!dir.exists()){
                    // mkdir creates only the last directory of the path, so the parent directories
                    // must already exist.
                    dir.mkdir();
                }
                // The name comes from the note id, e.g. id 42 gives "th_note_42.jpg".
                String imgName = "th_note_" + note.getHelperNoteId() + ".jpg";
                // Writes only when the id adds no path part: id "a/b" gives getName "b.jpg", which
                // differs from "th_note_a/b.jpg", so no file is written and no image path is set.
                if (imgName.equals(new File(imgName).getName())) {
                    String imgPath = Constant.Path.TRAVELBILL_PATH + "/" + imgName;
                    note.setImgPath(FileUtil.decoderBase64File(note.getPhotoDto().getContent(), imgPath));
                }
                // The base64 content is cleared whether or not a file was written.
                note.getPhotoDto().setContent(null);
            }
        }
    }

    @Override
    public void receiveUploadResponse(BaseTravelResult response) {
        ArrayList<TripHelperNoteDTO> notes = ((TANoteUploadResp) response).getResponse().getTripNoteResDtoList();
        processUploadedData(notes);
    }

    /**
     * Versions are parsed with Integer.valueOf, so a non-numeric version throws
     * NumberFormatException; removal goes through the iterator to avoid
     * ConcurrentModificationException.
     */
    private void removeProcessedData(List<VersionModel> models) {
        List<Integer> versions = new ArrayList<Integer>();
        for (VersionModel model : models) {
            versions.add(Integer.valueOf(model.getVersion()));
        }

        for (Iterator<SyncVersionProtocol> iterator = downloadedData.iterator(); iterator.hasNext();) {
            SyncVersionProtocol data = iterator.next();
            if (versions.contains(data.getCurrentVersion())) {
                iterator.remove();
            }
        }
    }

    private void processDownloadedData(List<VersionModel> models) {
        ArrayList<TravelGalleryItem> insertGalleryItems = new ArrayList<TravelGalleryItem>();
        ArrayList<TravelGalleryItem> deleteGalleryItems = new ArrayList<TravelGalleryItem>();
        for (VersionModel model : models) {
            List<SyncVersionProtocol> data = model.getData();
            // The stored max version is advanced to each model's version before that model's notes
            // are written.
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAGallery, model.getVersion());

            for (SyncVersionProtocol vd : data) {
                TripHelperNoteDTO note = (TripHelperNoteDTO) vd;
                if (!affectedHelperIds.contains(note.getHelperId())) {
                    affectedHelperIds.add(note.getHelperId());
                }

                TravelGalleryItem item = new TravelGalleryItem();
                // Converts the network DTO into the sync-package DTO by a JSON round trip, which
                // carries over the fields whose names match.
                item.convert(JSON.parseObject(JSON.toJSONString(note), com.prirator.suitcase.sync.bean.TripHelperNoteDTO.class));

                ArrayList<Module> localItems = DBManagerWithUser.getInstance(DBManagerWithUser.TA_GALLERY).selectNoUserId(
                        "TB_TravelGallery", "serverId='" + item.serverId + "'", null, null,
                        TravelGalleryItem.class, false);

                // The matching day row, found by helper and trip day, supplies travelId and, when
                // its id is above -1, dayId.
                ArrayList<Module> localDAItems = DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER).selectNoUserId(
                        "TB_DayAssistant", "helperServerId='" + item.helperServerId + "' AND tripDay=" + item.tripDay, null, DayAssistantItem.class);

                if (!ListUtils.isEmpty(localDAItems)) {
                    DayAssistantItem dayAssistant = (DayAssistantItem) localDAItems.get(0);
                    item.travelId = dayAssistant.accountId;
                    if (dayAssistant.id > -1) {
                        item.dayId = dayAssistant.id;
                    }
                } else if (!"3".equals(item.status)) {
                    Log.d("sync", "行程助手已删除，忽略下载");
                    continue;
                }

                // With no local row, a delete is dropped and any other note is queued for insert.
                // Its status is cleared on the same object, so the inserted row carries the empty
                // status that processUploadedData also writes.
                if (XYZUtils.isEmpty(localItems)) {
                    if (!"3".equals(item.status)) {
                        insertGalleryItems.add(item);
                        item.status = "";
                    }
                    continue;
                }

                // The local time is kept over the server's.
                TravelGalleryItem localItem = (TravelGalleryItem) localItems.get(0);
                item.time = localItem.time;
                // A local row is replaced (deleted, then reinserted unless the server marks it
                // "3") only when its status is empty; a row with a pending local status keeps its
                // local state.
                if (StringUtils.isNull(localItem.status)) {
                    deleteGalleryItems.add(item);
                    if (!"3".equals(item.status)) {
                        insertGalleryItems.add(item);
                    }
                    item.status = "";
                }
            }
        }

        // Builds one OR filter, e.g. ids a and b give "serverId='a' OR serverId='b'", with no
        // separator after the last id.
        StringBuffer whereSb = new StringBuffer();
        int deleteSize = deleteGalleryItems.size();
        for (int i = 0; i < deleteSize; i++) {
            whereSb.append("serverId='" + deleteGalleryItems.get(i).serverId + "'");
            whereSb.append((i == deleteSize - 1) ? "" : " OR ");
        }
        // Deletion runs before the batch insert, so replaced rows are not duplicated; an empty
        // filter skips the delete.
        if (!StringUtils.isNull(whereSb.toString())) {
            DBManagerWithUser.getInstance(DBManagerWithUser.TA_GALLERY).deleteNoUserId("TB_TravelGallery",
                    whereSb.toString(), new String[] { "realDelete" });
        }
        if (insertGalleryItems.size() > 0) {
            DBManagerWithUser.getInstance(DBManagerWithUser.TA_GALLERY).insertNoUserId("TB_TravelGallery",
                    insertGalleryItems);
        }
    }

    public void processUploadedData(ArrayList<TripHelperNoteDTO> notes) {
        int size = notes.size();

        // One ContentValues object is reused; every update puts the same three keys, so each
        // note's values overwrite the previous note's.
        ContentValues values = new ContentValues();
        for (int i = 0; i < size; i++) {
            // Looks up the local status only when a client id is present; the client id must be
            // numeric, or Integer.parseInt throws.
            TripHelperNoteDTO note = notes.get(i);
            //删除
            ArrayList<String> statuses = StringUtils.isNull(note.getClientId()) ? new ArrayList<String>() : DBManagerWithUser.getInstance(DBManagerWithUser.TA_GALLERY).selectNoUserId(
                    "TB_TravelGallery", new String[] { "status" }, "id=" + Integer.parseInt(note.getClientId()), null, null, false);
            // The version is recorded for every note, including the skipped ones and the deleted
            // rows.
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAGallery, note.getVersion());
            // A row the user deleted locally (status "3") is removed for good once the server has
            // taken the upload.
            if (!ListUtils.isEmpty(statuses) && "3".equals(statuses.get(0))) {
                DBManagerWithUser.getInstance(DBManagerWithUser.TA_GALLERY).deleteNoUserId("TB_TravelGallery",
                        "id=" + Integer.parseInt(note.getClientId()), new String[] { "realDelete" });
                continue;
            }

            // Without a client id there is no local row to attach the server id to.
            if (StringUtils.isNull(note.getClientId())) {
                continue;
            }

            // Stores the server id and version and clears status, so the row no longer counts as
            // pending.
            values.put("serverId", note.getHelperNoteId());
            values.put("version", Integer.valueOf(note.getVersion()));
            values.put("status", "");
            DBManagerWithUser.getInstance(DBManagerWithUser.TA_GALLERY).updateNoUserId("TB_TravelGallery", values,
                    "id=" + Integer.parseInt(note.getClientId()), null);
        }
    }

    /**
     * 更新助手拍照数量
     */
    private void updateTripHelperSummary() {
        // With no affected helpers, neither statement runs.
        if(affectedHelperIds.size()==0){
            return ;
        }

        // Builds a quoted IN list, e.g. ids A and O'B give "'A','O''B',"; the final substring then
        // drops the trailing comma.
        String serverIds = "";
        for (String serverId : affectedHelperIds) {
            // escape quotes so server-provided ids cannot alter the SQL
            serverIds += "'" + String.valueOf(serverId).replace("'", "''") + "',";
        }
        serverIds = serverIds.substring(0, serverIds.length() - 1);

        // Sets each helper's photos to its count of gallery rows whose status is not "3". The
        // EXISTS clause limits the update to helpers that still have at least one such row.
        String travelDayHelperSql =
                "update TB_TravelAssistant set photos = " +
                        "(select a.count from (select COUNT(*) as count,helperServerId from TB_TravelGallery" +
                        " where helperServerId IN (" + serverIds + ") and status != '3' group by helperServerId) as a where " +
                        "TB_TravelAssistant.serverId=a.helperServerId limit 1) where exists (select * from (select COUNT(*) as count,helperServerId" +
                        " from TB_TravelGallery" +
                        " where helperServerId IN (" + serverIds + ") and status != '3' group by helperServerId)  a where " +
                        "TB_TravelAssistant.serverId=a.helperServerId)";

        DBDataImpl.getInstance().execSQL(travelDayHelperSql);

        // Does the same per helper and trip day for TB_DayAssistant rows.
        String calendarHelperSql = "update TB_DayAssistant set photos = " +
                "(select a.count from (select helperServerId,tripDay,COUNT(*) as count from TB_TravelGallery" +
                " where helperServerId IN (" + serverIds + ") and status != '3' group by helperServerId,tripDay) as a where " +
                "TB_DayAssistant.helperServerId=a.helperServerId and TB_DayAssistant.tripDay = a.tripDay limit 1) where exists " +
                "(select * from (select helperServerId,tripDay,COUNT(*) as count from TB_TravelGallery" +
                " where helperServerId IN (" + serverIds + ") and status != '3' group by helperServerId,tripDay)  a where " +
                "TB_DayAssistant.helperServerId=a.helperServerId and TB_DayAssistant.tripDay = a.tripDay)";

        DBDataImpl.getInstance().execSQL(calendarHelperSql);
    }
}
