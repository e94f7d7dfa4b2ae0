/*
 * Runs three syncs in a chain (type 2, then 3, then 1), each started from the previous step's
 * end() callback, so an error or cancel in any step stops the chain there. All three steps draw on
 * one progress dialog held in circle, which the first step creates, and each step maps its own
 * progress into its third of the bar: 0–33, 33–66 and 66–99. currentSync always points at the step
 * now running, so the dialog's cancel button stops the right one. The optional SyncEndListener is
 * called only after the last step ends.
 */
package com.prirator.suitcase.business.usercenter;

import android.content.Context;
import android.widget.Toast;

import com.prirator.suitcase.business.dialog.ProgressDialogLine;
import com.prirator.suitcase.business.pub.pubcallback.DialogCallback;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.sync.SyncData;
import com.prirator.suitcase.sync.SyncPresenter;
import com.prirator.suitcase.sync.impl.SyncProgressIF;
import com.prirator.suitcase.sync.impl.UiSyncProgressListener;

/**
 * Syncs the tally book, the trip bills and the trip helper one after another,
 * sharing one progress dialog.
 */
public class UserAllSyncPresenter {
    /**
     * Each step's presenter is kept in its own field, while currentSync tracks the running one.
     */
    private SyncPresenter tallyBookSync;
    private SyncPresenter tripBillSync;
    private SyncPresenter tripHelperSync;
    /**
     * Shared progress dialog, created in the first step's start(). The later steps' callbacks
     * assume it already exists.
     */
    private SyncProgressIF circle;
    /**
     * Reassigned just before each step calls sync(), so a cancel from the dialog always reaches
     * the step in progress.
     */
    private SyncPresenter currentSync;
    public void syncAll(Context context){
        // The first step clears only the unlock flag. The middle step clears both lock and unlock,
        // and the last step clears only lock.
        SyncData tallyBookSyncData = new SyncData(2, true);
        tallyBookSyncData.setNeedUnLock(false);
        tallyBookSync = SyncPresenter.getSyncInstance(context, 2);
        currentSync = tallyBookSync;
        tallyBookSync.setUiSyncProgressListener(new UiSyncProgressListener() {
            @Override
            public void start() {
                // If start() runs again, the old dialog is closed so that only one is ever shown.
                if(circle != null){
                    circle.dismiss();
                }
                circle = new ProgressDialogLine(context, new DialogCallback() {
                    @Override
                    public void sureClick() {
                    }

                    @Override
                    public void cancelClick() {
                        // The cancel button stops whichever step is running, including the later
                        // steps.
                        currentSync.cancel();
                    }
                });
                circle.setToast("开始同步记账本");
                circle.setProgress(0);
            }

            @Override
            public void startDownloadFrame() {
                circle.setProgress(3);
            }

            @Override
            public void startDownloadImg(int downloadCount , int allCount) {
                // The integer division happens before the compound *= truncates back to int. For
                // example, 5 of 10 gives 5*40/10+10 = 30, then 30*0.33 = 9.9, which becomes 9. The
                // range runs from 3 (0 done) to 16 (all done), and an allCount of 0 throws
                // ArithmeticException.
                int progress = downloadCount * 40 / allCount + 10;
                progress *= 0.33;
                circle.setProgress(progress);
            }

            @Override
            public void startUpLoadFrame() {
                circle.setProgress(19);
            }

            @Override
            public void startUpLoadImg(int uploadCount, int allCount) {
                // Upload maps to 60–100 before scaling. For example, 0 of 4 gives 60*0.33 = 19.8,
                // which becomes 19, and 4 of 4 gives 100*0.33 = 33, so this step ends at the top
                // of its third.
                int progress = uploadCount * 40 / allCount + 60;
                progress *= 0.33;
                circle.setProgress(progress);
            }

            @Override
            public void end() {
                // The next step starts only on success. cancel() and error() just close the
                // dialog, which ends the chain.
                syncTripBill(context);
            }

            @Override
            public void cancel() {
                circle.dismiss();
            }

            @Override
            public void error(String checkMsg) {
                circle.dismiss();
                // The error text is shown only when StringUtils reports it as not null. Otherwise
                // the dialog simply closes.
                if(StringUtils.isNotNull(checkMsg)){
                    Toast.makeText(context,checkMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        tallyBookSync.sync(tallyBookSyncData);
    }
    private void syncTripBill(Context context){
        SyncData syncData = new SyncData(3, true);
        syncData.setNeedLock(false);
        syncData.setNeedUnLock(false);
        tripBillSync = SyncPresenter.getSyncInstance(context,3);
        currentSync = tripBillSync;
        tripBillSync.setUiSyncProgressListener(new UiSyncProgressListener() {
            @Override
            public void start() {
                // Reuses the dialog from the first step and starts this step's band at 33.
                circle.setToast("开始同步行程账单");
                circle.setProgress(33);
            }

            @Override
            public void startDownloadFrame() {
                circle.setProgress(36);
            }

            @Override
            public void startDownloadImg(int downloadCount , int allCount) {
                int progress = downloadCount * 40 / allCount + 10;
                progress *= 0.33;
                // Uses the same 3–16 formula as the first step, shifted by 33, giving 36–49. It
                // sits between the frame markers 36 and 52.
                circle.setProgress(33+ progress);
            }

            @Override
            public void startUpLoadFrame() {
                circle.setProgress(52);
            }

            @Override
            public void startUpLoadImg(int uploadCount, int allCount) {
                int progress = uploadCount * 40 / allCount + 60;
                progress *= 0.33;
                // Upload gives 19–33 plus 33, so this step ends at 66, where the third step's band
                // begins.
                circle.setProgress(33 +progress);
            }

            @Override
            public void end() {
                    syncTripHelper(context);
            }

            @Override
            public void cancel() {
                circle.dismiss();
            }

            @Override
            public void error(String msg) {
                circle.dismiss();
                if(StringUtils.isNotNull(msg)){
                    Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                }
            }
        });
        tripBillSync.sync(syncData);
    }

    private void syncTripHelper(Context context){
        SyncData syncData = new SyncData(1, true);
        syncData.setNeedLock(false);
        tripHelperSync = SyncPresenter.getSyncInstance(context, 1);
        currentSync = tripHelperSync;
        tripHelperSync.setUiSyncProgressListener(new UiSyncProgressListener() {
            @Override
            public void start() {
                circle.setToast("开始同步游记");
                // The last band begins at 66. Download images give 69–82 and uploads give 85–99,
                // following the same formulas plus 66.
                circle.setProgress(66);
            }

            @Override
            public void startDownloadFrame() {
                circle.setProgress(69);
            }

            @Override
            public void startDownloadImg(int downloadCount , int allCount) {
                int progress = downloadCount*40/allCount + 10;
                progress *= 0.33;
                circle.setProgress(66 +progress);
            }

            @Override
            public void startUpLoadFrame() {
                circle.setProgress(85);
            }

            @Override
            public void startUpLoadImg(int uploadCount, int allCount) {
                int progress = uploadCount*40/allCount + 60;
                progress *= 0.33;
                circle.setProgress(66+progress);
            }

            @Override
            public void end() {
                // The dialog closes before the listener runs, so the listener sees the UI without
                // it. If no listener has been set, the chain just ends here.
                circle.dismiss();
                if(syncEndListener != null){
                    syncEndListener.end();
                }

            }

            @Override
            public void cancel() {
                circle.dismiss();
            }

            @Override
            public void error(String checkMsg) {
                circle.dismiss();
                if(StringUtils.isNotNull(checkMsg)){
                    Toast.makeText(context,checkMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        tripHelperSync.sync(syncData);
    }

    /**
     * Optional callback for the whole chain. It must be set before the last step finishes to be
     * called.
     */
    private SyncEndListener syncEndListener;
    public void setSyncEndListener(SyncEndListener syncEndListener) {
        this.syncEndListener = syncEndListener;
    }


    public interface SyncEndListener{
        void end();
    }
}
