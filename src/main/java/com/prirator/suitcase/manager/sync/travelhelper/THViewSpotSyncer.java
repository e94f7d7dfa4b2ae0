/*
 * Drives the viewspot part of trip-helper sync over HTTP, paging through downloads and uploads and
 * reporting each step to a SyncCallback. download posts a request built from the local max version
 * and the module's download index; each successful reply is handed to the SyncModule, and another
 * page is requested until the module reports it is downloaded. upload loads the pending
 * TB_ViewedSpot rows into pendingSpots and posts them in UPLOAD_PAGE_SIZE slices, with the
 * module's upload index marking progress. Failures, account lock codes and user changes end the
 * sync through the callback, and progress is reported after each post.
 */
package com.prirator.suitcase.manager.sync.travelhelper;

import android.app.Activity;
import android.util.Log;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.bean.network.request.TAViewspotDownloadReq;
import com.prirator.suitcase.bean.network.request.TAViewspotUploadReq;
import com.prirator.suitcase.bean.network.response.TAViewspotDownloadResp;
import com.prirator.suitcase.bean.network.response.TAViewspotUploadResp;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.http.WHttp;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.manager.SyncVersionManager;
import com.prirator.suitcase.manager.sync.SyncBaseSyncer;
import com.prirator.suitcase.manager.sync.SyncManager;
import com.prirator.suitcase.manager.sync.SyncModule;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.manager.sync.impl.SyncCallback;
import com.prirator.suitcase.manager.sync.impl.SyncSyncerInterface;

import java.util.ArrayList;

public class THViewSpotSyncer extends SyncBaseSyncer implements SyncSyncerInterface {
    private static final SyncModuleType moduleType = SyncModuleType.SyncModuleTAViewSpot;
    /**
     * Rows selected by upload and sliced by requestUploadData; cleared once the module reports
     * every page uploaded.
     */
    private ArrayList<Module> pendingSpots = new ArrayList<Module>();

    public THViewSpotSyncer(Activity activity, SyncManager.ProgressListener listener,
                         SyncCallback callback) {
        super(activity, listener, callback);
        // With no stored version the download starts from version "0".
        String version = SyncVersionManager.getInstance().getLocalMaxVersion(SyncModuleType.SyncModuleTAViewSpot);
        if (!XYZUtils.isEmpty(version)) {
            this.setLocalMaxVersion(version);
        } else {
            this.setLocalMaxVersion("0");
        }
    }

    /**
     * Looks up this module's SyncModule from the callback; every request and reply path reads its
     * indexes and totals from it.
     */
    private SyncModule getSyncModule() {
        return this.syncCallback.getModule(moduleType);
    }

    // 不需要单独请求数据总数
    @Override
    public boolean needRequestCount() {
        return false;
    }

    /**
     * Left empty because needRequestCount returns false.
     */
    @Override
    public void requestDownloadTotal() {
    }

    // 下载数据
    @Override
    public void download() {
        requestDownloadData();
    }

    @Override
    public void upload() {
        // Pending rows match DBManagerWithUser's null condition on serverId, or its not-null
        // conditions on both serverId and status.
        pendingSpots = DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).selectNoUserId("TB_ViewedSpot",
                                "(" + DBManagerWithUser.getNullCondition("serverId", true) + " OR ("
                                + DBManagerWithUser.getNotNullCondition("serverId", true) + " AND "
                                + DBManagerWithUser.getNotNullCondition("status", true) + "))",
                                null, ViewedSpotItem.class);
        SyncModule syncModule = this.getSyncModule();
        syncModule.setUploadTotal(this.pendingSpots.size());
        // With nothing to send no request is posted and the module is reported finished right
        // away.
        if (this.pendingSpots.size() == 0) {
            syncModule.setUploaded(true);
            this.syncCallback.syncDidSyncedModule(THViewSpotSyncer.moduleType);
        } else {
            this.requestUploadData();
        }
    }

    private WHttp<TAViewspotDownloadResp> downloadHttp = new WHttp<TAViewspotDownloadResp>() {
        @Override
        public Class<TAViewspotDownloadResp> getType() {
            return TAViewspotDownloadResp.class;
        }

        @Override
        public void onError() {
            syncCallback.syncFailed(mActivity.getString(R.string.network_error));
        }

        @Override
        public void onFailure(TAViewspotDownloadResp result) {
            // A non-zero result is a generic failure. With result 0, lock code -1 reports a locked
            // account, -2 removes the stored userId and reports a user change, and other lock
            // codes send no callback. Any exception, such as a missing response body, becomes a
            // failure message.
            try {
                if (result.getResult() != 0) {
                    syncCallback.syncFailed("出错了");
                } else {
                    if (result.getResponse().getLockCode() != 0) {
                        if (result.getResponse().getLockCode() == -1) {
                            syncCallback.syncFailed(mActivity
                                    .getString(R.string.login_page_fragment_lock));
                        } else if (result.getResponse().getLockCode() == -2) {
                            SharedPreferenceUtil.removeKey("userId");
                            syncCallback.syncUserChanged();
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("sync", XYZUtils.isEmpty(e.getMessage()) ? "异常" : e.getMessage());
                syncCallback.syncFailed("服务器返回数据异常，检查请求参数");
            }
        }

        @Override
        public void onSuccess(TAViewspotDownloadResp result) {
            SyncModule module = getSyncModule();
            // 下载到了数据
            if (!XYZUtils.isEmpty(result.getResponse().getTripViewspotResDtoList())) {
                module.receiveDownlloadResponse(result);
            } else {
                module.setDownloadTotal(0);
            }
            if (module.isDownloaded()) {
                syncCallback.syncDidSyncedModule(THViewSpotSyncer.moduleType);
            } else {
                // Each reply starts at most one further page request, so pages are fetched one
                // after another.
                System.gc();
                requestDownloadData();
            }
        }
    };

    private WHttp<TAViewspotUploadResp> uploadHttp = new WHttp<TAViewspotUploadResp>() {
        @Override
        public Class<TAViewspotUploadResp> getType() {
            return TAViewspotUploadResp.class;
        }

        @Override
        public void onError() {
            syncCallback.syncFailed(mActivity.getString(R.string.network_error));
        }

        @Override
        public void onFailure(TAViewspotUploadResp result) {
            // Same handling as the download failure path: result code first, then lock codes -1
            // and -2, with exceptions turned into a failure message.
            try {
                if (result.getResult() != 0) {
                    syncCallback.syncFailed("出错了");
                } else {
                    if (result.getResponse().getLockCode() != 0) {
                        if (result.getResponse().getLockCode() == -1) {
                            syncCallback.syncFailed(mActivity
                                    .getString(R.string.login_page_fragment_lock));
                        } else if (result.getResponse().getLockCode() == -2) {
                            SharedPreferenceUtil.removeKey("userId");
                            syncCallback.syncUserChanged();
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("sync", XYZUtils.isEmpty(e.getMessage()) ? "异常" : e.getMessage());
                syncCallback.syncFailed("服务器返回数据异常，检查请求参数");
            }
        }

        @Override
        public void onSuccess(TAViewspotUploadResp result) {
            SyncModule module = getSyncModule();
            module.receiveUploadResponse(result);

            // Upload goes on page by page from this callback until isUploaded holds; only then is
            // the pending list cleared.
            if (module.isUploaded()) {
                // 清空多余的数据
                pendingSpots.clear();
                syncCallback.syncDidSyncedModule(THViewSpotSyncer.moduleType);
            } else {
                requestUploadData();
            }
        }
    };

    // 请求下载数据
    public void requestDownloadData() {
        SyncModule module = getSyncModule();
        TAViewspotDownloadReq request = new TAViewspotDownloadReq();
        request.setUserId(getUserId());
        request.setDeviceNo(getDeviceNO());
        request.setVersion(this.getLocalMaxVersion());
        // Pages are numbered from 1: with a page size of 50 and a download index of 120, start is
        // 120 / 50 + 1 = 3.
        request.setStart(module.getDownloadIndex() / SyncModule.DOWNLOAD_PAGE_SIZE + 1);
        request.setBatchSize(SyncModule.DOWNLOAD_PAGE_SIZE);
        this.downloadHttp.post(request);

        // Progress sits in the slot after THProgressCount + 4 × THProgressPer, and min keeps the
        // last page from counting past the download total.
        int currentDownloadCount = Math.min(request.getStart() * SyncModule.DOWNLOAD_PAGE_SIZE,
                module.getDownloadTotal());
        syncCallback
                .syncProgressChanged(
                        TripHelperSyncer.THProgressCount + TripHelperSyncer.THProgressPer * 4
                                + ((currentDownloadCount / module.getDownloadTotal() * TripHelperSyncer.THProgressPer)),
                        mActivity.getString(R.string.main_page_griditem_travelassistant_not_jour));
    }

    // 请求上传数据
    public void requestUploadData() {
        SyncModule module = getSyncModule();
        TAViewspotUploadReq request = new TAViewspotUploadReq();
        request.setUserId(getUserId());
        request.setDeviceNo(getDeviceNO());
        // A list that fits in one page is sent whole and the index jumps to its size. Otherwise
        // slices start at the upload index: with 250 rows and a page size of 100, the index moves
        // to 100, then 200, then 250.
        if (this.pendingSpots.size() <= SyncModule.UPLOAD_PAGE_SIZE) {
            request.setModules(this.pendingSpots);
            module.setUploadIndex(this.pendingSpots.size());
        } else {
            request.setModules(new ArrayList<Module>(ListUtils.subList(pendingSpots,
                    module.getUploadIndex(), module.getUploadIndex() + SyncModule.UPLOAD_PAGE_SIZE)));
            module.setUploadIndex(Math.min(module.getUploadIndex() + SyncModule.UPLOAD_PAGE_SIZE,
                    this.pendingSpots.size()));
        }
        this.uploadHttp.post(request);

        // Progress uses the slot after THProgressCount + 5 × THProgressPer; multiplying before
        // dividing by the upload total keeps the share, e.g. 200 × 10 / 250 adds 8 when
        // THProgressPer is 10.
        int currentUploadCount = Math.min(module.getUploadIndex(), this.pendingSpots.size());
        syncCallback
                .syncProgressChanged(
                        TripHelperSyncer.THProgressCount + TripHelperSyncer.THProgressPer * 5
                                + ((currentUploadCount * TripHelperSyncer.THProgressPer / module.getUploadTotal())),
                        mActivity.getString(R.string.main_page_griditem_travelassistant_not_jour));
    }
}
