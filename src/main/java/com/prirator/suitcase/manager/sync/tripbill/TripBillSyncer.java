/*
 * Drives trip-bill sync with the server over three HTTP calls: count, paged download and paged
 * upload. Each reports to the shared SyncCallback and SyncModule. A count reply or a local check
 * decides whether sync is needed. Download then requests page after page until the module reports
 * it is downloaded, and upload sends slices of the unsynced bills until the module reports it is
 * uploaded. The progress bar is split so that count sets 10, download fills 10–55 and upload fills
 * 55–100. The class also has recalculation helpers that rebuild money totals of travel bills, day
 * assistants and travel assistants from TB_AccountItem rows.
 */
package com.prirator.suitcase.manager.sync.tripbill;

import android.app.Activity;
import android.content.ContentValues;
import android.util.Log;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.bean.network.request.TripbillCountReq;
import com.prirator.suitcase.bean.network.request.TripbillDownloadReq;
import com.prirator.suitcase.bean.network.request.TripbillUploadReq;
import com.prirator.suitcase.bean.network.response.TripBillCountResp;
import com.prirator.suitcase.bean.network.response.TripBillDownloadResp;
import com.prirator.suitcase.bean.network.response.TripBillUploadResp;
import com.prirator.suitcase.business.myaccount.manager.Manager;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.http.WHttp;
import com.prirator.suitcase.common.util.DeviceUtil;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.manager.SyncVersionManager;
import com.prirator.suitcase.manager.sync.SyncBaseSyncer;
import com.prirator.suitcase.manager.sync.SyncManager;
import com.prirator.suitcase.manager.sync.SyncModule;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.manager.sync.impl.SyncCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class TripBillSyncer extends SyncBaseSyncer {
    private static final SyncModuleType moduleType = SyncModuleType.SyncModuleTripBill;
    
    /**
     * Holds the unsynced bills loaded by upload(). requestUploadData reads slices of this list, so
     * it must be filled before the first upload request.
     */
    private ArrayList<com.prirator.suitcase.bean.db.Module> travelBills = new ArrayList<com.prirator.suitcase.bean.db.Module>();

    /**
     * Download handler. A successful page is handed to the module, and another page is requested
     * until isDownloaded() is true, so each request is sent only after the previous reply arrives.
     */
    private WHttp<TripBillDownloadResp> downloadHttp = new WHttp<TripBillDownloadResp>() {
        @Override
        public Class<TripBillDownloadResp> getType() {
            return TripBillDownloadResp.class;
        }

        @Override
        public void onError() {
            syncCallback.syncFailed(mActivity.getString(R.string.network_error));
        }

        // A non-zero result is reported as a generic failure. When result is 0, lockCode -1
        // reports the account lock message, and -2 clears the stored userId and signals a user
        // change. Any other combination ends without a callback.
        @Override
        public void onFailure(TripBillDownloadResp baseBean) {
            if (baseBean.getResult() != 0) {
                syncCallback.syncFailed("出错了");
                return;
            }

            if (baseBean.getResponse().getLockCode() != 0) {
                if (baseBean.getResponse().getLockCode() == -1) {
                    syncCallback.syncFailed(mActivity.getString(R.string.login_page_fragment_lock));
                } else if (baseBean.getResponse().getLockCode() == -2) {
                    SharedPreferenceUtil.removeKey("userId");
                    syncCallback.syncUserChanged();
                }
                return;
            }
        }

        @Override
        public void onSuccess(TripBillDownloadResp baseBean) {
            SyncModule module = getSyncModule();
            module.receiveDownlloadResponse(baseBean);
            
            if (module.isDownloaded()) {
                syncCallback.syncDidSyncedModule(moduleType);
            } else {
                requestDownloadData();
            }
        }
    };
    
    /**
     * Upload handler. After each accepted slice, the module decides through isUploaded() whether
     * requestUploadData should send the next one.
     */
    private WHttp<TripBillUploadResp> uploadHttp = new WHttp<TripBillUploadResp>() {
        @Override
        public Class<TripBillUploadResp> getType() {
            return TripBillUploadResp.class;
        }

        @Override
        public void onError() {
            syncCallback.syncFailed(mActivity.getString(R.string.network_error));
        }

        // Failure handling follows the download handler: result first, then lockCode -1 for the
        // lock message or -2 for a user change.
        @Override
        public void onFailure(TripBillUploadResp baseBean) {
            if (baseBean.getResult() != 0) {
                syncCallback.syncFailed("出错了");
                return;
            }

            if (baseBean.getResponse().getLockCode() != 0) {
                if (baseBean.getResponse().getLockCode() == -1) {
                    syncCallback.syncFailed(mActivity.getString(R.string.login_page_fragment_lock));
                } else if (baseBean.getResponse().getLockCode() == -2) {
                    SharedPreferenceUtil.removeKey("userId");
                    syncCallback.syncUserChanged();
                }
                return;
            }
        }

        @Override
        public void onSuccess(TripBillUploadResp baseBean) {
            SyncModule module = getSyncModule();
            module.receiveUploadResponse(baseBean);

            if (module.isUploaded()) {
                syncCallback.syncDidSyncedModule(moduleType);
            } else {
                requestUploadData();
            }
        }
    };
    
    /**
     * Count handler. Its failure branch also catches exceptions, such as a null response body, and
     * reports them as a generic failure after logging.
     */
    private WHttp<TripBillCountResp> countHttp = new WHttp<TripBillCountResp>() {
        @Override
        public Class<TripBillCountResp> getType() {
            return TripBillCountResp.class;
        }

        @Override
        public void onError() {
            syncCallback.syncFailed(mActivity.getString(R.string.network_error));
        }

        @Override
        public void onFailure(TripBillCountResp baseBean) {
            try {
                if (baseBean.getResult() != 0) {
                    syncCallback.syncFailed("出错了");
                    return;
                }

                if (baseBean.getResponse().getLockCode() != 0) {
                    if (baseBean.getResponse().getLockCode() == -1) {
                        syncCallback.syncFailed(mActivity.getString(R.string.login_page_fragment_lock));
                    } else if (baseBean.getResponse().getLockCode() == -2) {
                        SharedPreferenceUtil.removeKey("userId");
                        syncCallback.syncUserChanged();
                    }
                    return;
                }
            } catch (Exception ex) {
                Log.e("sync", XYZUtils.isEmpty(ex.getMessage()) ? "异常" : ex.getMessage());
                syncCallback.syncFailed("出错了");
            }
        }

        @Override
        public void onSuccess(TripBillCountResp baseBean) {
            // The server count is wrapped in a one-element list, because syncDidGetCount takes a
            // list of counts.
            ArrayList<Integer> counts = new ArrayList<Integer>();
            counts.add(baseBean.getResponse().getTripBillCount());
            syncCallback.syncDidGetCount(moduleType, counts);

            // In status-check mode, sync is reported as needed when the server has any newer bills
            // or any local bill is unsynced. Otherwise the count only moves the progress bar to
            // 10.
            if (isCheckSyncStatus()) {
                if (baseBean.getResponse().getTripBillCount() > 0 || checkLocalHasChange()) {
                    syncCallback.syncDidCheckedSyncStatus(moduleType, true);
                } else {
                    syncCallback.syncDidCheckedSyncStatus(moduleType, false);
                }
            } else {
                syncCallback.syncProgressChanged(10, mActivity.getString(R.string.main_page_griditem_bill));
            }
        }
    };
    
    /**
     * Picks the version to sync from. The value stored in SyncVersionManager is used unless it is
     * "0". In that case the highest version in TB_TravelBill is taken, ordered version desc with
     * limit "1", or "0" when the table is empty.
     */
    public TripBillSyncer(Activity activity, SyncManager.ProgressListener listener, SyncCallback syncCallback) {
        super(activity, listener, syncCallback);

        String localMaxVersion = SyncVersionManager.getInstance().getLocalMaxVersion(SyncModuleType.SyncModuleTripBill);
        if ("0".equals(localMaxVersion)) {
            ArrayList<com.prirator.suitcase.bean.db.Module> mods = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).select(
                    "TB_TravelBill", new String[] { "version" }, null, null, "version desc", "1",
                    TravelBill.class);

            localMaxVersion = mods.size() == 0 ? "0" : String.valueOf(((TravelBill) mods.get(0)).version);
            this.setLocalMaxVersion(localMaxVersion);
        } else {
            this.setLocalMaxVersion(localMaxVersion);
        }
    }
    
    private SyncModule getSyncModule() {
        return syncCallback.getModule(moduleType);
    }

    /**
     * Download always starts by requesting the page that matches the module's current download
     * index.
     */
    @Override
    public void download() {
        requestDownloadData();
    }

    /**
     * Loads every bill that counts as unsynced and sets the upload total from it. With nothing to
     * send, the module is marked uploaded and completion is signalled at once, with no network
     * call.
     */
    @Override
    public void upload() {
        // 获取需要同步的单据
        this.travelBills = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).select("TB_TravelBill",
                "(" + DBManagerWithUser.getNullCondition("serverId", true) + " OR (" +
                DBManagerWithUser.getNotNullCondition("serverId", true) + " AND " + DBManagerWithUser.getNotNullCondition("status", true) + "))", 
                        null, TravelBill.class);
        
        SyncModule module = getSyncModule();
        module.setUploadTotal(this.travelBills.size());

        if (this.travelBills.size() == 0) {
            module.setUploaded(true);
            syncCallback.syncDidSyncedModule(SyncModuleType.SyncModuleTripBill);
        } else {
            requestUploadData();
        }
    }

    /**
     * The page number is 1-based and taken from the download index. For example, with an index of
     * 100 and a page size of 50 it is 100/50+1 = 3.
     */
    public void requestDownloadData() {
        SyncModule module = syncCallback.getModule(SyncModuleType.SyncModuleTripBill);

        TripbillDownloadReq req = new TripbillDownloadReq();
        req.setUserId(this.getUserId());
        req.setDeviceNo(this.getDeviceNO());
        req.setVersion(this.getLocalMaxVersion());
        req.setStart(module.getDownloadIndex() / SyncModule.DOWNLOAD_PAGE_SIZE + 1);
        req.setBatchSize(SyncModule.DOWNLOAD_PAGE_SIZE);
        downloadHttp.get(req);

        // Progress is counted on sending, not on reply, and is mapped onto 10–55. With a total of
        // 120 and page 3 of size 50, min(150,120) = 120 gives 120*45/120+10 = 55.
        int downloadedCount = Math.min(req.getStart() * SyncModule.DOWNLOAD_PAGE_SIZE, module.getDownloadTotal());
        syncCallback.syncProgressChanged(downloadedCount * 45 / module.getDownloadTotal() + 10,
                mActivity.getString(R.string.account_page_title));
    }

    /**
     * Sends the next slice of travelBills and advances uploadIndex before the reply arrives. The
     * upload handler then checks isUploaded to decide whether to call again.
     */
    public void requestUploadData() {
        SyncModule module = syncCallback.getModule(SyncModuleType.SyncModuleTripBill);
        
        TripbillUploadReq req = new TripbillUploadReq();
        req.setUserId(this.getUserId());
        req.setDeviceNo(this.getDeviceNO());
        
        // When all bills fit in one page, the whole list is sent and the index jumps to its size.
        // Otherwise a page-sized slice starting at uploadIndex is copied out, and the index moves
        // forward but is capped at the list size.
        if (this.travelBills.size() <= SyncModule.UPLOAD_PAGE_SIZE) {
            req.setModules(this.travelBills);
            module.setUploadIndex(this.travelBills.size());
        } else {
            req.setModules(new ArrayList<com.prirator.suitcase.bean.db.Module>(ListUtils.subList(this.travelBills, module.getUploadIndex(), module.getUploadIndex() + SyncModule.UPLOAD_PAGE_SIZE)));
            module.setUploadIndex(Math.min(this.travelBills.size(), module.getUploadIndex() + SyncModule.UPLOAD_PAGE_SIZE));
        }
        
        uploadHttp.post(req);
        // Progress is mapped onto 55–100. For example, with 120 bills and a page of 50, the first
        // slice gives 50*45/120+55 = 18+55 = 73, using integer division.
        int uploadedCount = Math.min(module.getUploadIndex(), this.travelBills.size());
        syncCallback.syncProgressChanged(uploadedCount * 45 / module.getUploadTotal() + 55,
                mActivity.getString(R.string.main_page_griditem_bill));
    }

    /**
     * In status-check mode, local unsynced bills already prove that sync is needed. The count
     * request is then skipped, the module is marked as counted, and module processing continues.
     * Otherwise the server is asked how many bills are newer than the local max version.
     */
    @Override
    public void requestDownloadTotal() {
        if (syncCallback.isCheckSyncStatus() && checkLocalHasChange()) {
            syncCallback.syncDidCheckedSyncStatus(moduleType, true);
            getSyncModule().setCountRequested(true);
            syncCallback.syncProcessSyncModules();

            return;
        }
        
        TripbillCountReq req = new TripbillCountReq();
        req.setUserId(SharedPreferenceUtil.getString("userId", ""));
        req.setDeviceNo(DeviceUtil.deviceCode(mActivity));
        req.setVersion(this.getLocalMaxVersion());
        countHttp.post(req);
    }
    
    /**
     * Uses the same condition as upload(): a null serverId, or a serverId together with a set
     * status. So the answer is true exactly when upload() would find something to send.
     */
    private boolean checkLocalHasChange() {
        // 得到所有没同步的
        ArrayList<com.prirator.suitcase.bean.db.Module> unSycedTravelBills = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).select(
                "TB_TravelBill", "(" + DBManagerWithUser.getNullCondition("serverId", true) + " OR (" +
                        DBManagerWithUser.getNotNullCondition("serverId", true) + " AND " + DBManagerWithUser.getNotNullCondition("status", true) + "))", 
                                null, TravelBill.class);

        return !XYZUtils.isEmpty(unSycedTravelBills);
    }

    @Override
    public boolean needRequestCount() {
        return true;
    }
    
    /**
     * Recomputes each bill's money as the sum of Manager.exRate over the TB_AccountItem rows dated
     * in its range. A bill whose startDate equals its endDate matches that single date, and any
     * other bill matches the inclusive range between the two.
     */
    public static void updateTravelBill() {
        ArrayList<com.prirator.suitcase.bean.db.Module> mods = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).select("TB_TravelBill", new String[] {
                        "id", "status", "startDate", "endDate", "money"
                },
                null, null, null, null, TravelBill.class);

        int size = mods.size();
        for (int i = 0; i < size;  i++) {
            TravelBill travelBill = (TravelBill) mods.get(i);
            final String condition = travelBill.startDate.equals(travelBill.endDate) ? ("date" +
                    "='" + travelBill.startDate + "'") : ("date" + ">='" + travelBill.startDate
                    + "'" + " AND " + "date" + "<='" + travelBill.endDate + "'");
            
            ArrayList<com.prirator.suitcase.bean.db.Module> accountItems = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select(
                    "TB_AccountItem", new String[] {
                        "money", "moneyMark"
                    }, condition, null, null, null, AccountItem.class);

            int itemCount = accountItems.size();
            // The sum starts at "0.00", so BigDecimal keeps at least two decimals. Items of 10 and
            // 2.5 give "12.50".
            String totalMoney = "0.00";
            for (int j = 0; j < itemCount; ++j) {
                AccountItem accountItem = (AccountItem) accountItems.get(j);
                totalMoney = new BigDecimal(totalMoney).add(new BigDecimal(Manager.exRate(accountItem))).toString();
            }

            // The new total is compared with the stored money as text. A stored "12.5" therefore
            // differs from "12.50" and is rewritten. The bill's current status is written back
            // alongside the money.
            if (!totalMoney.equals(travelBill.money)) {
                ContentValues values = new ContentValues();
                values.put("money", totalMoney);
                values.put("status", travelBill.status);
                DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).update("TB_TravelBill", values,
                        "id" + "=" + travelBill.id, null);
            }
        }
    }

    /**
     * These two fields hold state for the calcMoney pair while one travel assistant is processed,
     * and both are reset at its start. The map caches each date's computed day total. The flag
     * records whether the assistant's currency mark has been taken from its first dated account
     * item.
     */
    HashMap<String, DayAssistantItem> updatedDaysByDate = new HashMap<String, DayAssistantItem>();
    boolean setSymbol = false;
    /**
     * Rebuilds the money and moneyMark of every TB_TravelAssistant row, one at a time, through
     * calcMoney.
     */
    public void updateDayAssisAndTravelAssis() {
        ArrayList<com.prirator.suitcase.bean.db.Module> mods = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).select(
                "TB_TravelAssistant", new String[] {
                        "id", "status", "money", "moneyMark",
                }, null, null, null, null, TravelAssistantItem.class);
        
        int size = mods.size();
        for (int i = 0; i < size; i++) {
            TravelAssistantItem travelAssistant = (TravelAssistantItem) mods.get(i);

            calcMoney(travelAssistant);
        }
    }

    /**
     * Resets the per-assistant state and zeroes the assistant's total. It then adds the total of
     * each TB_DayAssistant row linked by accountId. When the result is still "0.00", the mark
     * falls back to "¥" before both fields are written back.
     */
    private void calcMoney(TravelAssistantItem travelAssistant) {
        updatedDaysByDate.clear();
        setSymbol = false;

        ArrayList<com.prirator.suitcase.bean.db.Module> mods = DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER).selectNoUserId(
                "TB_DayAssistant",
                new String[] {
                        "id", "date", "money", "moneyMark",
                }, "accountId" + "=" + travelAssistant.id, null, null, null,
                DayAssistantItem.class);

        travelAssistant.money = "0.00";
        
        int size = mods.size();
        for (int i = 0; i < size; ++i) {
            DayAssistantItem newDayItem = (DayAssistantItem) mods.get(i);
            
            calcMoney(travelAssistant, newDayItem, i);
        }
        
        if ("0.00".equals(travelAssistant.money)) {
            travelAssistant.moneyMark = "¥";
        }
        ContentValues values = new ContentValues();
        values.put("money", travelAssistant.money);
        values.put("moneyMark", travelAssistant.moneyMark);
        DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).update("TB_TravelAssistant", values,
                "id" + "=" + travelAssistant.id, null, false);
    }

    /**
     * Builds or reuses the total for one day, then adds it to the assistant's running total. A
     * date seen before is taken from the cache without another query, and its amount is added to
     * the assistant total again.
     */
    private void calcMoney(TravelAssistantItem travelAssistant, DayAssistantItem newDayAssistant, int index) {
        AccountItem dayItem = new AccountItem();
        
        if (!updatedDaysByDate.containsKey(newDayAssistant.date)) {
            String str = "date" + "='" + newDayAssistant.date + "'";
            
            ArrayList<com.prirator.suitcase.bean.db.Module> mods = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select(
                    "TB_AccountItem", new String[] {
                            "money", "moneyMark"
                    }, str, null, null, null, AccountItem.class);
            
            int size = mods.size();
            // Amounts that share the day's mark are added directly. When an item's mark differs,
            // both the running day amount and the item go through Manager.exRate, and the day's
            // mark becomes "¥". For example, $3 followed by ¥5 gives exRate($3.00)+exRate(¥5) with
            // the mark "¥".
            newDayAssistant.money = "0.00";
            
            if (size > 0) {
                newDayAssistant.moneyMark = ((AccountItem) mods.get(0)).moneyMark;
                // Only the first day that has items sets the assistant's mark. Later days with
                // other marks are converted when they are combined below.
                if (!setSymbol) {
                    travelAssistant.moneyMark = ((AccountItem) mods.get(0)).moneyMark;
                    setSymbol = true;
                }
                for (int i = 0; i < size; ++i) {
                    AccountItem item = (AccountItem) mods.get(i);
                    dayItem.moneyMark = newDayAssistant.moneyMark;
                    dayItem.money = newDayAssistant.money;
                    
                    if (!newDayAssistant.moneyMark.equals(item.moneyMark)) {
                        newDayAssistant.money = new BigDecimal(Manager.exRate(dayItem)).add(new BigDecimal(Manager.exRate(item))).toString();
                        newDayAssistant.moneyMark = "¥";
                    } else {
                        newDayAssistant.money = new BigDecimal(dayItem.money).add(new BigDecimal(item.money)).toString();
                    }
                }
            } else {
                newDayAssistant.moneyMark = "¥";
            }
            
            ContentValues values = new ContentValues();
            values.put("money", newDayAssistant.money);
            values.put("moneyMark", newDayAssistant.moneyMark);
            // The update matches every TB_DayAssistant row with this date, and it goes through
            // DBDataImpl rather than the user-scoped manager used elsewhere.
            DBDataImpl.getInstance().update("TB_DayAssistant", values,
                    "date" + "='" + newDayAssistant.date + "'", null);
            
            // After the write, a day with no items takes the assistant's mark in memory. Its zero
            // amount then adds directly below, without forcing a conversion to "¥".
            if (size == 0) {
                newDayAssistant.moneyMark = travelAssistant.moneyMark;
            }
            
            updatedDaysByDate.put(newDayAssistant.date, newDayAssistant);
        } else {
            newDayAssistant = updatedDaysByDate.get(newDayAssistant.date);
        }
        
        AccountItem travelItem = new AccountItem();
        travelItem.moneyMark = travelAssistant.moneyMark;
        travelItem.money = travelAssistant.money;

        dayItem.moneyMark = newDayAssistant.moneyMark;
        dayItem.money = newDayAssistant.money;
        
        // The day is combined with the assistant total in the same way: a plain BigDecimal sum
        // when the marks match, otherwise a sum of both Manager.exRate values with the mark
        // switched to "¥".
        if (!travelAssistant.moneyMark.equals(dayItem.moneyMark)) {
            travelAssistant.money = new BigDecimal(Manager.exRate(dayItem)).add(new BigDecimal(Manager.exRate(travelItem))).toString();
            travelAssistant.moneyMark = "¥";
        } else {
            travelAssistant.money = new BigDecimal(dayItem.money).add(new BigDecimal(travelItem.money)).toString();
        }
    }
}
