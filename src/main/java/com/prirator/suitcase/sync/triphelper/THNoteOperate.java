/*
 * Applies server responses for trip helper notes to TB_TravelGallery, keeps each note's photo
 * record in the image table aligned, and refreshes photo counts. On download,
 * processDownloadedData finds the local note by serverId and the day row by helper id and trip
 * day. It sorts entries into insert, update and delete lists that are applied after the loop, with
 * image records linked for inserted and updated notes and removed for deleted picture notes. The
 * helper ids seen are collected in affectedHelperIds, which updateTripHelperSummary uses to
 * recount photos per helper and per day. On upload, each returned note is matched to its local row
 * by client id and is either deleted along with its image or given the server id, version and
 * picture id.
 */
package com.prirator.suitcase.sync.triphelper;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.util.Log;

import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.prirator.suitcase.manager.SyncVersionManager;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.sync.bean.TripHelperDTO;
import com.prirator.suitcase.sync.bean.TripHelperNoteDTO;

import java.util.ArrayList;
import java.util.List;

public class THNoteOperate {
    
    /**
     * 有变化的行程助手id
     */
    private List<String> affectedHelperIds = new ArrayList<String>();

    /**
     * 数据库同步操作 下载
     */
    public void receiveDownloadResponse(TravelAssistantItem parentItem, List<TripHelperNoteDTO> noteList) {
        if (ListUtils.isEmpty(noteList)) {
            return;
        }

        // Cleared for each download so only helpers named in this response are recounted; an empty
        // response returns first and leaves the old ids in place.
        affectedHelperIds.clear();

        // 处理服务器返回的数据
        processDownloadedData(parentItem, noteList);

        // 更新行程助手信息
        updateTripHelperSummary();

    }

    /**
     * Unlike hotels, the existing row is found by serverId, and any matching row is either updated
     * or deleted with no check for local pending edits.
     */
    private void processDownloadedData(TravelAssistantItem parentItem, List<TripHelperNoteDTO> noteList) {
        ArrayList<Module> insertList = new ArrayList<Module>();
        ArrayList<Module> delList = new ArrayList<Module>();
        ArrayList<Module> updateList = new ArrayList<Module>();

        for (TripHelperNoteDTO dto : noteList) {

            // 更新版本号
            SyncVersionManager
                    .getInstance()
                    .putLocalMaxVersion(SyncModuleType.SyncModuleTAGallery, dto.getVersion(),
                            parentItem.id);

            // 记录有变化的行程助手id
            if (!affectedHelperIds.contains(dto.getHelperId())) {
                // Each helper id is stored once for the IN list of the summary statements.
                affectedHelperIds.add(dto.getHelperId());
            }

            TravelGalleryItem item = new TravelGalleryItem();
            item.convert(dto);

            // 根据 网络id 获取db中的数据
            ArrayList<Module> list = DBManagerWithUser.getInstance(DBManagerWithUser.TA_GALLERY).selectNoUserId(
                    "TB_TravelGallery", "serverId="
                            + quote(item.serverId), null, null, TravelGalleryItem.class, false);

            //查询出dayId
            String where = "helperServerId=" + quote(item.helperServerId)
                    + " AND tripDay=" + item.tripDay;
            // The whole day row is loaded because both its id and its accountId are copied onto
            // the note.
            ArrayList<Module> asList = DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER).selectNoUserId(
                    "TB_DayAssistant", where, null, DayAssistantItem.class);
            // No day row: a note whose status is not "3" is skipped, while one with status "3"
            // continues without travelId or dayId.
            if (ListUtils.isEmpty(asList)) {
                if (!"3".equals(item.status)) {
                    Log.d("sync", "行程助手已删除，忽略下载");
                    continue;
                }
            } else {
                DayAssistantItem dayItem = (DayAssistantItem)asList.get(0);
                item.travelId = dayItem.accountId;
                int dayAssistantId = dayItem.id;
                // dayId is set only for a non-negative row id; otherwise the value from convert
                // stays.
                if (dayAssistantId > -1) {
                    item.dayId = dayAssistantId;
                }
            }

            // A note not stored locally is inserted unless the server marks it deleted, and its
            // status is cleared on the same object that the batch insert writes later.
            if (XYZUtils.isEmpty(list)) {
                if (!"3".equals(item.status)) {
                    insertList.add(item);
                    item.status = "";
                }
            } else {
                TravelGalleryItem old = (TravelGalleryItem)list.get(0);
                item.time = old.time;
                // Copying the local id makes the later update and the image cleanup target the
                // existing row.
                item.id = old.id;
                // A server deletion goes to delList; anything else replaces the row's fields
                // through the update loop below.
                if ("3".equals(item.status)) {
                    // 已删除
                    delList.add(item);
                } else {
                    item.status = "";
                    updateList.add(item);
                }
            }
        }

        // 删除数据库记录
        StringBuffer buffer = new StringBuffer();
        // Same OR clause as for hotels, built from the server ids: for ids a and b it is
        // serverId='a' OR serverId='b'.
        int size = delList.size();
        for (int i = 0; i < size; i++) {
            TravelGalleryItem item = (TravelGalleryItem)delList.get(i);
            buffer.append("serverId=" + quote(item.serverId));
            buffer.append(i == size - 1 ? "" : " OR ");
        }
        if (!StringUtils.isNull(buffer.toString())) {
            DBManagerWithUser.getInstance(DBManagerWithUser.TA_GALLERY).deleteNoUserId("TB_TravelGallery", buffer.toString(),
                    new String[] {"realDelete"});
        }

        //加入数据库
        if (insertList.size() > 0) {
            DBManagerWithUser.getInstance(DBManagerWithUser.TA_GALLERY).insertNoUserId("TB_TravelGallery", insertList);
        }

        // 获取图片
        for (int i = 0; i < insertList.size(); i++) {
            // Images are linked only after the batch insert, using the id each note holds at that
            // point; moduleId ties the image to the note and frameId to the parent helper.
            SuitcaseImage suitcaseImage = ((TravelGalleryItem)insertList.get(i)).getPhoto();
            if (suitcaseImage != null) {
                suitcaseImage.moduleId = ((TravelGalleryItem)insertList.get(i)).id;
                suitcaseImage.frameId = parentItem.id;
                suitcaseImage.moduleType = SuitcaseImage.moduleTypeNote;
                handleDownloadImg(suitcaseImage);
            }
        }
        for (int i = 0; i < updateList.size(); i++) {
            TravelGalleryItem travelGalleryItem = (TravelGalleryItem)updateList.get(i);
            // Each updated note is written as a whole object, and then its photo, if any, is
            // matched or added as for inserts.
            DBDataImpl.getInstance().update("TB_TravelGallery", (Module)travelGalleryItem);
            SuitcaseImage suitcaseImage = ((TravelGalleryItem)updateList.get(i)).getPhoto();
            if (suitcaseImage != null) {
                suitcaseImage.moduleId = ((TravelGalleryItem)updateList.get(i)).id;
                suitcaseImage.frameId = parentItem.id;
                suitcaseImage.moduleType = SuitcaseImage.moduleTypeNote;
                handleDownloadImg(suitcaseImage);
            }
        }

        // After the rows are deleted, image records are removed only for picture-type notes, keyed
        // by the local id copied from the existing row.
        for (int i = 0; i < delList.size(); i++) {
            if (((TravelGalleryItem)delList.get(i)).type == TravelGalleryItem.TYPE_IMG) {
                ImageDBOperate.realDelImg(SuitcaseImage.moduleTypeNote,
                        ((TravelGalleryItem)delList.get(i)).id);
            }
        }
    }
    
    /**
     * Looks up an image by module id and type. If none exists, a new record is added with
     * needDownload set to 1; otherwise only the server image id is copied onto the existing record
     * and its status cleared, keeping its other fields.
     */
    private void handleDownloadImg(SuitcaseImage suitcaseImage) {
        // 根据 moduleType module parentId
        SuitcaseImage tempSuitcaseImage = ImageDBOperate.getImage(
                String.valueOf(suitcaseImage.moduleId), suitcaseImage.moduleType, true);            

        if (tempSuitcaseImage == null) {
            suitcaseImage.needDownload = 1;// 下载
            suitcaseImage.status = "";
            ImageDBOperate.addImg(suitcaseImage);
        } else {
            tempSuitcaseImage.serviceId = suitcaseImage.serviceId;
            tempSuitcaseImage.status = "";
            ImageDBOperate.updateImg(tempSuitcaseImage);

        }
    }

    /**
     * 数据库同步操作 上传
     */
    public void receiveUploadResponse(TripHelperDTO dto) {
        // Entries with an empty client id only record their version.
        List<TripHelperNoteDTO> list = dto.getNoteDtoList();
        if (ListUtils.isEmpty(list)) {
            return;
        }

        ContentValues values;

        int length = list.size();
        for (int i = 0; i < length; i++) {
            // The local status is read by client id. A non-numeric client id here, or in the
            // parent DTO's id for the version call, makes Integer.parseInt throw
            // NumberFormatException.
            TripHelperNoteDTO tripHelperNoteDTO = list.get(i);

            // 查询原数据的状态，如果删除状态，则在数据库中删除
            ArrayList<String> resultList = StringUtils.isNull(tripHelperNoteDTO.getClientId()) ? new ArrayList<String>() : DBManagerWithUser.getInstance(DBManagerWithUser.TA_GALLERY).selectNoUserId(
                    "TB_TravelGallery", new String[] {"status"},
                    "id=" + Integer.parseInt(tripHelperNoteDTO.getClientId()),
                    null, null, false);

            // 更新版本号
            SyncVersionManager
                    .getInstance()
                    .putLocalMaxVersion(SyncModuleType.SyncModuleTAGallery,
                            tripHelperNoteDTO.getVersion(), Integer.parseInt(dto.getClientId()));

            // A note marked "3" locally is removed once the server has the deletion.
            if (!ListUtils.isEmpty(resultList)
                    && "3".equals(resultList.get(0))) {
                // 删除
                DBManagerWithUser.getInstance(DBManagerWithUser.TA_GALLERY).deleteNoUserId("TB_TravelGallery",
                        "id=" + Integer.parseInt(tripHelperNoteDTO.getClientId()),
                        new String[] {"realDelete"});
                // Setting the DTO status to "3" makes handleUploadImg delete the image instead of
                // updating it.
                tripHelperNoteDTO.setStatus("3");
                handleUploadImg(tripHelperNoteDTO);
            } else {
                // Other rows get the server note id and version, and their status is cleared
                // before the image is updated.
                if (!StringUtils.isNull(tripHelperNoteDTO.getClientId())) {
                    values = new ContentValues();
                    values.put("serverId", tripHelperNoteDTO.getHelperNoteId());
                    values.put("version", Integer.valueOf(tripHelperNoteDTO.getVersion()));
                    values.put("status", "");
                    // 更新数据库
                    DBManagerWithUser.getInstance(DBManagerWithUser.TA_GALLERY).updateNoUserId("TB_TravelGallery",
                            values,
                            "id=" + Integer.parseInt(tripHelperNoteDTO.getClientId()),
                            null);
                    handleUploadImg(tripHelperNoteDTO);
                }
            }
        }
    }

    /**
     * Does nothing when the response has no photo or no local image exists for the client id.
     * Otherwise it deletes the image of a deleted note or stores the server picture id, which must
     * be numeric for parseInt.
     */
    private void handleUploadImg(TripHelperNoteDTO tripHelperNoteDTO) {
        if (tripHelperNoteDTO.getPhotoDto() != null) {
            SuitcaseImage suitcaseImage = ImageDBOperate.getImage(
                    tripHelperNoteDTO.getClientId(), SuitcaseImage.moduleTypeNote, true);
            if (suitcaseImage != null) {
                if ("3".equals(tripHelperNoteDTO.getStatus())) {
                    ImageDBOperate.realDelImg(suitcaseImage);
                } else {
                    suitcaseImage.serviceId = Integer.parseInt(tripHelperNoteDTO.getPhotoDto()
                            .getPicId());
                    suitcaseImage.status = ""; // 清楚状态
                    // 更新
                    ImageDBOperate.updateImg(suitcaseImage);
                }
            }
        }
    }

    /**
     * 更新行程助手的照片数量, 此处只更新有修改的行程助手记录
     */
    private void updateTripHelperSummary() {
        // Returns when no helper changed, which also keeps substring below from running on an
        // empty string.
        if (affectedHelperIds.size() == 0) {
            return;
        }

        String helperIdStr = "";

        for (String id : affectedHelperIds) {
            helperIdStr += quote(id) + ",";
        }

        // Removes the trailing comma, so 'a','b', becomes 'a','b'.
        helperIdStr = helperIdStr.substring(0, helperIdStr.length() - 1);

        // Sets photos on each helper row whose serverId is listed to the number of its notes not
        // marked "3", counted across all days; the exists clause limits the update to helpers with
        // at least one such note.
        String _sql = "update TB_TravelAssistant set photos = " +
                "(select a.count from (select COUNT(*) as count,helperServerId from TB_TravelGallery where "
                + "helperServerId IN (" + helperIdStr + ") and "
                + "status != '3'" + " group by helperServerId"
                + ") as a where TB_TravelAssistant.serverId=a.helperServerId"
                + " limit 1) where exists " +
                "(select * from (select COUNT(*) as count,helperServerId from TB_TravelGallery where "
                + "helperServerId IN (" + helperIdStr + ") and "
                + "status != '3'" + " group by helperServerId) " + " a " +
                "where TB_TravelAssistant.serverId=a.helperServerId)";

        DBDataImpl.getInstance().execSQL(_sql);

        // Does the same per day, counting notes not marked "3" by helper and trip day for each
        // matching day row. Example: helper a with two notes on day 1 and one on day 2 gets 3 on
        // its helper row and 2 and 1 on its two day rows.
        String sqlDay = "update TB_DayAssistant set photos = " +
                "(select a.count from (select helperServerId,tripDay,COUNT(*) as count from TB_TravelGallery where "
                + "helperServerId IN (" + helperIdStr + ") and "
                + "status != '3'" + " group by helperServerId,tripDay"
                + ") as a where TB_DayAssistant.helperServerId=a.helperServerId"
                + " and TB_DayAssistant.tripDay = a.tripDay"
                + " limit 1) where exists " +
                "(select * from (select helperServerId,tripDay,COUNT(*) as count from TB_TravelGallery where "
                + "helperServerId IN (" + helperIdStr + ") and "
                + "status != '3'" + " group by helperServerId,tripDay) " + " a " +
                "where TB_DayAssistant.helperServerId=a.helperServerId"
                + " and TB_DayAssistant.tripDay = a.tripDay"
                + ")";

        DBDataImpl.getInstance().execSQL(sqlDay);

    }

    /**
     * sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so values
     * can be joined into the SQL text; a null value becomes the quoted text null.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
