/*
 * Builds the server requests for each step of a data sync: lock, status check, frame download,
 * frame upload and unlock. It also starts image download and upload, and reports every outcome
 * through a SyncNetCallback or an ImageDownOrUpListener. Request fields come from the SyncDataIF
 * passed to setSyncDataIF and from the SyncDataModelIF given to the constructor. Every step except
 * lock and unlock reads the sync data, so setSyncDataIF must come first. The steps do not chain
 * each other; SyncPresenter calls them in order from its callbacks.
 */
package com.prirator.suitcase.sync;

import android.content.Context;

import com.prirator.suitcase.bean.network.request.LockReq;
import com.prirator.suitcase.bean.network.request.UnLockReq;
import com.prirator.suitcase.bean.network.response.LockResp;
import com.prirator.suitcase.bean.network.response.UnLockResp;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.common.http.DefaultJsonParserProxy;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.http.RequestListener;
import com.prirator.suitcase.common.util.DeviceUtil;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.sync.bean.req.FrameDownloadReq;
import com.prirator.suitcase.sync.bean.req.FrameUploadReq;
import com.prirator.suitcase.sync.bean.req.SyncCheckStatusReq;
import com.prirator.suitcase.sync.bean.resp.CheckStatusResp;
import com.prirator.suitcase.sync.bean.resp.FrameDownloadResp;
import com.prirator.suitcase.sync.bean.resp.FrameUploadResp;
import com.prirator.suitcase.sync.impl.ImageDownOrUpListener;
import com.prirator.suitcase.sync.impl.SyncDataIF;
import com.prirator.suitcase.sync.impl.SyncDataModelIF;
import com.prirator.suitcase.sync.impl.SyncNetCallback;
import com.prirator.suitcase.sync.impl.SyncNetModelIF;

public class SyncNetMode implements SyncNetModelIF {

    private Context context;

    /**
     * Per-type data model that supplies the request payloads and versions, and takes in download
     * and upload results.
     */
    private SyncDataModelIF syncDataModelIF;

    /**
     * Null until setSyncDataIF is called; the status, frame and image methods read it on every
     * call.
     */
    private SyncDataIF syncDataIF;

    /**
     * Kept only so cancel can reach the transfer in progress; each downLoadImg call replaces it
     * with a new instance.
     */
    private ImageDownLoader imageDownLoader;

    private ImageUploader imageUploader;

    public SyncNetMode(Context context, SyncDataModelIF syncDataModelIF) {
        this.context = context;
        this.syncDataModelIF = syncDataModelIF;
    }

    @Override
    public void lock(final SyncNetCallback<LockResp> callback) {
        LockReq lockReq = new LockReq();
        // The user id is read from shared preferences and falls back to an empty string when none
        // is stored.
        lockReq.setUserId(SharedPreferenceUtil.getString("userId", ""));
        // The device code goes with the user id so the server can tell which device holds the
        // lock.
        lockReq.setDeviceNo(DeviceUtil.deviceCode(MyApplication.getInstance()));
        FocusHttpClient.getInstance().requestGet(context, lockReq, LockResp.class,
                new RequestListener<LockResp>() {
                    @Override
                    public void onRequestSuccess(LockResp result) {
                        // Only a non-null response with result 0 counts as success. Otherwise
                        // error(null) is called, so callers must accept a null HttpError. The lock
                        // code inside the response is checked by the presenter, not here.
                        if (result != null && result.getResult() == 0) {
                            callback.success(result);
                        } else {
                            callback.error(null);
                        }

                    }

                    @Override
                    public void onRequestError(HttpError error) {
                        callback.error(error);
                    }
                });
    }

    @Override
    public void checkSyncStatus(final SyncNetCallback<CheckStatusResp> callback) {
        SyncCheckStatusReq syncCheckStatusReq = new SyncCheckStatusReq();
        syncCheckStatusReq.setType(String.valueOf(getSyncDataIF().getSyncType()));
        syncCheckStatusReq.setMaxVersion(getSyncDataModel().getMaxVersion());
        syncCheckStatusReq.setVersionList(getSyncDataModel().getVersionList(getSyncDataIF()));
        syncCheckStatusReq.setIsAllSync(String.valueOf(getSyncDataIF().isAllSync()));
        // Unlike lock and unlock, this request passes DefaultJsonParserProxy to parse the
        // response.
        FocusHttpClient.getInstance().requestGet(getContext(), syncCheckStatusReq,
                CheckStatusResp.class,
                new RequestListener<CheckStatusResp>() {
                    @Override
                    public void onRequestSuccess(CheckStatusResp result) {
                        // Any non-null response is passed on without checking its result code; the
                        // presenter decides from needSync.
                        if (result != null) {
                            callback.success(result);
                        } else {
                            callback.error(null);
                        }
                    }

                    @Override
                    public void onRequestError(HttpError error) {
                        callback.error(error);
                    }
                }, new DefaultJsonParserProxy());
    }

    @Override
    public void downLoadFrame(final SyncNetCallback<FrameDownloadResp> callback) {
        FrameDownloadReq frameDownloadReq = new FrameDownloadReq();
        frameDownloadReq.setDataFrame(
                getSyncDataModel().getFrameDownloadParamsJson(getSyncDataIF()));
        // The max version is sent only for a full sync (isAllSync equal to 1). For any other value
        // the request carries no max version, though the isAllSync flag is still sent.
        if (getSyncDataIF().isAllSync() == 1) {
            frameDownloadReq.setMaxVersion(getSyncDataModel().getMaxVersion());
        }
        frameDownloadReq.setIsAllSync(String.valueOf(getSyncDataIF().isAllSync()));
        frameDownloadReq.setType(String.valueOf(getSyncDataIF().getSyncType()));
        FocusHttpClient.getInstance().requestGet(getContext(), frameDownloadReq,
                FrameDownloadResp.class,
                new RequestListener<FrameDownloadResp>() {
                    @Override
                    public void onRequestSuccess(FrameDownloadResp result) {
                        if (result != null && result.getResult() == 0) {
                            // The model stores the downloaded frame before the callback runs, so
                            // the next step (image download) already sees the new data.
                            getSyncDataModel().receiveDownloadFrameResult(result);
                            callback.success(result);
                        } else {
                            callback.error(null);
                        }
                    }

                    @Override
                    public void onRequestError(HttpError error) {
                        callback.error(error);
                    }
                }, new DefaultJsonParserProxy());
    }

    @Override
    public void uploadFrame(final SyncNetCallback<FrameUploadResp> callback) {
        // The request is built with the list key that matches the sync type, for example
        // "mTripBillDtoList" for type 3.
        FrameUploadReq frameUploadReq = new FrameUploadReq(
                getFrameUploadKey(getSyncDataIF().getSyncType()));
        frameUploadReq.setType(String.valueOf(getSyncDataIF().getSyncType()));
        frameUploadReq.setDataFrame(getSyncDataModel().getFrameUploadParamsJson(getSyncDataIF()));
        // Frame upload is the only POST; the other steps use GET.
        FocusHttpClient.getInstance().requestPost(getContext(), frameUploadReq,
                FrameUploadResp.class,
                new RequestListener<FrameUploadResp>() {
                    @Override
                    public void onRequestSuccess(FrameUploadResp result) {
                        if (result != null && result.getResult() == 0) {
                            // The model is given the upload result together with the current sync
                            // data before success is reported.
                            getSyncDataModel().receiveUploadFrameResult(getSyncDataIF(), result);
                            callback.success(result);
                        } else {
                            callback.error(null);
                        }
                    }

                    @Override
                    public void onRequestError(HttpError error) {
                        callback.error(error);
                    }
                }, new DefaultJsonParserProxy());
    }

    @Override
    public void unlock(final SyncNetCallback<UnLockResp> callback) {
        UnLockReq unLockReq = new UnLockReq();
        unLockReq.setUserId(SharedPreferenceUtil.getString("userId", ""));
        unLockReq.setDeviceNo(DeviceUtil.deviceCode(context));
        FocusHttpClient.getInstance().requestGet(context, unLockReq, UnLockResp.class,
                new RequestListener<UnLockResp>() {
                    @Override
                    public void onRequestSuccess(UnLockResp result) {
                        // The callback may be null; the presenter unlocks with no callback. Any
                        // response, whatever its content, is reported as success.
                        if (callback != null) {
                            callback.success(result);
                        }
                    }

                    @Override
                    public void onRequestError(HttpError error) {
                        if (callback != null) {
                            callback.error(error);
                        }
                    }
                });
    }

    @Override
    public void downLoadImg(ImageDownOrUpListener listener) {
        // The model lists the images still to download for this sync data, and a fresh downloader
        // is started for them.
        imageDownLoader = new ImageDownLoader(getSyncDataModel().getNeedDownloadImg(getSyncDataIF()));
        imageDownLoader.setListener(listener);
        imageDownLoader.startDownload();
    }

    @Override
    public void uploadImg(ImageDownOrUpListener listener) {
        // Unlike the downloader, the uploader also gets the stored context.
        imageUploader = new ImageUploader(getContext(), getSyncDataModel().getNeedUploadImg(getSyncDataIF()));
        imageUploader.setListener(listener);
        imageUploader.startUpload();
    }

    public Context getContext() {
        return context;
    }

    public SyncDataIF getSyncDataIF() {
        return syncDataIF;
    }

    @Override
    public void setSyncDataIF(SyncDataIF syncDataIF) {
        this.syncDataIF = syncDataIF;
    }

    @Override
    public void cancel() {
        // Only transfers created so far are stopped. Before any image step both fields are null
        // and nothing happens. Requests already in flight are not aborted.
        if (imageDownLoader != null) {
            imageDownLoader.cancel();
        }
        if (imageUploader != null) {
            imageUploader.cancel();
        }
    }

    @Override
    public SyncDataModelIF getSyncDataModel() {
        return syncDataModelIF;
    }

    /**
     * Maps a sync type to the list key of the upload request. Type 2 gives the tally book list and
     * type 1 the trip helper list. Every other value, including 3, gives "mTripBillDtoList".
     */
    public String getFrameUploadKey(int syncType) {

        if (syncType == 2) {
            return "mTallyBookDtoList";
        } else if (syncType == 1) {
            return "mTripHelperDtoList";
        } else {
            return "mTripBillDtoList";
        }
    }
}
