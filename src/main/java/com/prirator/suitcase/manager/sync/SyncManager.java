/*
 * Runs one sync pass over the app's modules under a server-side lock and relays progress to a
 * ProgressListener. sync() or checkSyncStatus() requests the lock. On success the module list is
 * rebuilt, and processSyncModules lets the first unfinished module start one asynchronous step;
 * syncers then call back through the SyncCallback methods here to resume the walk. When no module
 * has anything left to start, the lock is released and the listener gets syncComplete. In
 * check-status mode only the tally book, trip bill and trip helper modules are built, and each
 * counts as done once its count arrives.
 */
package com.prirator.suitcase.manager.sync;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.bean.network.request.LockReq;
import com.prirator.suitcase.bean.network.request.UnLockReq;
import com.prirator.suitcase.bean.network.response.LockResp;
import com.prirator.suitcase.bean.network.response.UnLockResp;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.http.WHttp;
import com.prirator.suitcase.common.util.DeviceUtil;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.manager.sync.impl.SyncCallback;
import com.prirator.suitcase.manager.sync.tallynote.TallyBookSyncer;
import com.prirator.suitcase.manager.sync.travelhelper.THGallerySyncer;
import com.prirator.suitcase.manager.sync.travelhelper.THHotelSyncer;
import com.prirator.suitcase.manager.sync.travelhelper.THReminderSyncer;
import com.prirator.suitcase.manager.sync.travelhelper.THViewSpotSyncer;
import com.prirator.suitcase.manager.sync.travelhelper.THWeatherSyncer;
import com.prirator.suitcase.manager.sync.travelhelper.TripHelperSyncer;
import com.prirator.suitcase.manager.sync.tripbill.TripBillSyncer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SyncManager implements SyncCallback {

    public static final int HANDLER_PROCESS_MODULES = 100;

    /**
     * Rebuilt in prepareSyncModules on each successful lock; its order is the order in which
     * modules are synced.
     */
    private List<SyncModule> syncModules = new ArrayList<SyncModule>();

    private TallyBookSyncer accountSyncer;
    private TripBillSyncer travelBillSyncer;
    private TripHelperSyncer thSyncer;
    private THWeatherSyncer thWeatherSyncer;
    private THViewSpotSyncer thViewSpotSyncer;
    private THHotelSyncer thHotelSyncer;
    private THReminderSyncer thReminderSyncer;
    private THGallerySyncer thGallerySyncer;

    private Activity mActivity;
    private ProgressListener progressListener;

    /**
     * Set only when the lock request succeeds and cleared only when the unlock request succeeds;
     * unlock() sends nothing while it is false.
     */
    private boolean isLocking = false;
    private boolean canceled = false;

    private boolean isCheckSyncStatus = false;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the SyncManager; syncProcessSyncModules posts to it to resume the walk there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_PROCESS_MODULES) {
                processSyncModules();
            }
        }
    };


    public SyncManager(Activity activity, ProgressListener progressListener) {
        this.mActivity = activity;
        this.progressListener = progressListener;
    }

    public void sync() {
        // Clears cached images before the run and resets canceled from any earlier cancel; the
        // modules start only when the lock response arrives.
        ImageLoader.getInstance().clearMemoryCache();
        canceled = false;
        lock();
    }

    private void prepareSyncModules() {
        accountSyncer = new TallyBookSyncer(mActivity, progressListener, this);
        travelBillSyncer = new TripBillSyncer(mActivity, progressListener, this);
        thSyncer = new TripHelperSyncer(mActivity, progressListener, this);
        // In check-status mode the five trip helper sub-module syncers are not created, so those
        // fields keep whatever they held before.
        if (!isCheckSyncStatus) {
            thWeatherSyncer = new THWeatherSyncer(mActivity, progressListener, this);
            thHotelSyncer = new THHotelSyncer(mActivity, progressListener, this);
            thReminderSyncer = new THReminderSyncer(mActivity, progressListener, this);
            thGallerySyncer = new THGallerySyncer(mActivity, progressListener, this);
            thViewSpotSyncer = new THViewSpotSyncer(mActivity, progressListener, this);
        }

        syncModules.clear();
        syncModules.add(new SyncModule(SyncModuleType.SyncModuleTallyBook, accountSyncer));
        syncModules.add(new SyncModule(SyncModuleType.SyncModuleTripBill, travelBillSyncer));
        syncModules.add(new SyncModule(SyncModuleType.SyncModuleTripHelper, thSyncer));
        if (!isCheckSyncStatus) {
            syncModules.add(new SyncModule(SyncModuleType.SyncModuleTAWeather, thWeatherSyncer));
            syncModules.add(new SyncModule(SyncModuleType.SyncModuleTAViewSpot, thViewSpotSyncer));
            syncModules.add(new SyncModule(SyncModuleType.SyncModuleTAHotel, thHotelSyncer));
            syncModules.add(new SyncModule(SyncModuleType.SyncModuleTAReminder, thReminderSyncer));
            syncModules.add(new SyncModule(SyncModuleType.SyncModuleTAGallery, thGallerySyncer));
        }
    }

    /**
     * The flag is set before unlocking, so a step still in flight that calls back into
     * processSyncModules reports syncCanceled instead of starting the next step.
     */
    public void cancel() {
        canceled = true;
        syncUnlocked(true);
    }

    public void checkSyncStatus() {
        canceled = false;
        // Every module reads this flag through SyncBaseSyncer.isCheckSyncStatus, and it switches
        // hasSynced and invokeNextMethod to count-only behaviour.
        isCheckSyncStatus = true;
        lock();
    }

    private void unlock() {
        if (isLocking) {
            UnLockReq request = new UnLockReq();
            request.setUserId(SharedPreferenceUtil.getString("userId", ""));
            request.setDeviceNo(DeviceUtil.deviceCode(mActivity));
            // Only the success callback below clears isLocking, so the flag stays true until the
            // server confirms.
            unlockHttp.get(request);
        }
    }

    private WHttp<UnLockResp> unlockHttp = new WHttp<UnLockResp>() {

        @Override
        public Class<UnLockResp> getType() {
            return UnLockResp.class;
        }

        @Override
        public void onSuccess(UnLockResp obj) {
            isLocking = false;
        }
    };

    private void lock() {
        LockReq lockReq = new LockReq();
        lockReq.setUserId(SharedPreferenceUtil.getString("userId", ""));
        lockReq.setDeviceNo(DeviceUtil.deviceCode(mActivity));
        lockHttp.get(lockReq);
    }

    private WHttp<LockResp> lockHttp = new WHttp<LockResp>() {

        @Override
        public Class<LockResp> getType() {
            return LockResp.class;
        }

        @Override
        public void onError() {
            // Transport error: the run fails with the network-error string and no module starts.
            progressListener.syncFailed(SyncManager.this, mActivity.getString(R.string.network_error));
        }

        @Override
        public void onFailure(LockResp baseBusinessResponse) {
            // Branches on the result code. A result of -6, or any other non-zero result, fails the
            // run with a message. With result 0, lock code -1 fails it with the lock string, and
            // -2 removes the stored userId and reports a user change. A null response or any other
            // lock code produces no callback.
            if (baseBusinessResponse.getResult() == -6) {
                progressListener.syncFailed(SyncManager.this, "登录失效，请重新登录~");
            } else if (baseBusinessResponse.getResult() != 0) {
                progressListener.syncFailed(SyncManager.this, "出错了");
            } else {
                if (baseBusinessResponse.getResponse() != null && baseBusinessResponse.getResponse().getLockCode() != 0) {
                    if (baseBusinessResponse.getResponse().getLockCode() == -1) {
                        progressListener.syncFailed(SyncManager.this, mActivity.getString(R.string.login_page_fragment_lock));
                    } else if (baseBusinessResponse.getResponse().getLockCode() == -2) {
                        SharedPreferenceUtil.removeKey("userId");
                        progressListener.syncUserChanged(SyncManager.this);
                    }
                }
            }
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(LockResp response) {
            // The lock is marked as held first so that any later unlock() sends its request; the
            // run then begins with a fresh module list.
            isLocking = true;
            prepareSyncModules();
            processSyncModules();
            if (!isCheckSyncStatus()) {
                clearImageMemoryCache();
            }
        }
    };

    /**
     * Lets at most one module act per call. The first unsynced module whose invokeNextMethod
     * returns true has begun an asynchronous step, and the walk stops there until a callback
     * resumes it. A module that returns false is passed over, so the run completes only when no
     * module starts anything. For example, if the tally book is done and the trip bill starts a
     * download, the loop breaks at the trip bill and nothing later in the list runs.
     */
    private void processSyncModules() {
        if (!canceled) {
            boolean finish = true;
            for (SyncModule module : syncModules) {
                if (!module.hasSynced()) {
                    if (module.invokeNextMethod()) {
                        finish = false;
                        break;
                    }
                }
            }
            if (finish) {
                notifySyncComplete();
            }
        } else {
            progressListener.syncCanceled(this);
            unlock();
        }
    }

    private void notifySyncComplete() {
        // Releases the lock before the post-sync work; in a full run the trip bills and the day
        // and travel assistants are then updated before syncComplete.
        unlock();
        if (!isCheckSyncStatus) {
            TripBillSyncer.updateTravelBill();
            travelBillSyncer.updateDayAssisAndTravelAssis();
            progressListener.syncComplete(this);
        } else {
            progressListener.syncComplete(this);
        }
    }

    private void clearImageMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Stamps the current user's id onto rows in the account item, travel assistant and travel bill
     * tables that match DBManagerWithUser.getNullCondition("userId", false), then calls
     * TripBillSyncer.updateTravelBill; with no current user it changes nothing.
     */
    public static void mergeData() {
        UserInfo userInfo = MyApplication.getInstance().getCurrUser();
        if (userInfo == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("userId", userInfo.getUserId());
        DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).update("TB_AccountItem", values, DBManagerWithUser.getNullCondition("userId", false), null);
        DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).update("TB_TravelAssistant", values, DBManagerWithUser.getNullCondition("userId", false), null);
        DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).update("TB_TravelBill", values, DBManagerWithUser.getNullCondition("userId", false), null);
        TripBillSyncer.updateTravelBill();
    }

    // SyncCallback
    @Override
    public void syncProgressChanged(int index, String message) {
        progressListener.syncProgressChanged(this, index, message);
    }

    /**
     * A trip helper count carries totals for all six trip helper modules, read by fixed index: 0
     * trip helper, 1 weather, 2 view spot, 3 hotel, 4 reminder, 5 gallery. A module absent from
     * the list, as in check-status mode, leaves its index unread, but a present module whose index
     * is missing throws IndexOutOfBoundsException. Any other type puts index 0 into its own module
     * only. Either way, the walk resumes at once rather than through the handler.
     */
    @Override
    public void syncDidGetCount(SyncModuleType syncModuleType, List<Integer> modulesCount) {
        for (SyncModule module : syncModules) {
            if (syncModuleType.equals(SyncModuleType.SyncModuleTripHelper)) { // 出行助手
                if (module.getSyncModuleType().equals(SyncModuleType.SyncModuleTripHelper)) {
                    module.setCountRequested(true);
                    module.setDownloadTotal(modulesCount.get(0));
                    continue;
                }
                if (module.getSyncModuleType().equals(SyncModuleType.SyncModuleTAWeather)) {
                    module.setCountRequested(true);
                    module.setDownloadTotal(modulesCount.get(1));
                    continue;
                }
                if (module.getSyncModuleType().equals(SyncModuleType.SyncModuleTAViewSpot)) {
                    module.setCountRequested(true);
                    module.setDownloadTotal(modulesCount.get(2));
                    continue;
                }
                if (module.getSyncModuleType().equals(SyncModuleType.SyncModuleTAHotel)) {
                    module.setCountRequested(true);
                    module.setDownloadTotal(modulesCount.get(3));
                    continue;
                }
                if (module.getSyncModuleType().equals(SyncModuleType.SyncModuleTAReminder)) {
                    module.setCountRequested(true);
                    module.setDownloadTotal(modulesCount.get(4));
                    continue;
                }
                if (module.getSyncModuleType().equals(SyncModuleType.SyncModuleTAGallery)) {
                    module.setCountRequested(true);
                    module.setDownloadTotal(modulesCount.get(5));
                    continue;
                }
            } else {
                if (module.getSyncModuleType().equals(syncModuleType)) {
                    module.setCountRequested(true);
                    module.setDownloadTotal(modulesCount.get(0));
                    break;
                }
            }
        }
        processSyncModules();
    }

    /**
     * A module finishing one step simply resumes the walk; processSyncModules decides again which
     * module acts next.
     */
    @Override
    public void syncDidSyncedModule(SyncModuleType syncModuleType) {
        processSyncModules();
    }

    @Override
    public void syncDidCheckedSyncStatus(SyncModuleType syncModuleType, boolean needSync) {
        progressListener.syncCheckSyncStatusComplete(this, syncModuleType, needSync);
    }

    /**
     * Also reached from cancel() with true; the listener hears of the unlock before the unlock
     * request is sent.
     */
    @Override
    public void syncUnlocked(boolean isCanceled) {
        progressListener.syncUnlocked(this, isCanceled);
        unlock();
    }

    @Override
    public boolean isCheckSyncStatus() {
        return isCheckSyncStatus;
    }

    /**
     * Returns null for a type not in the current list, for example a trip helper sub-module during
     * a status check.
     */
    @Override
    public SyncModule getModule(SyncModuleType moduleType) {
        for (SyncModule module : syncModules) {
            if (module.getSyncModuleType().equals(moduleType)) {
                return module;
            }
        }
        return null;
    }

    /**
     * Resumes the walk 100 ms later on the handler's thread instead of directly in the caller.
     */
    @Override
    public void syncProcessSyncModules() {
        handler.sendEmptyMessageDelayed(HANDLER_PROCESS_MODULES, 100l);
    }

    @Override
    public void syncFailed(String error) {
        Log.e("sync", "同步失败");
        progressListener.syncFailed(this, error);
        unlock();
    }

    @Override
    public void syncUserChanged() {
        progressListener.syncUserChanged(this);
        unlock();
    }

    @Override
    public void syncChangedToModule(int toModule, boolean counting) {

    }

    public interface ProgressListener {

        void syncChangeState(SyncManager manager, int resId, int iconId);

        void syncLocked(SyncManager manager);

        void syncStart(SyncManager manager);

        void syncComplete(SyncManager manager);

        void syncFailed(SyncManager manager, String error);

        void syncUserChanged(SyncManager manager);

        void syncCheckSyncStatusComplete(SyncManager manager, SyncModuleType syncModuleType, boolean needSync);

        void syncProgressChanged(SyncManager manager, int index, String message);

        void syncUnlocked(SyncManager manager, boolean isCancel);

        void syncCanceled(SyncManager manager);

    }
}
