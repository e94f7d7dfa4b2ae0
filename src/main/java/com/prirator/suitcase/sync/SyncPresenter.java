/*
 * Runs one sync as a chain of asynchronous steps: an optional lock, a status check, frame
 * download, image download, frame upload, image upload, then the end. Each step is started from
 * the success callback of the step before it. isSyncProcessing blocks a second sync while a chain
 * runs; it is cleared by handleEnd, handleError, handleCancel or the check-only branches.
 * Cancelling only sets isCancel and stops image transfers, and every step checks the flag before
 * it starts. Results go to the progress listener, or to the check-status listener when the sync
 * data only asks for a status check.
 */
package com.prirator.suitcase.sync;

import android.content.Context;

import com.prirator.suitcase.bean.network.response.LockResp;
import com.prirator.suitcase.business.login.activity.LoginActivity;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.sync.bean.resp.CheckStatusResp;
import com.prirator.suitcase.sync.bean.resp.FrameDownloadResp;
import com.prirator.suitcase.sync.bean.resp.FrameUploadResp;
import com.prirator.suitcase.sync.impl.BaseSyncDataModel;
import com.prirator.suitcase.sync.impl.ImageDownOrUpListener;
import com.prirator.suitcase.sync.impl.SyncDataIF;
import com.prirator.suitcase.sync.impl.SyncNetCallback;
import com.prirator.suitcase.sync.impl.SyncNetModelIF;
import com.prirator.suitcase.sync.impl.UiCheckStatusListener;
import com.prirator.suitcase.sync.impl.UiSyncProgressListener;
import com.prirator.suitcase.sync.tallynote.TallyNoteDataModel;
import com.prirator.suitcase.sync.tripbill.TripBillDataModel;
import com.prirator.suitcase.sync.triphelper.TripHelperDataModel;

public class SyncPresenter {

    private Context context;

    private SyncNetModelIF syncNetModelIF;

    private SyncDataIF syncDataIF;

    private UiSyncProgressListener uiSyncProgressListener;

    private UiCheckStatusListener uiCheckStatusListener;

    /**
     * Set by cancel and read at the start of each step; it is reset only when a new sync starts or
     * by the public downloadImg.
     */
    private boolean isCancel = false;

    /**
     * True from the start of sync until the chain reaches an end, error, cancel or check-only
     * finish.
     */
    private boolean isSyncProcessing = false;

    /**
     * Private; instances come from getSyncInstance, which also picks the data model.
     */
    private SyncPresenter(Context context, SyncNetModelIF syncNetModelIF) {
        this.context = context;
        this.syncNetModelIF = syncNetModelIF;
    }

    public void setSyncData(SyncDataIF syncDataIF) {
        this.syncDataIF = syncDataIF;
        // The net model keeps its own reference, so both must be set here to point at the same
        // sync data.
        syncNetModelIF.setSyncDataIF(syncDataIF);
    }

    public void sync(SyncDataIF syncDataIF) {
        // A call made while a sync is running is ignored. It does not queue, and a cancel asked
        // of the running sync stays.
        if (isSyncProcessing) {
            return;
        } else {
            isSyncProcessing = true;
            isCancel = false;
        }
        setSyncData(syncDataIF);

        // just for check status show window manual.
        if (uiCheckStatusListener != null && syncDataIF.isJustCheckStatus()) {
            // In check-only mode with a check-status listener the check window is shown; otherwise
            // the progress listener, if any, gets start.
            uiCheckStatusListener.checkStatusStart();
        } else if (uiSyncProgressListener != null) {
            uiSyncProgressListener.start();
        }

        //just check status.
        if (syncDataIF.isJustCheckStatus() && syncNetModelIF.getSyncDataModel().checkLocalNeedSync(syncDataIF)) {
            CheckStatusResp checkStatusResp = new CheckStatusResp();
            checkStatusResp.setStatus("1");
            uiCheckStatusListener.checkStatusEnd(checkStatusResp);
            isSyncProcessing = false;
        } else {
            if (syncDataIF.needLock()) {
                lock();
            } else {
                //直接检查同步
                checkSyncStatus();
            }
        }
    }

    private void lock() {
        syncNetModelIF.lock(new SyncNetCallback<LockResp>() {

            @Override
            public void success(LockResp lockResp) {
                // The net model has already checked the HTTP result; here a lock code of 0 means
                // the lock was granted. Any other code is reported as another device syncing, and
                // handleError also sends an unlock.
                if (lockResp.getResponse() != null && lockResp.getResponse().getLockCode() == 0) {
                    checkSyncStatus();
                } else {
                    handleError(new HttpError(HttpError.ErrorType.SERVER_ERROR, "同步失败,可能有另一个设备正在同步~"));
                }
            }

            @Override
            public void error(HttpError error) {
                handleError(error);
            }
        });
    }

    private void checkSyncStatus() {
        if (isCancel) {
            handleCancel();
            return;
        }

        //本地没数据，下载数据
        if (syncNetModelIF.getSyncDataModel().checkLocalNeedSync(syncDataIF)) {
            downloadFrame();
        } else {

            syncNetModelIF.checkSyncStatus(new SyncNetCallback<CheckStatusResp>() {

                @Override
                public void success(CheckStatusResp checkStatusResp) {
                    boolean needSync = checkStatusResp.needSync();
                    // A check-only sync reports the status, releases the lock and ends here, even
                    // if needSync is true. The progress listener is never told it ended.
                    if (syncDataIF.isJustCheckStatus()) {
                        uiCheckStatusListener.checkStatusEnd(checkStatusResp);
                        unlock();
                        isSyncProcessing = false;
                    } else {
                        if (needSync) {
                            downloadFrame();
                        } else {
                            handleEnd();
                        }
                    }
                }

                @Override
                public void error(HttpError error) {
                    handleError(error);
                }
            });
        }
    }

    private void downloadFrame() {
        if (isCancel) {
            handleCancel();
            return;
        }
        if (uiSyncProgressListener != null) {
            uiSyncProgressListener.startDownloadFrame();
        }
        syncNetModelIF.downLoadFrame(new SyncNetCallback<FrameDownloadResp>() {

            @Override
            public void success(FrameDownloadResp frameDownloadResp) {
                // isJustDownloadFrame ends the sync after the frame, skipping the image download
                // and both uploads.
                if (syncDataIF.isJustDownloadFrame()) {
                    handleEnd();
                } else {
                    downloadImg();
                }
            }

            @Override
            public void error(HttpError error) {
                handleError(error);
            }
        });
    }

    private void downloadImg() {
        if (isCancel) {
            handleCancel();
            return;
        }
        syncNetModelIF.downLoadImg(new ImageDownOrUpListener() {

            @Override
            public void processing(int processing, int total) {
                if (uiSyncProgressListener != null) {
                    uiSyncProgressListener.startDownloadImg(processing, total);
                }
            }

            @Override
            public void end() {
                uploadFrame();
            }

            @Override
            public void cancel() {
                handleCancel();
            }

            @Override
            public void error() {
                // Image transfers give no HttpError, so the generic error message is shown.
                handleError(null);
            }
        });
    }

    /**
     * Runs an image download outside the chain with the caller's listener. It clears isCancel but
     * does not set isSyncProcessing, so a sync can still start meanwhile. setSyncData must have
     * been called first.
     */
    public void downloadImg(ImageDownOrUpListener listener) {
        isCancel = false;
        syncNetModelIF.downLoadImg(listener);
    }

    private void uploadFrame() {
        if (isCancel) {
            handleCancel();
            return;
        }
        if (uiSyncProgressListener != null) {
            uiSyncProgressListener.startUpLoadFrame();
        }
        syncNetModelIF.uploadFrame(new SyncNetCallback<FrameUploadResp>() {

            @Override
            public void success(FrameUploadResp frameUploadResp) {
                // Image upload is the last step; its end callback finishes the whole sync.
                uploadImg();
            }

            @Override
            public void error(HttpError error) {
                handleError(error);
            }
        });
    }

    private void uploadImg() {
        if (isCancel) {
            handleCancel();
            return;
        }

        syncNetModelIF.uploadImg(new ImageDownOrUpListener() {

            @Override
            public void processing(int processing, int total) {
                if (uiSyncProgressListener != null) {
                    uiSyncProgressListener.startUpLoadImg(processing, total);
                }
            }

            @Override
            public void end() {
                handleEnd();
            }

            @Override
            public void cancel() {
                handleCancel();
            }

            @Override
            public void error() {
                handleError(null);
            }
        });

    }

    private void unlock() {
        // The unlock is sent without a callback, so its outcome is ignored. Error and cancel paths
        // send it even when no lock was taken.
        syncNetModelIF.unlock(null);
    }

    public void cancel() {
        isCancel = true;
        syncNetModelIF.cancel();
        // The running flag stays set until the sync reaches its next step and ends in
        // handleCancel, so a new sync cannot start while the cancelled one is still answered.
    }

    /**
     * Clears the running flag and sends an unlock before choosing a message. An expired token
     * opens the login screen (except in check-only mode) and shows a fixed message. Other errors
     * show their own message, and a null error shows a generic one.
     */
    private void handleError(HttpError error) {
        isSyncProcessing = false;
        unlock();
        String showMessage = null;
        if (error != null && error.getErrorType() == HttpError.ErrorType.TOKEN_DISABLE) {

            if (!syncDataIF.isJustCheckStatus()) {
                LoginActivity.toLoginActivity(context);
            }
            showMessage = "登录失效,请重新登录~";
        } else if (error != null) {

            showMessage = error.getErrorMsg();
        } else {

            showMessage = "同步出错啦";
        }
        // The message goes to the listener that matches the mode: the check-status listener for
        // check-only syncs, otherwise the progress listener.
        if (syncDataIF.isJustCheckStatus() && uiCheckStatusListener != null) {
            uiCheckStatusListener.checkStatusError(showMessage);
        } else if (uiSyncProgressListener != null) {
            uiSyncProgressListener.error(showMessage);
        }

    }

    /**
     * Only the progress listener hears of the cancel, even in check-only mode.
     */
    private void handleCancel() {
        unlock();
        isSyncProcessing = false;
        if (uiSyncProgressListener != null) {
            uiSyncProgressListener.cancel();
        }
    }

    private void handleEnd() {
        // A normal end unlocks only when the sync data asks for it, whereas error and cancel
        // always unlock.
        if (syncDataIF.needUnLock()) {
            unlock();
        }
        isSyncProcessing = false;
        if (uiSyncProgressListener != null) {
            uiSyncProgressListener.end();
        }
    }

    public void setUiSyncProgressListener(UiSyncProgressListener uiSyncProgressListener) {
        this.uiSyncProgressListener = uiSyncProgressListener;
    }

    public void setUiCheckStatusListener(UiCheckStatusListener uiCheckStatusListener) {
        this.uiCheckStatusListener = uiCheckStatusListener;
    }

    /**
     * Type 2 picks the tally note model, 3 the trip bill model and 1 the trip helper model,
     * matching the keys in SyncNetMode.getFrameUploadKey. Any other value leaves the model null.
     */
    public static SyncPresenter getSyncInstance(Context context, int syncDataType) {
        BaseSyncDataModel syncDataNetModel = null;
        if (syncDataType == 2) {
            syncDataNetModel = new TallyNoteDataModel();
        } else if (syncDataType == 3) {
            syncDataNetModel = new TripBillDataModel();
        } else if (syncDataType == 1) {
            syncDataNetModel = new TripHelperDataModel();
        }
        SyncNetModelIF syncNetMode = new SyncNetMode(context, syncDataNetModel);
        return new SyncPresenter(context, syncNetMode);
    }

    public boolean isSyncProcessing() {
        return isSyncProcessing;
    }

}
