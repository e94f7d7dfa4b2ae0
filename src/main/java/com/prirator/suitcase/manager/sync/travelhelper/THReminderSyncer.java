/*
 * Runs the reminder module of the travel helper sync over HTTP. download requests pages by local
 * max version and page index until the SyncModule reports that everything is downloaded, passing
 * each page to the module. upload selects local rows that need sending, posts them in pages, and
 * asks for the next page after each success. Progress is reported inside TripHelperSyncer's range,
 * in slot 8 for download and slot 9 for upload. Errors and lock codes go back through
 * syncCallback.
 */
package com.prirator.suitcase.manager.sync.travelhelper;

import android.app.Activity;
import android.util.Log;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.network.request.TARemindDownloadReq;
import com.prirator.suitcase.bean.network.request.TARemindUploadReq;
import com.prirator.suitcase.bean.network.response.TARemindDownloadResp;
import com.prirator.suitcase.bean.network.response.TARemindUploadResp;
import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.http.WHttp;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.http.HttpLog;
import com.prirator.suitcase.manager.SyncVersionManager;
import com.prirator.suitcase.manager.sync.SyncBaseSyncer;
import com.prirator.suitcase.manager.sync.SyncManager;
import com.prirator.suitcase.manager.sync.SyncModule;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.manager.sync.impl.SyncCallback;
import com.prirator.suitcase.manager.sync.impl.SyncSyncerInterface;

import java.util.ArrayList;

/**
 * 同步用，备忘
 *
 */
public class THReminderSyncer extends SyncBaseSyncer implements SyncSyncerInterface {

    private static final SyncModuleType moduleType = SyncModuleType.SyncModuleTAReminder;
    /**
     * Filled by upload(), sent in slices by requestUploadData, and cleared after the last page
     * succeeds.
     */
    private ArrayList<com.prirator.suitcase.bean.db.Module> pendingReminders = new ArrayList<com.prirator.suitcase.bean.db.Module>();

    public THReminderSyncer(Activity activity, SyncManager.ProgressListener progressListener, SyncCallback syncCallback) {
        super(activity, progressListener, syncCallback);
        // When no stored version exists, the download starts from version "0".
        String localMaxVersion = SyncVersionManager.getInstance().getLocalMaxVersion(SyncModuleType.SyncModuleTAReminder);
        if(!XYZUtils.isEmpty(localMaxVersion)){
            setLocalMaxVersion(localMaxVersion);
        }else{
            setLocalMaxVersion("0");
        }
    }

    private SyncModule getSyncModule() {
        return syncCallback.getModule(moduleType);
    }

    @Override
    public void download() {
        requestDownloadData();
    }

    @Override
    public void upload() {
        // Selects rows with no serverId (never uploaded), plus rows with a serverId and a non-null
        // status (changed locally), oldest time first.
        pendingReminders = DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE)
                .selectNoUserId("TB_NoteWarn",
                        "("+ DBManagerWithUser.getNullCondition("serverId", true)+" OR ("+DBManagerWithUser
                        .getNotNullCondition("serverId", true) + " AND " + DBManagerWithUser.getNotNullCondition("status", true)+"))", null, "time asc",
                        NoteWarnItem.class);
        SyncModule syncModule = getSyncModule();
        syncModule.setUploadTotal(pendingReminders.size());
        
        // With nothing to send, the module is marked uploaded and completion is reported without
        // any request.
        if (pendingReminders.size() == 0) {
            syncModule.setUploaded(true);
            syncCallback.syncDidSyncedModule(moduleType);
        } else {
            requestUploadData();
        }
    }

    @Override
    public boolean needRequestCount() {
        return false;
    }
    
    @Override
    public void requestDownloadTotal() {
    
    }
    
    public void requestDownloadData() {
        SyncModule syncModule = getSyncModule();
        TARemindDownloadReq request = new TARemindDownloadReq();
        request.setUserId(getUserId());
        request.setDeviceNo(getDeviceNO());
        request.setVersion(getLocalMaxVersion());
        // Pages start at 1. A downloadIndex of 0 requests page 1, and a downloadIndex equal to
        // DOWNLOAD_PAGE_SIZE requests page 2.
        request.setStart(syncModule.getDownloadIndex() / SyncModule.DOWNLOAD_PAGE_SIZE + 1);
        request.setBatchSize(SyncModule.DOWNLOAD_PAGE_SIZE);
        downloadHttp.post(request);
        // Capped at the total so the last page does not push progress past the end of slot 8.
        // Progress is THProgressCount + 8·THProgressPer + doneCount·THProgressPer/total.
        int doneCount = Math.min(request.getStart() * SyncModule.DOWNLOAD_PAGE_SIZE, syncModule.getDownloadTotal());
        syncCallback.syncProgressChanged(TripHelperSyncer.THProgressCount + TripHelperSyncer.THProgressPer * 8 + doneCount
                * TripHelperSyncer.THProgressPer / syncModule.getDownloadTotal(),
                mActivity.getString(R.string.main_page_griditem_travelassistant_not_jour));
    }

    public void requestUploadData() {
        SyncModule syncModule = getSyncModule();
        
        TARemindUploadReq request = new TARemindUploadReq();
        request.setUserId(getUserId());
        request.setDeviceNo(getDeviceNO());
        
        // If everything fits in one page, the whole list is sent and the index jumps to its size.
        // Otherwise a page-sized slice is sent from uploadIndex and the index moves on, capped at
        // the list size. With 2·P+1 rows and page size P, the index goes P, 2P, 2P+1.
        if (pendingReminders.size() <= SyncModule.UPLOAD_PAGE_SIZE) {
            request.setModules(pendingReminders);
            syncModule.setUploadIndex(pendingReminders.size());
        } else {
            request.setModules(new ArrayList<com.prirator.suitcase.bean.db.Module>(ListUtils.subList(pendingReminders,
                    syncModule.getUploadIndex(), syncModule.getUploadIndex() + SyncModule.UPLOAD_PAGE_SIZE)));
            syncModule.setUploadIndex(Math.min(syncModule.getUploadIndex() + SyncModule.UPLOAD_PAGE_SIZE, pendingReminders.size()));
        }
        uploadHttp.post(request);
        // Same formula as the download, but in slot 9 and divided by the upload total.
        int doneCount = Math.min(syncModule.getUploadIndex(), pendingReminders.size());
        syncCallback.syncProgressChanged(TripHelperSyncer.THProgressCount + TripHelperSyncer.THProgressPer * 9 + doneCount
                * TripHelperSyncer.THProgressPer / syncModule.getUploadTotal(),
                mActivity.getString(R.string.main_page_griditem_travelassistant_not_jour));
    }

    private WHttp<TARemindUploadResp> uploadHttp = new WHttp<TARemindUploadResp>() {

        @Override
        public Class<TARemindUploadResp> getType() {
            return TARemindUploadResp.class;
        }

        @Override
        public void onError() {
            syncCallback.syncFailed(mActivity.getString(R.string.network_error));
        }

        // A non-zero result is reported as a generic failure. Lock code -1 reports the
        // locked-account message, and -2 removes the stored userId and reports a user change.
        // Other lock codes produce no callback, and any exception while reading the response
        // reports bad server data.
        public void onFailure(TARemindUploadResp response) {
            try {
                if (response.getResult() != 0) {
                    syncCallback.syncFailed("出错了");
                } else if (response.getResponse().getLockCode() != 0) {
                    if (response.getResponse().getLockCode() == -1) {
                        syncCallback.syncFailed(mActivity.getString((R.string.login_page_fragment_lock)));
                    } else if (response.getResponse().getLockCode() == -2) {
                        SharedPreferenceUtil.removeKey("userId");
                        syncCallback.syncUserChanged();
                    }
                }
            } catch (Exception e) {
                Log.e("sync", XYZUtils.isEmpty(e.getMessage()) ? "异常" : e.getMessage());
                syncCallback.syncFailed( "服务器返回数据异常，检查请求参数");
            }
        }

        // The module consumes the page and decides whether the upload is finished; if it is not,
        // the next slice is requested.
        public void onSuccess(TARemindUploadResp response) {
            SyncModule syncModule = getSyncModule();
            syncModule.receiveUploadResponse(response);
            if (syncModule.isUploaded()) {
                pendingReminders.clear();
                syncCallback.syncDidSyncedModule(moduleType);
            } else {
                requestUploadData();
            }
        }
    };

    private WHttp<TARemindDownloadResp> downloadHttp = new WHttp<TARemindDownloadResp>() {

        @Override
        public Class<TARemindDownloadResp> getType() {
            return TARemindDownloadResp.class;
        }

        @Override
        public void onError() {
            syncCallback.syncFailed(mActivity.getString(R.string.network_error));
        }

        // An empty page sets the download total to 0 before the isDownloaded check. Otherwise the
        // page is handed to the module, and the next page is requested until it reports done.
        public void onSuccess(TARemindDownloadResp response) {
            SyncModule syncModule = getSyncModule();
            if (!XYZUtils.isEmpty(response.getResponse().getTripRemindResDtoList())) {
                syncModule.receiveDownlloadResponse(response);
            } else {
                syncModule.setDownloadTotal(0);
            }

            if (syncModule.isDownloaded()) {
                syncCallback.syncDidSyncedModule(moduleType);
            } else {
                // Asks for garbage collection before the next page is fetched.
                System.gc();
                requestDownloadData();
            }
        }
        // Same result and lock-code handling as the upload failure callback.
        public void onFailure(TARemindDownloadResp response) {
            HttpLog.logE("THHotelSyncer upload failure");
            try {
                if (response.getResult() != 0) {
                    syncCallback.syncFailed("出错了");
                } else if (response.getResponse().getLockCode() != 0) {
                    if (response.getResponse().getLockCode() == -1) {
                        syncCallback.syncFailed(mActivity.getString((R.string.login_page_fragment_lock)));
                    } else if (response.getResponse().getLockCode() == -2) {
                        SharedPreferenceUtil.removeKey("userId");
                        syncCallback.syncUserChanged();
                    }
                }
            }catch (Exception e){
                Log.e("sync", XYZUtils.isEmpty(e.getMessage()) ? "异常" : e.getMessage());
                syncCallback.syncFailed( "服务器返回数据异常，检查请求参数");
            }
        }
    };
}
