/*
 * Tracks the progress of one sync module and decides its next step. Each module pairs a syncer
 * that issues requests with a processor from SyncBaseProcesser.createProcesser that counts
 * downloaded records. SyncManager calls hasSynced and invokeNextMethod while walking its modules,
 * and the setters and receive methods feed totals, indexes and responses back in. The order is
 * count request, then download until isDownloaded, then upload until uploaded.
 */
package com.prirator.suitcase.manager.sync;

import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.manager.sync.impl.SyncProcesserProtocol;
import com.prirator.suitcase.manager.sync.impl.SyncSyncerInterface;

public class SyncModule {

    public static final int DOWNLOAD_PAGE_SIZE = 5; // 每次请求长度
    public static final int UPLOAD_PAGE_SIZE = 5;

    private SyncModuleType syncModuleType;
    private SyncSyncerInterface syncBaseSyncer;
    private SyncProcesserProtocol syncProcesser;
    private int downloadTotal;
    private int downloadIndex;
    private int uploadTotal;
    private int uploadIndex;
    private boolean isSyncing;
    private boolean uploaded;
    private boolean countRequested;
    private int maxVersion;

    public SyncModule(SyncModuleType syncModuleType, SyncSyncerInterface syncBaseSyncer) {
        this.syncModuleType = syncModuleType;
        this.syncBaseSyncer = syncBaseSyncer;
        this.syncProcesser = SyncBaseProcesser.createProcesser(syncModuleType);
    }

    /**
     * In check-status mode a module is done once its count has arrived; otherwise it also needs
     * all downloads and the upload. A module whose countRequested stays false never reports done
     * here, and processSyncModules moves past it only because invokeNextMethod returns false.
     */
    public boolean hasSynced() {
        if (syncBaseSyncer.isCheckSyncStatus()) {
            return countRequested;
        }
        return countRequested && isDownloaded() && uploaded;
    }

    /**
     * Returns true when it has started a request whose callback will resume the walk, and false
     * when this module has nothing left to start. A count is requested only while none has arrived
     * and the syncer asks for one; in check-status mode nothing beyond that starts.
     */
    public boolean invokeNextMethod() {
        if (!countRequested && syncBaseSyncer.needRequestCount()) {
            syncBaseSyncer.requestDownloadTotal();
        } else {
            if (syncBaseSyncer.isCheckSyncStatus()) {
                return false;
            }
            if (!isDownloaded()) {
                syncBaseSyncer.download();
            } else {
                if (uploaded) {
                    return false;
                } else {
                    syncBaseSyncer.upload();
                }
            }
        }
        return true;
    }

    public SyncModuleType getSyncModuleType() {
        return syncModuleType;
    }

    public void setSyncModuleType(SyncModuleType syncModuleType) {
        this.syncModuleType = syncModuleType;
    }

    public int getDownloadTotal() {
        return downloadTotal;
    }

    /**
     * Forwards the total to the processor, whose isDownloadedAll decides isDownloaded, so the
     * processor must be non-null.
     */
    public void setDownloadTotal(int downloadTotal) {
        this.downloadTotal = downloadTotal;
        this.syncProcesser.setDownloadTotal(downloadTotal);
    }

    public int getDownloadIndex() {
        return downloadIndex;
    }

    public void setDownloadIndex(int downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    public int getUploadTotal() {
        return uploadTotal;
    }

    public void setUploadTotal(int uploadTotal) {
        this.uploadTotal = uploadTotal;
    }

    public int getUploadIndex() {
        return uploadIndex;
    }

    public void setUploadIndex(int uploadIndex) {
        this.uploadIndex = uploadIndex;
        // Here uploaded only ever turns true. With uploadTotal 12, setUploadIndex(10) leaves it
        // false and setUploadIndex(15) sets it; with uploadTotal 0, any non-negative index sets
        // it.
        if (uploadIndex >= uploadTotal) {
            uploaded = true;
        }
    }

    public boolean isDownloaded() {
        // A zero total counts as downloaded without asking the processor.
        if (downloadTotal == 0) {
            return true;
        } else {
            return this.syncProcesser.isDownloadedAll();
        }
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public boolean isSyncing() {
        return isSyncing;
    }

    public void setSyncing(boolean isSyncing) {
        this.isSyncing = isSyncing;
    }

    public int getMaxVersion() {
        return maxVersion;
    }

    public void setMaxVersion(int maxVersion) {
        this.maxVersion = maxVersion;
    }

    public SyncSyncerInterface getSyncBaseSyncer() {
        return syncBaseSyncer;
    }

    public void setSyncBaseSyncer(SyncSyncerInterface syncBaseSyncer) {
        this.syncBaseSyncer = syncBaseSyncer;
    }

    public SyncProcesserProtocol getSyncProcesser() {
        return syncProcesser;
    }

    public void setSyncProcesser(SyncProcesserProtocol syncProcesser) {
        this.syncProcesser = syncProcesser;
    }

    public boolean isCountRequested() {
        return countRequested;
    }

    public void setCountRequested(boolean countRequested) {
        this.countRequested = countRequested;
    }

    public void receiveDownlloadResponse(BaseTravelResult response) {
        syncProcesser.receiveDownlloadResponse(response);
        // Copies the processor's running count into downloadIndex after the processor has handled
        // the page.
        downloadIndex = syncProcesser.getHasDownloadedTotal();
    }

    public void receiveUploadResponse(BaseTravelResult response) {
        syncProcesser.receiveUploadResponse(response);
    }
}
