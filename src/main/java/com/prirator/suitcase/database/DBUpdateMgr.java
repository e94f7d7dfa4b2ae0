/*
 * Rebuilds the suitcase_image rows and the local sync versions from data already stored in the
 * module tables. doUpdate starts one background thread that runs four passes in a fixed order:
 * trip helpers, travel gallery, tally notes, then travel bills. Each pass reads the rows whose
 * status is not '3' and turns every picture path into a SuitcaseImage whose frameId and moduleId
 * tie it back to its row. It then hands the image to handleImg, which sets the upload and sync
 * flags from the row's serverId and inserts it. The trip helper pass also stores, for each helper
 * that has a serverId, the highest version of five sub-module tables through SyncVersionManager.
 */
package com.prirator.suitcase.database;

import android.database.sqlite.SQLiteDatabase;

import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.prirator.suitcase.manager.SyncVersionManager;
import com.prirator.suitcase.manager.sync.SyncModuleType;

import java.util.List;

public class DBUpdateMgr {

    /**
     * The db argument is not used. The work runs on a new thread through the DBDataImpl singleton,
     * so update returns before any image row or version is written.
     */
    public void update(SQLiteDatabase db) {
        doUpdate();
    }

    public void doUpdate() {
        // Nothing joins this thread or calls back, so nothing signals completion. An exception in
        // one pass ends run, and the later passes do not run.
        new Thread(){
            @Override
            public void run() {
                handleTripHelperImg();
                handleTravelNoteImg();
                handleTallyNoteImg();
                handleTripBillImg();
            }
        }.start();
    }

    public void handleTripHelperImg() {
        // The status !='3' filter in each pass leaves out rows marked with DBStatus.DEL_STATUS.
        String sql = "select * from TB_TravelAssistant where status !='3'";
        List<TravelAssistantItem> list = DBDataImpl.getInstance().selectBySql(sql, null, TravelAssistantItem.class);
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                TravelAssistantItem item = list.get(i);
                //set version
                this.handleModuleVersionList(String.valueOf(item.id), String.valueOf(item.serverId));
                if (StringUtils.isNull(item.imgPath)) {
                    continue;
                }
                // Trip helper images use the helper's own id as both frame id and module id.
                SuitcaseImage image = new SuitcaseImage(SuitcaseImage.moduleTypeTripHelper);
                image.frameId = item.id;
                image.moduleId = item.id;
                image.path = item.imgPath;
                // When picstatus is non-empty on a helper that has a serverId, the image is saved as
                // modified and needing upload.
                handleImg(item.serverId, item.picstatus, image);
            }
        }
    }

    /**
     * helperId is the local id that keys the stored versions, and serverId selects the child rows;
     * a helper with no serverId stores nothing. Each table maps to one module type: gallery,
     * hotel, reminder, day assistant (stored as weather) and viewed spot.
     */
    private void handleModuleVersionList(String helperId, String serverId){
        if (StringUtils.isNull(serverId)){
            return;
        }
        //TB_TravelGallery
        String queryGalleryVersionSql = getModuleMaxVersionSql(serverId, "TB_TravelGallery");
        List<TravelGalleryItem> travelGalleryList = DBDataImpl.getInstance().selectBySql(queryGalleryVersionSql, null, TravelGalleryItem.class);
        if (!ListUtils.isEmpty(travelGalleryList)){
            // The outer query matches the version across the whole table, so rows of other helpers
            // with the same version can come back. Only version is read, and it is the same in all
            // of them, so the first row is enough.
            TravelGalleryItem item = travelGalleryList.get(0);
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAGallery, item.version, Integer.parseInt(helperId));
        }

        //TB_Hoteled
        String queryHotelVersionSql = getModuleMaxVersionSql(serverId, "TB_Hoteled");
        List<HoteledItem> hotelList = DBDataImpl.getInstance().selectBySql(queryHotelVersionSql, null, HoteledItem.class);
        if (!ListUtils.isEmpty(hotelList)){
            HoteledItem item = hotelList.get(0);
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAHotel, item.version, Integer.parseInt(helperId));
        }

        //TB_NoteWarn
        String queryNoteWarnVersionSql = getModuleMaxVersionSql(serverId, "TB_NoteWarn");
        List<NoteWarnItem> noteWarnList = DBDataImpl.getInstance().selectBySql(queryNoteWarnVersionSql, null, NoteWarnItem.class);
        if (!ListUtils.isEmpty(noteWarnList)){
            NoteWarnItem item = noteWarnList.get(0);
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAReminder, item.version, Integer.parseInt(helperId));
        }

        //TB_DayAssistant
        String queryDayAssistantVersionSql = getModuleMaxVersionSql(serverId, "TB_DayAssistant");
        List<DayAssistantItem> dayAssistantList = DBDataImpl.getInstance().selectBySql(queryDayAssistantVersionSql, null, DayAssistantItem.class);
        if (!ListUtils.isEmpty(dayAssistantList)){
            DayAssistantItem item = dayAssistantList.get(0);
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAWeather, item.version, Integer.parseInt(helperId));
        }

        //TB_ViewedSpot
        String queryViewedSpotVersionSql = getModuleMaxVersionSql(serverId, "TB_ViewedSpot");
        List<ViewedSpotItem> spotList = DBDataImpl.getInstance().selectBySql(queryViewedSpotVersionSql, null, ViewedSpotItem.class);
        if (!ListUtils.isEmpty(spotList)){
            ViewedSpotItem item = spotList.get(0);
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAViewSpot, item.version, Integer.parseInt(helperId));
        }
    }

    /**
     * The helper's serverId is compared to the helperServerId column without
     * quotes. Example: ("12", "TB_Hoteled") gives select * from TB_Hoteled where version = (select
     * MAX(version) from TB_Hoteled where helperServerId = 12). With no matching rows MAX is NULL,
     * the outer query returns nothing, and no version is stored.
     */
    private String getModuleMaxVersionSql(String helperServerId, String tableName){
        return "select * from " + tableName + " where version = (select MAX(version) from "+ tableName + " where helperServerId = " + helperServerId + ")";
    }

    public void handleTravelNoteImg() {
        String sql = "select * from TB_TravelGallery where status !='3'";
        List<TravelGalleryItem> list = DBDataImpl.getInstance().selectBySql(sql, null, TravelGalleryItem.class);
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                TravelGalleryItem item = list.get(i);
                // Only TYPE_IMG gallery entries carry an image. Their frame is the travelId, not the
                // item's own id.
                if (item.type == TravelGalleryItem.TYPE_IMG) {
                    SuitcaseImage image = new SuitcaseImage(SuitcaseImage.moduleTypeNote);
                    image.frameId = item.travelId;
                    image.moduleId = item.id;
                    image.path = item.imgPath;
                    // Passing an empty picStatus means a gallery image that has a serverId is always
                    // saved as synced and not needing upload.
                    handleImg(item.serverId, "", image);
                }
            }
        }
    }

    /**
     * Each bill with a billPic yields one image, framed and keyed by the bill id. Bills pass no
     * picStatus, so a bill that has a serverId is saved as synced.
     */
    public void handleTripBillImg() {
        String sql = "select * from TB_TravelBill where status !='3'";
        List<TravelBill> list = DBDataImpl.getInstance().selectBySql(sql, null, TravelBill.class);
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                TravelBill item = list.get(i);
                if (StringUtils.isNotNull(item.billPic)) {
                    SuitcaseImage image = new SuitcaseImage(SuitcaseImage.moduleTypeTripBill);
                    image.frameId = item.id;
                    image.moduleId = item.id;
                    image.path = item.billPic;
                    handleImg(item.serverId, "", image);
                }
            }
        }
    }

    /**
     * Unlike the other passes, which make at most one image per row, a tally row can yield several
     * images.
     */
    public void handleTallyNoteImg() {
        String sql = "select * from TB_AccountItem where status !='3'";
        List<AccountItem> list = DBDataImpl.getInstance().selectBySql(sql, null, AccountItem.class);
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                AccountItem item = list.get(i);
                if (StringUtils.isNotNull(item.picinfo)) {
                    // picinfo holds colon-separated paths, and each non-empty piece becomes one
                    // image whose power is its index in the split. Example: "a.jpg::b.jpg" splits
                    // into "a.jpg", "" and "b.jpg", which gives images with power "0" and "2".
                    String []ds = item.picinfo.split(":");
                    // split drops trailing empty strings, so a value made only of colons, such as
                    // ":", gives an empty array and the row is skipped here.
                    if (ds == null || ds.length <= 0) {
                        continue;
                    }
                    for (int j = 0; j < ds.length; j++) {
                        if (StringUtils.isNotNull(ds[j])) {
                            SuitcaseImage image = new SuitcaseImage(SuitcaseImage.moduleTypeTallyNote);
                            image.moduleId = item.id;
                            image.frameId = item.id;
                            image.path = ds[j];
                            image.power = String.valueOf(j);
                            handleImg(item.serverId, "", image);
                        }
                    }
                }
            }
        }
    }

    /**
     * There are three outcomes. With no serverId the image is new: status ADD and needUpload 1.
     * With a serverId and a non-empty picStatus: status MOD, needUpload 1, serviceId 1. Otherwise:
     * status empty, needUpload 0, serviceId 1. A non-zero serviceId is what delImg and
     * getHasSyncedImages treat as synced. Every call inserts a new row.
     */
    private void handleImg(String serverId, String picStatus, SuitcaseImage image) {
        if (StringUtils.isNull(serverId)) {
            image.needUpload = 1;
            image.status = DBStatus.ADD_STATUS;
        } else if (StringUtils.isNotNull(picStatus)) {
            image.needUpload = 1;
            image.serviceId = 1;
            image.status = DBStatus.MOD_STATUS;
        } else {
            image.serviceId = 1;
            image.status = "";
            image.needUpload = 0;
        }
        ImageDBOperate.addImg(image);
    }
}
