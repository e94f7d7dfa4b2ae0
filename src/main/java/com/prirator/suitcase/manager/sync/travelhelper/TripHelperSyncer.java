/*
 * Synchronises travel-assistant records for the current user with a server in three phases: a
 * count request, paged downloads and paged uploads. requestDownloadTotal either skips the network
 * when a status check finds local changes, or posts a comma-joined version string whose reply
 * countHttp passes to syncCallback. download() and upload() start self-repeating loops: each
 * successful response in downloadHttp or uploadHttp triggers the next page request until the
 * SyncModule says the phase is done. Paging indexes and totals live in the SyncModule fetched from
 * syncCallback, while pending upload rows live in tripHelpers between upload() and the final
 * upload response.
 */
package com.prirator.suitcase.manager.sync.travelhelper;

import android.app.Activity;
import android.util.Log;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.bean.network.request.TACountReq;
import com.prirator.suitcase.bean.network.request.TADownloadReq;
import com.prirator.suitcase.bean.network.request.TAUploadReq;
import com.prirator.suitcase.bean.network.response.TACountResp;
import com.prirator.suitcase.bean.network.response.TADownloadResp;
import com.prirator.suitcase.bean.network.response.TAUploadResp;
import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.http.WHttp;
import com.prirator.suitcase.common.util.DeviceUtil;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.manager.SyncVersionManager;
import com.prirator.suitcase.manager.sync.SyncBaseSyncer;
import com.prirator.suitcase.manager.sync.SyncManager;
import com.prirator.suitcase.manager.sync.SyncModule;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.manager.sync.impl.SyncCallback;
import com.prirator.suitcase.manager.sync.impl.SyncSyncerInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 行程助手的同步管理
 */
public class TripHelperSyncer extends SyncBaseSyncer implements
        SyncSyncerInterface {

    /**
     * Progress percentages: the first 10 are for the count phase and the remaining 90 for syncing.
     * THProgressPer is computed with integer division as 90 / 2 / 6 = 7, which is the share given
     * to this module's download half before its upload progress starts.
     */
    public static int THProgressCount = 10;// 获取数量的百分比
    public static int THProgressDU = 90;// 要同步的百分比
    public static int THProgressPer = THProgressDU / 2 / 6;// 每个模块同步的百分比

    /**
     * Key used both to fetch this syncer's SyncModule from syncCallback and to read its stored max
     * version.
     */
    private static final SyncModuleType moduleType = SyncModuleType.SyncModuleTripHelper;// 模块类型

    /**
     * Rows awaiting upload: filled by upload(), sliced page by page in requestUploadData, and
     * cleared once the upload phase completes.
     */
    private ArrayList<Module> tripHelpers = new ArrayList<Module>();

    public TripHelperSyncer(Activity activity, SyncManager.ProgressListener listener,
            SyncCallback callback) {
        super(activity, listener, callback);
        // A missing or empty stored version falls back to "0", so a first sync sends version 0 in
        // download requests.
        String localMaxVersionStr = SyncVersionManager.getInstance()
                .getLocalMaxVersion(moduleType);// 最大版本号
        if (!XYZUtils.isEmpty(localMaxVersionStr)) {
            setLocalMaxVersion(localMaxVersionStr);
        } else {
            setLocalMaxVersion("0");
        }
        // mkdir creates only the last directory level, so this succeeds only if the parent path
        // already exists; the return value is ignored.
        File bookbillDir = new File(Constant.Path.TRAVELBILL_PATH);
        if (!bookbillDir.exists()) {
            bookbillDir.mkdir();
        }
    }

    /**
     * Looked up from the callback on every call rather than cached, so all paging state is read
     * from and written to the callback's module object.
     */
    private SyncModule getSyncModule() {
        return syncCallback.getModule(moduleType);
    }

    /**
     * Starts the download loop at whatever download index the SyncModule currently holds.
     */
    @Override
    public void download() {
        requestDownloadData();
    }

    @Override
    public void upload() {
        // Pending rows are those matching the null-serverId condition, or the non-null serverId
        // condition together with the non-null status condition, oldest time first so they upload
        // in creation order.
        tripHelpers = DBManagerWithUser
                .getInstance(DBManagerWithUser.TRAVELASSIS)
                .select("TB_TravelAssistant",
                        "("
                                + DBManagerWithUser.getNullCondition(
                                        "serverId", true)
                                + " OR ("
                                + DBManagerWithUser.getNotNullCondition(
                                        "serverId", true)
                                + " AND "
                                + DBManagerWithUser.getNotNullCondition(
                                        "status", true) + "))", null,
                        "time asc", TravelAssistantItem.class);
        SyncModule syncModule = getSyncModule();
        syncModule.setUploadTotal(tripHelpers.size());
        // With nothing pending, no request is sent; the module is marked uploaded and completion
        // is reported at once.
        if (tripHelpers.size() == 0) {// 不需要上传
            syncModule.setUploaded(true);
            syncCallback.syncDidSyncedModule(moduleType);
        } else {
            requestUploadData();
        }
    }

    /**
     * 请求下载行程助手数据
     */
    public void requestDownloadData() {
        SyncModule syncModule = getSyncModule();
        TADownloadReq resq = new TADownloadReq();
        resq.setUserId(getUserId());
        resq.setDeviceNo(getDeviceNO());
        resq.setVersion(getLocalMaxVersion());
        // The server's start is a 1-based page number derived from the item index. For example,
        // with a page size of 20 and a download index of 40, start is 40 / 20 + 1 = 3.
        resq.setStart(syncModule.getDownloadIndex() / SyncModule.DOWNLOAD_PAGE_SIZE
                + 1);// 设置开始位置
        resq.setBatchSize(SyncModule.DOWNLOAD_PAGE_SIZE);
        // 向服务端发送
        downloadHttp.get(resq);
        // Progress is computed after the request is dispatched and reflects the end of the page
        // just requested, capped at the total. Integer arithmetic runs left to right: with total
        // 100 and count 40, 40 * 45 / 6 / 100 = 3, giving 10 + 3 = 13.
        int count = Math.min(resq.getStart() * SyncModule.DOWNLOAD_PAGE_SIZE,
                syncModule.getDownloadTotal());
        int index = THProgressCount + count * 45 / 6
                / syncModule.getDownloadTotal();
        syncCallback.syncProgressChanged(index,
                mActivity.getString(R.string.main_page_griditem_travelassistant_not_jour));
    }

    /**
     * 请求上传行程助手数据
     */
    public void requestUploadData() {
        SyncModule syncModule = getSyncModule();
        TAUploadReq resq = new TAUploadReq();
        resq.setUserId(getUserId());
        resq.setDeviceNo(getDeviceNO());
        // A list that fits in one page is sent whole and the index jumps to its size. Otherwise
        // the next slice starting at the upload index is sent and the index advances by one page,
        // clamped to the list size so the completion check can match.
        if (tripHelpers.size() <= SyncModule.UPLOAD_PAGE_SIZE) {
            resq.setModules(tripHelpers);
            syncModule.setUploadIndex(tripHelpers.size());
        } else {
            resq.setModules(new ArrayList<Module>(ListUtils
                    .subList(tripHelpers, syncModule.getUploadIndex(),
                            syncModule.getUploadIndex()
                                    + SyncModule.UPLOAD_PAGE_SIZE)));
            syncModule.setUploadIndex(Math.min(syncModule.getUploadIndex()
                    + SyncModule.UPLOAD_PAGE_SIZE, tripHelpers.size()));
        }
        // 向服务端发送
        uploadHttp.post(resq);
        // Upload progress is offset by THProgressPer so it begins after the download share. For
        // example, with total 30 and index 20: 20 * 45 / 6 / 30 = 5, so the index is 10 + 7 + 5 =
        // 22.
        int count = Math.min(syncModule.getUploadIndex(), tripHelpers.size());
        int index = THProgressCount + THProgressPer + count * 45 / 6
                / syncModule.getUploadTotal();
        syncCallback.syncProgressChanged(index,
                mActivity.getString(R.string.main_page_griditem_travelassistant_not_jour));
    }

    /**
     * Handles each download page: any error or failure stops the sync through syncCallback, and
     * each success either finishes the module or requests the next page.
     */
    private WHttp<TADownloadResp> downloadHttp = new WHttp<TADownloadResp>() {

        @Override
        public Class<TADownloadResp> getType() {
            return TADownloadResp.class;
        }

        @Override
        public void onError() {
            syncCallback.syncFailed(mActivity.getString(R.string.network_error));
        }

        // A non-zero result gives a generic failure. With result 0, lock code -1 reports the
        // account-lock message, and -2 removes the stored userId and signals a user change. Any
        // other non-zero lock code produces no callback.
        @Override
        public void onFailure(TADownloadResp result) {
            if (result.getResult() != 0) {
                syncCallback.syncFailed("出错了");
            } else {
                if (result.getResponse().getLockCode() != 0)// 不为0表示被锁定
                {
                    if (result.getResponse().getLockCode() == -1) {
                        syncCallback.syncFailed(mActivity
                                .getString(R.string.login_page_fragment_lock));
                    } else if (result.getResponse().getLockCode() == -2) {
                        SharedPreferenceUtil
                                .removeKey("userId");
                        syncCallback.syncUserChanged();
                    }
                }
            }

        }

        @Override
        public void onSuccess(TADownloadResp result) {
            SyncModule syncModule = getSyncModule();
            // A page with items is handed to the module to record. An empty page means the server
            // has nothing more, so the total is set to 0.
            if (!XYZUtils.isEmpty(result.getResponse().getTripHelperResDtoList())) {
                syncModule.receiveDownlloadResponse(result);
            } else {
                // 如果为0条，即没有更多需要更新的数据
                syncModule.setDownloadTotal(0);
            }
            // This is the loop condition: each successful page leads either to the module-finished
            // callback or to another requestDownloadData call.
            if (syncModule.isDownloaded()) {
                syncCallback.syncDidSyncedModule(moduleType);
            } else {
                // 释放内存
                System.gc();
                requestDownloadData();
            }
        }
    };

    /**
     * Mirrors downloadHttp for uploads, with the same failure and lock-code handling.
     */
    private WHttp<TAUploadResp> uploadHttp = new WHttp<TAUploadResp>() {

        @Override
        public Class<TAUploadResp> getType() {
            return TAUploadResp.class;
        }

        @Override
        public void onError() {
            syncCallback.syncFailed(mActivity.getString(R.string.network_error));
        }

        @Override
        public void onFailure(TAUploadResp result) {
            if (result.getResult() != 0) {
                syncCallback.syncFailed("出错了");
            } else {
                if (result.getResponse().getLockCode() != 0)// 不为0表示被锁定
                {
                    if (result.getResponse().getLockCode() == -1) {
                        syncCallback.syncFailed(mActivity
                                .getString(R.string.login_page_fragment_lock));
                    } else if (result.getResponse().getLockCode() == -2) {
                        SharedPreferenceUtil
                                .removeKey("userId");
                        syncCallback.syncUserChanged();
                    }
                }
            }
        }

        // The module processes the server's upload reply before the completion check. Clearing
        // tripHelpers on completion makes a later upload() start from a fresh database read.
        @Override
        public void onSuccess(TAUploadResp result) {
            SyncModule syncModule = getSyncModule();
            syncModule.receiveUploadResponse(result);
            if (syncModule.isUploaded()) {
                tripHelpers.clear();
                syncCallback.syncDidSyncedModule(moduleType);
            } else {
                requestUploadData();
            }
        }
    };

    /**
     * Handles the reply to the count request built in requestDownloadTotal.
     */
    private WHttp<TACountResp> countHttp = new WHttp<TACountResp>() {

        @Override
        public Class<TACountResp> getType() {
            return TACountResp.class;
        }

        @Override
        public void onError() {
            syncCallback.syncFailed(mActivity.getString(R.string.network_error));
        }

        @Override
        public void onFailure(TACountResp result) {
            // Any exception raised while reading the response, such as a missing response body, is
            // logged and turned into a sync failure instead of escaping the callback.
            try {
                if (result.getResult() != 0) {
                    syncCallback.syncFailed("出错了");
                } else {
                    if (result.getResponse().getLockCode() != 0)// 不为0表示被锁定
                    {
                        if (result.getResponse().getLockCode() == -1) {
                            syncCallback.syncFailed(mActivity
                                    .getString(R.string.login_page_fragment_lock));
                        } else if (result.getResponse().getLockCode() == -2) {
                            SharedPreferenceUtil
                                    .removeKey("userId");
                            syncCallback.syncUserChanged();
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("sync",
                        XYZUtils.isEmpty(e.getMessage()) ? "异常" : e
                                .getMessage());
                syncCallback.syncFailed("服务器返回数据异常，检查请求参数");
            }
        }

        // The reply holds a list of counts, one per module version sent.
        @Override
        public void onSuccess(TACountResp result) {
            List<Integer> tripHelperCountList = result.getResponse()
                    .getTripHelperCountList();
            // 检查同步状态时，只判断服务端或本地是否有需要同步的数据
            if (isCheckSyncStatus()) {
                // In status-check mode, sync is needed if any server count is positive or local
                // changes exist. Because of short-circuit evaluation, the local database check
                // runs only when every server count is 0 or the list is empty.
                boolean needSync = false;
                for (int count : tripHelperCountList) {
                    if (count > 0) {
                        needSync = true;
                        break;
                    }
                }
                if (!needSync && !checkLocalHasChange()) {
                    syncCallback.syncDidCheckedSyncStatus(moduleType, false);
                } else {
                    syncCallback.syncDidCheckedSyncStatus(moduleType, true);
                }
            } else {
                // 进度
                syncCallback
                        .syncProgressChanged(
                                THProgressCount,
                                mActivity
                                        .getString(R.string.main_page_griditem_travelassistant_not_jour));
            }
            // Runs in both modes, so the count list reaches the callback even after a status-check
            // result.
            syncCallback.syncDidGetCount(moduleType, tripHelperCountList);
        }
    };

    /**
     * Builds the version string: trip helper, weather, view spot, hotel, reminder and gallery, in
     * that fixed order, with any missing version written as "0". Example: stored values 12, none,
     * 5, none, none and 3 give "12,0,5,0,0,3". The server reads these by position, so reordering
     * would misassign versions.
     */
    public static String getTripHelperAllVersion() {
        String TAWeatherVersion = SyncVersionManager.getInstance()
                .getLocalMaxVersion(SyncModuleType.SyncModuleTAWeather);
        if (XYZUtils.isEmpty(TAWeatherVersion)) {
            TAWeatherVersion = "0";
        }
        String TAViewSpotVersion = SyncVersionManager.getInstance()
                .getLocalMaxVersion(SyncModuleType.SyncModuleTAViewSpot);
        if (XYZUtils.isEmpty(TAViewSpotVersion)) {
            TAViewSpotVersion = "0";
        }
        String TAHotelVersion = SyncVersionManager.getInstance()
                .getLocalMaxVersion(SyncModuleType.SyncModuleTAHotel);
        if (XYZUtils.isEmpty(TAHotelVersion)) {
            TAHotelVersion = "0";
        }
        String TAReminderVersion = SyncVersionManager.getInstance()
                .getLocalMaxVersion(SyncModuleType.SyncModuleTAReminder);
        if (XYZUtils.isEmpty(TAReminderVersion)) {
            TAReminderVersion = "0";
        }
        String TAGalleryVersion = SyncVersionManager.getInstance()
                .getLocalMaxVersion(SyncModuleType.SyncModuleTAGallery);
        if (XYZUtils.isEmpty(TAGalleryVersion)) {
            TAGalleryVersion = "0";
        }
        String tripHelperVerison = SyncVersionManager.getInstance()
                .getLocalMaxVersion(moduleType);
        if (XYZUtils.isEmpty(tripHelperVerison)) {
            tripHelperVerison = "0";
        }

        return tripHelperVerison + "," + TAWeatherVersion + ","
                + TAViewSpotVersion + "," + TAHotelVersion + ","
                + TAReminderVersion + "," + TAGalleryVersion;
    }

    /**
     * Performs the count step for this syncer. When a status check is in progress and local rows
     * are pending, it reports that sync is needed, marks the count as requested and lets the
     * callback continue, all without a server call. Otherwise it posts a count request.
     */
    @Override
    public void requestDownloadTotal() {
        // 如果需要去检查同步状态，并且本地发生了更改，直接返回，进入一下流程
        if (syncCallback.isCheckSyncStatus() && checkLocalHasChange()) {
            syncCallback.syncDidCheckedSyncStatus(moduleType, true);
            SyncModule syncModule = getSyncModule();
            syncModule.setCountRequested(true);
            syncCallback.syncProcessSyncModules();
        } else {
            TACountReq resq = new TACountReq();
            // The userId is read from shared preferences, defaulting to an empty string. This is
            // the key that the lock-code -2 handlers remove.
            resq.setUserId(SharedPreferenceUtil.getString(
                    "userId", ""));
            resq.setDeviceNo(DeviceUtil.deviceCode(mActivity));
            // 版本号，以逗号分隔
            resq.setVersion(getTripHelperAllVersion());
            countHttp.post(resq);
        }
    }

    /**
     * Static so it can run without an instance. It checks six tables in turn and returns true at
     * the first table that has rows pending sync, so later tables are not queried. It returns
     * false only when all six queries come back empty.
     */
    public static boolean checkLocalHasChange() {
        // Uses select on the travel-assistant table, while the other five tables use
        // selectNoUserId.
        List<?> tripHelpers = DBManagerWithUser
                .getInstance(DBManagerWithUser.TRAVELASSIS)
                .select("TB_TravelAssistant",
                        "("
                                + DBManagerWithUser.getNullCondition(
                                        "serverId", true)
                                + " OR ("
                                + DBManagerWithUser.getNotNullCondition(
                                        "serverId", true)
                                + " AND "
                                + DBManagerWithUser.getNotNullCondition(
                                        "status", true) + "))", null,
                        TravelAssistantItem.class);
        if (!XYZUtils.isEmpty(tripHelpers)) return true;
        // Beyond the pending-row condition, day-assistant rows also need weathercode other than -1
        // to count as a local change.
        List<?> dayAssistantItems = DBManagerWithUser
                .getInstance(DBManagerWithUser.TA_WEATHER)
                .selectNoUserId(
                        "TB_DayAssistant",
                        "("
                                + DBManagerWithUser.getNullCondition(
                                        "serverId", true)
                                + " OR ("
                                + DBManagerWithUser.getNotNullCondition(
                                        "serverId", true)
                                + " AND "
                                + DBManagerWithUser.getNotNullCondition(
                                        "status", true) + ")) AND "
                                + "weathercode"
                                + " != -1",
                        null, DayAssistantItem.class);
        if (!XYZUtils.isEmpty(dayAssistantItems)) return true;
        List<?> viewedSpotItems = DBManagerWithUser
                .getInstance(DBManagerWithUser.TA_VIEWSPOT)
                .selectNoUserId(
                        "TB_ViewedSpot",
                        "("
                                + DBManagerWithUser.getNullCondition(
                                        "serverId", true)
                                + " OR ("
                                + DBManagerWithUser.getNotNullCondition(
                                        "serverId", true)
                                + " AND "
                                + DBManagerWithUser.getNotNullCondition(
                                        "status", true) + "))", null,
                        ViewedSpotItem.class);
        if (!XYZUtils.isEmpty(viewedSpotItems)) return true;
        List<?> noteWarnItems = DBManagerWithUser
                .getInstance(DBManagerWithUser.TA_NOTE)
                .selectNoUserId(
                        "TB_NoteWarn",
                        "("
                                + DBManagerWithUser.getNullCondition(
                                        "serverId", true)
                                + " OR ("
                                + DBManagerWithUser.getNotNullCondition(
                                        "serverId", true)
                                + " AND "
                                + DBManagerWithUser.getNotNullCondition(
                                        "status", true) + "))", null,
                        NoteWarnItem.class);
        if (!XYZUtils.isEmpty(noteWarnItems)) return true;
        // The hotel table tests its syncStatus column where the other tables test status.
        List<?> hoteledItems = DBManagerWithUser
                .getInstance(DBManagerWithUser.TA_HOTEL)
                .selectNoUserId(
                        "TB_Hoteled",
                        "("
                                + DBManagerWithUser.getNullCondition(
                                        "serverId", true)
                                + " OR ("
                                + DBManagerWithUser.getNotNullCondition(
                                        "serverId", true)
                                + " AND "
                                + DBManagerWithUser.getNotNullCondition(
                                        "syncStatus", true) + "))", null,
                        HoteledItem.class);
        if (!XYZUtils.isEmpty(hoteledItems)) return true;
        List<?> travelGalleryItems = DBManagerWithUser
                .getInstance(DBManagerWithUser.TA_GALLERY)
                .selectNoUserId(
                        "TB_TravelGallery",
                        "("
                                + DBManagerWithUser.getNullCondition(
                                        "serverId", true)
                                + " OR ("
                                + DBManagerWithUser.getNotNullCondition(
                                        "serverId", true)
                                + " AND "
                                + DBManagerWithUser.getNotNullCondition(
                                        "status", true) + "))",
                        null, TravelGalleryItem.class);
        if (!XYZUtils.isEmpty(travelGalleryItems)) return true;
        return false;
    }

    /**
     * Returns true unconditionally, so this syncer always reports that it needs the count request
     * made by requestDownloadTotal.
     */
    @Override
    public boolean needRequestCount() {
        return true;
    }

}
