/*
 * Drives the weather part of the trip-helper sync over HTTP in two paged loops. Download requests
 * pages of weather records from the stored local max version onward, hands each non-empty reply to
 * the weather SyncModule, and keeps requesting until the module reports it is downloaded. Upload
 * selects TB_DayAssistant rows that still need sending and posts them in slices of
 * UPLOAD_PAGE_SIZE, advancing the module's upload index, until the module reports it is uploaded.
 * Both loops report progress and end with syncDidSyncedModule. Failures go to syncFailed, or to
 * syncUserChanged when the lock code is -2.
 */
package com.prirator.suitcase.manager.sync.travelhelper;

import android.app.Activity;
import android.util.Log;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.network.request.TAWeatherDownloadReq;
import com.prirator.suitcase.bean.network.request.TAWeatherUploadReq;
import com.prirator.suitcase.bean.network.response.TAWeatherDownloadResp;
import com.prirator.suitcase.bean.network.response.TAWeatherUploadResp;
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

public class THWeatherSyncer extends SyncBaseSyncer implements SyncSyncerInterface {

    /**
     * Key under which the shared SyncModule is fetched from the callback.
     */
    private static final SyncModuleType moduleType = SyncModuleType.SyncModuleTAWeather;
    /**
     * Rows selected by upload() and sent slice by slice by requestUploadData; emptied after the
     * last upload reply succeeds.
     */
    private ArrayList<Module> pendingDays = new ArrayList<Module>();

    public THWeatherSyncer(Activity activity, SyncManager.ProgressListener listener, SyncCallback callback) {
        super(activity, listener, callback);
        // The stored local max version becomes the version sent with download requests; when
        // nothing is stored the version is "0".
        String localMaxVersion = SyncVersionManager.getInstance().getLocalMaxVersion(SyncModuleType.SyncModuleTAWeather);
        if(!XYZUtils.isEmpty(localMaxVersion)){
            setLocalMaxVersion(localMaxVersion);
        }else{
            setLocalMaxVersion("0");
        }
    }
    
    private SyncModule getSyncModule() {
        // Indexes, totals and done flags live on the module obtained from the callback, so this
        // syncer keeps none of them itself.
        return syncCallback.getModule(moduleType);
    }

    @Override
    public void download() {
        Log.d("sync", "开始下载天气数据");
        requestDownloadData();
    }

    @Override
    public void upload() {
        // Selects rows that have no serverId yet, or have one together with a non-null status, and
        // in both cases skips rows whose weathercode is -1.
        String where =
                "(" + DBManagerWithUser.getNullCondition("serverId", true) + " OR ("
                        + DBManagerWithUser.getNotNullCondition("serverId", true) + " AND "
                        + DBManagerWithUser.getNotNullCondition("status", true) + ")) AND "
                        + "weathercode" + " != -1";
        
        
        pendingDays =
                (ArrayList<Module>)DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER).selectNoUserId("TB_DayAssistant",
                                                                                                     where,
                                                                                                     null,
                                                                                                     DayAssistantItem.class);
        
        SyncModule syncModule = getSyncModule();
        // The total is set before any request. requestUploadData divides by it, and it is only
        // called when the total is non-zero. With zero rows the module is marked uploaded and
        // reported done without any request.
        syncModule.setUploadTotal(pendingDays.size());
        if(pendingDays.size() == 0) {
            syncModule.setUploaded(true);
            syncCallback.syncDidSyncedModule(SyncModuleType.SyncModuleTAWeather);
        } else {
            requestUploadData();
        }

    }

    public void requestDownloadData() {
        SyncModule syncModule = getSyncModule();
        TAWeatherDownloadReq request = new TAWeatherDownloadReq();
        request.setUserId(getUserId());
        request.setDeviceNo(getDeviceNO());
        request.setVersion(getLocalMaxVersion());
        // Pages are 1-based and derived from the module's download index; for example, with a page
        // size of 20 an index of 40 requests page 3.
        request.setStart(syncModule.getDownloadIndex() / SyncModule.DOWNLOAD_PAGE_SIZE + 1);
        request.setBatchSize(SyncModule.DOWNLOAD_PAGE_SIZE);
        downloadHttp.post(request);
        
        // Progress uses the end of the requested page capped at the total; for example, page 3 of
        // size 20 with 50 records gives min(60, 50) = 50. The weather download fills the slot that
        // starts two THProgressPer units past THProgressCount.
        int downloadIndex = Math.min((request.getStart() * SyncModule.DOWNLOAD_PAGE_SIZE), syncModule.getDownloadTotal());
        syncCallback.syncProgressChanged(TripHelperSyncer.THProgressCount + TripHelperSyncer.THProgressPer
                                                 * 2
                                                 + (downloadIndex / syncModule.getDownloadTotal())
                                                 * TripHelperSyncer.THProgressPer,
                                         mActivity.getString(R.string.main_page_griditem_travelassistant_not_jour));
    }

    public void requestUploadData() {
        SyncModule syncModule = getSyncModule();
        TAWeatherUploadReq request = new TAWeatherUploadReq();
        request.setUserId(getUserId());
        request.setDeviceNo(getDeviceNO());
        
        // If everything fits in one page, the whole list is sent and the index jumps to its size.
        // Otherwise a copy of the slice starting at the current index is sent.
        if(pendingDays.size() <= SyncModule.UPLOAD_PAGE_SIZE) {
            request.setModules(pendingDays);
            syncModule.setUploadIndex(pendingDays.size());
            Log.d("sync", "天气数据" + "本次需上传:" + syncModule.getUploadTotal() + ",开始索引:" + syncModule.getUploadIndex());
        } else {
            request.setModules(new ArrayList<Module>(ListUtils.subList(pendingDays, syncModule.getUploadIndex(), syncModule.getUploadIndex() + SyncModule.UPLOAD_PAGE_SIZE)));
            // The index advances by one page, capped at the list size; for example, 45 rows with
            // page size 20 give indexes 20, 40 and then min(60, 45) = 45 over three requests.
            syncModule.setUploadIndex(Math.min((syncModule.getUploadIndex() + SyncModule.UPLOAD_PAGE_SIZE), pendingDays.size()));
            Log.d("sync", "天气数据" + "本次需上传:" + syncModule.getUploadTotal() + ",开始索引:" + syncModule.getUploadIndex());
        }
        uploadHttp.post(request);

        // Upload progress fills the slot that starts three THProgressPer units past
        // THProgressCount, multiplying before dividing; for example, index 20 of 45 adds 20 *
        // THProgressPer / 45.
        int uploadIndex = Math.min(syncModule.getUploadIndex(), pendingDays.size());
        syncCallback.syncProgressChanged(TripHelperSyncer.THProgressCount + TripHelperSyncer.THProgressPer
                                                 * 3
                                                 + uploadIndex * TripHelperSyncer.THProgressPer
                                                 / syncModule.getUploadTotal(),
                                         mActivity.getString(R.string.main_page_griditem_travelassistant_not_jour));
    }


    @Override
    public void requestDownloadTotal() {
        // 忽略
    }

    /**
     * Reports that no count request is needed before downloading; the download loop instead ends
     * through the module's isDownloaded check after each page.
     */
    @Override
    public boolean needRequestCount() {
        return false;
    }

    /**
     * Each successful reply either finishes the module or requests the next page, so the download
     * loop ends only through isDownloaded, a failure reply or a network error.
     */
    private WHttp<TAWeatherDownloadResp> downloadHttp = new WHttp<TAWeatherDownloadResp>() {

        @Override
        public Class<TAWeatherDownloadResp> getType() {
            return TAWeatherDownloadResp.class;
        }

        @Override
        public void onError() {
            // A network-level error fails the whole sync with the network_error text, and no retry
            // is made.
            syncCallback
                    .syncFailed(mActivity.getString(R.string.network_error));
            Log.e("sync", "下载天气数据错误");
        }

        @Override
        public void onFailure(TAWeatherDownloadResp response) {
            Log.e("sync", "下载天气数据异常");
            // A null response or body throws inside this block, and the catch turns that into a
            // generic server-data failure. A non-zero result fails the sync. With result 0, lock
            // code -1 fails with the login_page_fragment_lock text and -2 clears the stored userId
            // and signals a user change. Any other lock code reports nothing.
            try{
                if(response.getResult() != 0){
                    syncCallback.syncFailed("出错了");
                } else if(response.getResponse().getLockCode() != 0){
                    if(response.getResponse().getLockCode() == -1){
                        syncCallback.syncFailed(mActivity.getString(R.string.login_page_fragment_lock));
                    } else if(response.getResponse().getLockCode() == -2){
                        SharedPreferenceUtil.removeKey("userId");// 清除上次登录用户
                        syncCallback.syncUserChanged();
                    }
                }
                
            }catch(Exception e){
                Log.e("sync",XYZUtils.isEmpty(e.getMessage())?"异常":e.getMessage());
                syncCallback.syncFailed("服务器返回数据异常，检查请求参数");
            }
        }

        @Override
        public void onSuccess(TAWeatherDownloadResp response) {
            Log.d("sync", "下载天气数据成功");
            SyncModule syncModule = getSyncModule();
            // An empty or missing list sets the download total to 0 instead of passing the reply
            // on, and the isDownloaded check below then decides whether to stop.
            if(!XYZUtils.isEmpty(response.getResponse().getTripWeatherResDtoList())) {
                syncModule.receiveDownlloadResponse(response);
            } else {
                syncModule.setDownloadTotal(0);
            }
            
            if(syncModule.isDownloaded()){
                syncCallback.syncDidSyncedModule(SyncModuleType.SyncModuleTAWeather);
            } else {
                requestDownloadData();
            }
        }
    };

    /**
     * Mirrors the download callback: each success hands the reply to the module, then either
     * finishes the module or sends the next slice of pendingDays.
     */
    private WHttp<TAWeatherUploadResp> uploadHttp = new WHttp<TAWeatherUploadResp>() {

        @Override
        public Class<TAWeatherUploadResp> getType() {
            return TAWeatherUploadResp.class;
        }

        @Override
        public void onError() {
            syncCallback
                    .syncFailed(mActivity.getString(R.string.network_error));
            Log.e("sync", "网络异常");
        }

        @Override
        public void onFailure(TAWeatherUploadResp response) {
            Log.e("sync", "上传天气数据异常");
            try{
                // Uses the same result and lock-code handling as the download failure path,
                // including clearing userId on -2.
                if(response.getResult() != 0){
                    syncCallback.syncFailed("出错了");
                } else if(response.getResponse().getLockCode()!= 0){
                    if(response.getResponse().getLockCode() == -1){
                        syncCallback.syncFailed(mActivity.getString(R.string.login_page_fragment_lock));
                    } else if(response.getResponse().getLockCode() == -2){
                        SharedPreferenceUtil.removeKey("userId");// 清除上次登录用户
                        syncCallback.syncUserChanged();
                    }
                }
                
            }catch(Exception e){
                Log.e("sync",XYZUtils.isEmpty(e.getMessage())?"异常":e.getMessage());
                syncCallback
                .syncFailed("服务器返回数据异常，检查请求参数");
            }
        }

        @Override
        public void onSuccess(TAWeatherUploadResp response) {
            Log.e("sync", "上传天气数据成功");
            SyncModule syncModule = getSyncModule();
            syncModule.receiveUploadResponse(response);
            if(syncModule.isUploaded()){
                // pendingDays is emptied only after the final slice succeeds, because until then
                // requestUploadData slices it using the module's upload index.
                pendingDays.clear();
                syncCallback.syncDidSyncedModule(SyncModuleType.SyncModuleTAWeather);
            } else {
                requestUploadData();
            }
        }
    };
}
