/*
 * Runs the network side of gallery sync for SyncModuleTAGallery. Download is paged:
 * requestDownloadData asks for the page after the module's download index, starting from the
 * stored max version. downloadHttp passes each non-empty page to the module, then either reports
 * the module synced or asks for the next page after a 100 ms pause. Upload selects the pending
 * rows once into pendingGalleryItems, and requestUploadData sends them in UPLOAD_PAGE_SIZE slices
 * while uploadHttp loops until the module reports it is uploaded. Progress and failures go through
 * syncCallback, and lock code -2 clears the stored userId and reports a user change.
 */
package com.prirator.suitcase.manager.sync.travelhelper;

import android.app.Activity;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.bean.network.request.TANoteDownloadReq;
import com.prirator.suitcase.bean.network.request.TANoteUploadReq;
import com.prirator.suitcase.bean.network.response.TANoteDownloadResp;
import com.prirator.suitcase.bean.network.response.TANoteUploadResp;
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
import java.util.List;

/**
 * 同步行程助手专栏模块
 */
public class THGallerySyncer extends SyncBaseSyncer implements SyncSyncerInterface {
    private static final SyncModuleType moduleType = SyncModuleType.SyncModuleTAGallery;
    /**
     * Rows selected by upload(). requestUploadData slices them by the module's upload index, and
     * they are cleared once upload finishes.
     */
    private ArrayList<Module> pendingGalleryItems = new ArrayList<Module>();

    public THGallerySyncer(Activity activity, SyncManager.ProgressListener progressListener, SyncCallback syncCallback) {
        super(activity, progressListener, syncCallback);
        // Without a stored version the syncer starts from "0", so the first sync downloads from
        // the beginning.
        String localVersion = SyncVersionManager.getInstance().getLocalMaxVersion(SyncModuleType.SyncModuleTAGallery);
        if (!XYZUtils.isEmpty(localVersion)) {
            setLocalMaxVersion(localVersion);
        } else {
            setLocalMaxVersion("0");
        }
    }

    private SyncModule getSyncModule() {
        return this.syncCallback.getModule(moduleType);
    }

    /**
     * Left empty; needRequestCount returns false for this module.
     */
    @Override
    public void requestDownloadTotal() {

    }

    @Override
    public boolean needRequestCount() {
        return false;
    }

    @Override
    public void download() {
        requestDownloadData();
    }

    @Override
    public void upload() {
        // Pending rows are those with no serverId, or with a serverId and a status, as expressed
        // through the DBManagerWithUser condition helpers.
        pendingGalleryItems = DBManagerWithUser.getInstance(DBManagerWithUser.TA_GALLERY).selectNoUserId("TB_TravelGallery",
                "(" + DBManagerWithUser.getNullCondition("serverId", true) + " OR (" + DBManagerWithUser.getNotNullCondition("serverId", true) + " AND "
                        + DBManagerWithUser.getNotNullCondition("status", true) + "))", null, TravelGalleryItem.class);

        SyncModule module = getSyncModule();
        module.setUploadTotal(pendingGalleryItems.size());
        // With nothing pending, the module is marked uploaded and reported done without any
        // request.
        if (pendingGalleryItems.size() == 0) {
            module.setUploaded(true);
            syncCallback.syncDidSyncedModule(moduleType);
        } else {
            requestUploadData();
        }
    }

    public void requestDownloadData() {
        SyncModule module = getSyncModule();
        TANoteDownloadReq request = new TANoteDownloadReq();
        request.setUserId(getUserId());
        request.setDeviceNo(getDeviceNO());
        request.setVersion(getLocalMaxVersion());
        // Pages are 1-based: with a page size of 20 and a download index of 40, start is 3.
        request.setStart(module.getDownloadIndex() / SyncModule.DOWNLOAD_PAGE_SIZE + 1);
        request.setBatchSize(SyncModule.DOWNLOAD_PAGE_SIZE);
        downloadHttp.post(request);

        // per is capped at the download total and then divided by it in integer arithmetic.
        int per = Math.min(request.getStart() * SyncModule.DOWNLOAD_PAGE_SIZE, module.getDownloadTotal());
        syncCallback.syncProgressChanged(TripHelperSyncer.THProgressCount + TripHelperSyncer.THProgressPer
                * 10 + per / module.getDownloadTotal() * TripHelperSyncer.THProgressPer, mActivity
                .getString(R.string.main_page_griditem_travelassistant_not_jour));
    }

    public void requestUploadData() {
        SyncModule module = getSyncModule();
        TANoteUploadReq request = new TANoteUploadReq();
        request.setUserId(getUserId());
        request.setDeviceNo(getDeviceNO());
        // A pending list that fits in one page is sent whole and the index jumps to its size.
        // Otherwise the slice from the current index is sent.
        if (pendingGalleryItems.size() <= SyncModule.UPLOAD_PAGE_SIZE) {
            request.setModules(pendingGalleryItems);
            module.setUploadIndex(pendingGalleryItems.size());
        } else {
            List<Module> uploadTravelgalleries = ListUtils.subList(pendingGalleryItems, module.getUploadIndex(), module.getUploadIndex() + SyncModule.UPLOAD_PAGE_SIZE);
            ArrayList<Module> galleryArrayList = new ArrayList<Module>(uploadTravelgalleries);
            request.setModules(galleryArrayList);
            // The index advances by one page, capped at the list size: with a page of 50 and 120
            // rows it moves 0, 50, 100, 120.
            module.setUploadIndex(Math.min(module.getUploadIndex() + SyncModule.UPLOAD_PAGE_SIZE, pendingGalleryItems.size()));
        }
        uploadHttp.post(request);

        int per = Math.min(module.getUploadIndex(), pendingGalleryItems.size());
        // Multiplying before dividing keeps partial pages: 50 of 120 rows with THProgressPer 5
        // adds 250/120 = 2.
        syncCallback.syncProgressChanged(TripHelperSyncer.THProgressCount + TripHelperSyncer.THProgressPer
                * 11 + per * TripHelperSyncer.THProgressPer / module.getUploadTotal(), mActivity
                .getString(R.string.main_page_griditem_travelassistant_not_jour));
    }

    private WHttp<TANoteDownloadResp> downloadHttp = new WHttp<TANoteDownloadResp>() {
        @Override
        public Class<TANoteDownloadResp> getType() {
            return TANoteDownloadResp.class;
        }

        @Override
        public void onError() {
            syncCallback.syncFailed(mActivity.getString(R.string.network_error));
        }

        @Override
        public void onFailure(TANoteDownloadResp data) {
            HttpLog.logE("THGallerySyncer download failure");
            // A non-zero result reports a generic failure. Otherwise lock code -1 reports a locked
            // account and -2 forces re-login; other lock codes make no callback.
            if (data.getResult() != 0) {
                syncCallback.syncFailed("出错了");
            } else if (data.getResponse().getLockCode() != 0) {
                if (data.getResponse().getLockCode() == -1) {
                    syncCallback.syncFailed(mActivity.getString(R.string.login_page_fragment_lock));
                } else if (data.getResponse().getLockCode() == -2) {
                    SharedPreferenceUtil.removeKey("userId");
                    syncCallback.syncUserChanged();
                }
            }
        }

        @Override
        public void onSuccess(TANoteDownloadResp data) {
            SyncModule module = getSyncModule();
            // A missing or empty note list is not passed on; instead the module's download total
            // is set to 0.
            if (!XYZUtils.isEmpty(data.getResponse().getTripNoteResDtoList())) {
                module.receiveDownlloadResponse(data);
            } else {
                module.setDownloadTotal(0);
            }
            if (module.isDownloaded()) {
                // 下载完成
                syncCallback.syncDidSyncedModule(moduleType);
            } else {
                // Waits 100 ms before the next page, ignoring any interruption.
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
                requestDownloadData();
            }
        }
    };

    private WHttp<TANoteUploadResp> uploadHttp = new WHttp<TANoteUploadResp>() {
        @Override
        public Class<TANoteUploadResp> getType() {
            return TANoteUploadResp.class;
        }

        @Override
        public void onError() {
            syncCallback.syncFailed(mActivity.getString(R.string.network_error));
        }

        @Override
        public void onFailure(TANoteUploadResp data) {
            HttpLog.logE("THGallerySyncer upload failure");
            // Exceptions thrown while reading the failure body, such as a missing response, are
            // reported as a failed sync.
            try {
                if (data.getResult() != 0) {
                    syncCallback.syncFailed("出错了");
                } else if (data.getResponse().getLockCode() != 0) {
                    if (data.getResponse().getLockCode() == -1) {
                        syncCallback.syncFailed(mActivity.getString(R.string.login_page_fragment_lock));
                    } else if (data.getResponse().getLockCode() == -2) {
                        SharedPreferenceUtil.removeKey("userId");
                        syncCallback.syncUserChanged();
                    }
                }
            } catch (Exception e) {
                syncCallback.syncFailed("出错了");
                syncCallback.syncFailed("服务器返回数据异常，检查请求参数");
            }
        }

        @Override
        public void onSuccess(TANoteUploadResp data) {
            SyncModule module = getSyncModule();
            module.receiveUploadResponse(data);
            // Once everything is uploaded, the pending list is cleared before the module is
            // reported done.
            if (module.isUploaded()) {
                pendingGalleryItems.clear();
                syncCallback.syncDidSyncedModule(moduleType);
            } else {
                // Requests garbage collection between upload pages, then sends the next slice.
                System.gc();
                requestUploadData();
            }
        }
    };
}
