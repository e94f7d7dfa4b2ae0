/*
 * Runs the hotel sync module against the server, paging downloads by version and page number and
 * uploading pending local hotel rows in chunks, with progress and outcome reported through
 * syncCallback. download() sends the first page. Each successful page is handed to the module from
 * syncCallback.getModule, and the next page is requested only from the previous page's onSuccess,
 * so one request is in flight at a time. upload() selects pending TB_Hoteled rows into
 * pendingHotels and sends them in UPLOAD_PAGE_SIZE slices, chaining the same way. Failed responses
 * map lock code -1 to a lock message and -2 to removing the stored userId and signalling a user
 * change.
 */
package com.prirator.suitcase.manager.sync.travelhelper;

import android.app.Activity;
import android.util.Log;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.network.request.TAHotelDownloadReq;
import com.prirator.suitcase.bean.network.request.TAHotelUploadReq;
import com.prirator.suitcase.bean.network.response.TAHotelDownloadResp;
import com.prirator.suitcase.bean.network.response.TAHotelUploadResp;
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
 * 同步主逻辑，并在syncCallback告知同步进度及状态
 */
public class THHotelSyncer extends SyncBaseSyncer implements SyncSyncerInterface {
    /**
     * Key for looking up this module and for reporting its completion.
     */
    private static final SyncModuleType moduleType = SyncModuleType.SyncModuleTAHotel;// 当前的同步module类型
    // 一次同步中需要同步到服务器的item列表
    private ArrayList<com.prirator.suitcase.bean.db.Module> pendingHotels = new ArrayList<com.prirator.suitcase.bean.db.Module>();

    /**
     * 下载的WHttp
     */
    private WHttp<TAHotelDownloadResp> downloadHttp =
        new WHttp<TAHotelDownloadResp>() {

            @Override
            public Class<TAHotelDownloadResp> getType() {
                return TAHotelDownloadResp.class;
            }

            @Override
            public void onError() {
                // A transport error ends the sync with the network error message; it is not
                // retried.
                syncCallback.syncFailed(mActivity.getString(R.string.network_error));
            }

            @Override
            public void onFailure(TAHotelDownloadResp entity) {
                HttpLog.logE("THHotelSyncer download failure"); 
                try {
                    // A non-zero result fails with a generic message. With result 0 only lockCode
                    // is read, and a lockCode other than -1 or -2 leads to no callback.
                    if (entity.getResult() != 0) {
                        syncCallback.syncFailed("出错了");
                    } else {
                        if (entity.getResponse().getLockCode() != 0) {
                            if (entity.getResponse().getLockCode() == -1) {// 用户锁定
                                syncCallback.syncFailed(mActivity.getString(R.string.login_page_fragment_lock));
                            } else if (entity.getResponse().getLockCode() == -2) {
                                SharedPreferenceUtil.removeKey("userId");
                                syncCallback.syncUserChanged();

                            }

                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the entity, such as a null response, is logged
                    // and reported as a data error.
                    Log.e("sync", XYZUtils.isEmpty(e.getMessage()) ? "异常" : e.getMessage());
                    syncCallback.syncFailed("服务器返回数据异常，检查请求参数");
                }
            }

            @Override
            public void onSuccess(TAHotelDownloadResp entity) {

                SyncModule travelhotelModule = getSyncModule();

                // An empty page merges nothing and sets the download total to 0.
                if (!XYZUtils.isEmpty(entity.getResponse().getTripHotelResDtoList())) {
                    travelhotelModule.receiveDownlloadResponse(entity);
                } else {
                    travelhotelModule.setDownloadTotal(0);
                }

                // While the module is not downloaded, the next page is requested after a 100 ms
                // pause on the callback's thread; an interrupt only cuts the pause short.
                if (travelhotelModule.isDownloaded()) {
                    syncCallback.syncDidSyncedModule(moduleType);
                } else {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }
                    requestDownloadData();
                    
                }
            }
        };
        
    /**
     * 上传的WHttp
     */
    private WHttp<TAHotelUploadResp> uploadHttp =
            new WHttp<TAHotelUploadResp>() {

                @Override
                public Class<TAHotelUploadResp> getType() {
                    return TAHotelUploadResp.class;
                }

                @Override
                public void onError() {
                    syncCallback.syncFailed(mActivity.getString(R.string.network_error));
                }

                @Override
                public void onFailure(TAHotelUploadResp entity) {
                    // Handles failures the same way as the download callback.
                    HttpLog.logE("THHotelSyncer upload failure");
                    try {
                        if (entity.getResult()!=0) {
                            syncCallback.syncFailed("出错了");
                        } else {
                            if (entity.getResponse().getLockCode() != 0) {
                                if (entity.getResponse().getLockCode() == -1) {// 用户锁定
                                    syncCallback.syncFailed(mActivity.getString(R.string.login_page_fragment_lock));
                                } else if (entity.getResponse().getLockCode() == -2) {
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
                public void onSuccess(TAHotelUploadResp entity) {

                    SyncModule travelhotelModule = getSyncModule();
                    // The response is applied to the local table before isUploaded is checked.
                    travelhotelModule.receiveUploadResponse(entity);
                    if (travelhotelModule.isUploaded()) {
                        // Emptying the list after the last chunk frees the rows; otherwise the
                        // next slice is taken from the module's uploadIndex.
                        pendingHotels.clear();
                        syncCallback.syncDidSyncedModule(moduleType);
                    } else {
                        System.gc();
                        requestUploadData();
                    }
                }
            };
            
            public THHotelSyncer(Activity activity, SyncManager.ProgressListener pl, SyncCallback syncCallback) {
                super(activity, pl, syncCallback);
                // Starts from the stored max version, or "0" when none is stored, so a first sync
                // sends version 0.
                String version = SyncVersionManager.getInstance().getLocalMaxVersion(SyncModuleType.SyncModuleTAHotel);
                if (!XYZUtils.isEmpty(version)) {
                    setLocalMaxVersion(version);
                } else {
                    setLocalMaxVersion("0");
                }
                
            }

            /**
             * 获取当前的同步Module
             */
            private SyncModule getSyncModule() {
                // Module state such as indexes and totals lives in the object returned by the
                // callback, not in this syncer.
                return syncCallback.getModule(moduleType);
            }
            
            @Override
            public void download() {
                requestDownloadData();

            }

            @Override
            public void upload() {
                // Pending rows are those with no serverId, or with a serverId and a set
                // syncStatus. The query result replaces any list from an earlier run.
                pendingHotels = DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL)
                        .selectNoUserId(
                                "TB_Hoteled",
                                "("
                                        + DBManagerWithUser.getNullCondition("serverId",
                                                true)
                                        + " OR ("
                                        + DBManagerWithUser.getNotNullCondition("serverId",
                                                true)
                                        + " AND " + DBManagerWithUser.getNotNullCondition("syncStatus",
                                                true) + "))",
                                null, HoteledItem.class);

                SyncModule hotelModule = getSyncModule();
                hotelModule.setUploadTotal(pendingHotels.size());

                // With nothing to send, the module is marked uploaded and completion is reported
                // at once, without a request.
                if (pendingHotels.size() == 0) {
                    hotelModule.setUploaded(true);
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

            /**
             * 请求下载数据
             */
            public void requestDownloadData() {
                SyncModule hotelModule = getSyncModule();

                TAHotelDownloadReq mDownReq = new TAHotelDownloadReq();
                mDownReq.setUserId(getUserId());
                mDownReq.setDeviceNo(getDeviceNO());
                mDownReq.setVersion(getLocalMaxVersion());
                // Page numbers start at 1 and come from the download index; with a page size of
                // 20, index 40 gives page 3.
                mDownReq.setStart(hotelModule.getDownloadIndex() / SyncModule.DOWNLOAD_PAGE_SIZE + 1);
                mDownReq.setBatchSize(SyncModule.DOWNLOAD_PAGE_SIZE);
                downloadHttp.post(mDownReq);

                // Progress is THProgressCount plus six THProgressPer bands, plus downloadIndex /
                // total of one more band, with the index capped at the total.
                int downloadIndex = Math.min(mDownReq.getStart() * SyncModule.DOWNLOAD_PAGE_SIZE, hotelModule.getDownloadTotal());
                syncCallback.syncProgressChanged(
                           TripHelperSyncer.THProgressCount
                                        + TripHelperSyncer.THProgressPer * 6
                                        + (downloadIndex / hotelModule.getDownloadTotal())
                                        * TripHelperSyncer.THProgressPer,
                           mActivity.getString(R.string.main_page_griditem_travelassistant_not_jour));
            }
            
            /**
             * 请求上传数据
             */
            public void requestUploadData() {
                SyncModule hotelModule = getSyncModule();

                TAHotelUploadReq mUpReq = new TAHotelUploadReq();
                mUpReq.setUserId(getUserId());
                mUpReq.setDeviceNo(getDeviceNO());

                // A list that fits in one page is sent whole and uploadIndex jumps to its size;
                // otherwise the next slice is sent. With page size 20 and 45 rows, uploadIndex
                // goes 20, 40, 45 over three requests.
                if (pendingHotels.size() <= SyncModule.UPLOAD_PAGE_SIZE) {
                    mUpReq.setModules(pendingHotels);
                    hotelModule.setUploadIndex(pendingHotels.size());
                } else {
                    // The slice is copied into a new ArrayList before it is set on the request.
                    mUpReq.setModules(new ArrayList<com.prirator.suitcase.bean.db.Module>(ListUtils.subList(
                            pendingHotels, hotelModule.getUploadIndex(),
                            hotelModule.getUploadIndex() + SyncModule.UPLOAD_PAGE_SIZE)));
                    hotelModule.setUploadIndex(Math.min(hotelModule.getUploadIndex() + SyncModule.UPLOAD_PAGE_SIZE,
                            pendingHotels.size()));
                }
                
                // uploadIndex was advanced before sending, so the progress below counts rows
                // already sent rather than rows confirmed.
                uploadHttp.post(mUpReq);
                
                // Progress uses the band after seven THProgressPer steps; multiplying before
                // dividing keeps part of a band, so 20 of 45 rows with a band of 9 adds 180/45 =
                // 4.
                int uploadIndex = Math.min(hotelModule.getUploadIndex(), pendingHotels.size());
                syncCallback.syncProgressChanged(
                         TripHelperSyncer.THProgressCount
                                      + TripHelperSyncer.THProgressPer * 7
                                      + uploadIndex * TripHelperSyncer.THProgressPer
                                      / hotelModule.getUploadTotal(),
                        mActivity.getString(R.string.main_page_griditem_travelassistant_not_jour));
            }
            
            private void updateTripHelperSummaryInfo() {
                
            }

}
