/*
 * Declares the network side of a sync run, with one method per server step. Lock, status check,
 * frame download and upload, and unlock answer through a SyncNetCallback; image transfers report
 * through an ImageDownOrUpListener. setSyncDataIF supplies the run parameters, and
 * getSyncDataModel returns the local data side.
 */
package com.prirator.suitcase.sync.impl;

import com.prirator.suitcase.bean.network.response.LockResp;
import com.prirator.suitcase.bean.network.response.UnLockResp;
import com.prirator.suitcase.sync.bean.resp.CheckStatusResp;
import com.prirator.suitcase.sync.bean.resp.FrameDownloadResp;
import com.prirator.suitcase.sync.bean.resp.FrameUploadResp;

/**
 * Network steps of a sync, each reporting to its callback or listener.
 */
public interface SyncNetModelIF {

    void lock(SyncNetCallback<LockResp> callback);

    void checkSyncStatus(SyncNetCallback<CheckStatusResp> callback);

    void downLoadFrame(SyncNetCallback<FrameDownloadResp> callback);

    void uploadFrame(SyncNetCallback<FrameUploadResp> callback);

    void unlock(SyncNetCallback<UnLockResp> callback);

    void downLoadImg(ImageDownOrUpListener listener);

    void uploadImg(ImageDownOrUpListener listener);

    void setSyncDataIF(SyncDataIF syncDataIF);

    /**
     * Cancels the running image download or upload.
     */
    void cancel();

    /**
     * The local data model paired with this network model.
     */
    SyncDataModelIF getSyncDataModel();
}
