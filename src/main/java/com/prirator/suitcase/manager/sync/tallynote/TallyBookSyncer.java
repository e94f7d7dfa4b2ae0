/*
 * Runs tally book sync against the server as a chain of HTTP requests, keeping paging and totals
 * in the SyncModule that the callback returns for this type. requestDownloadTotal fetches the
 * server count, or in check mode may decide from local changes alone. download() then requests
 * pages until the module reports it is downloaded. upload() loads pending local rows and posts
 * them in pages until the module reports it is uploaded. Progress runs from 0 to 10 for counting,
 * 10 to 55 for download and 55 to 100 for upload. The three failure handlers share the lock code
 * handling: -1 reports a locked account, -2 clears the stored userId and reports a user change.
 */
package com.prirator.suitcase.manager.sync.tallynote;

import android.app.Activity;
import android.util.Log;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.network.request.TallyBookCountReq;
import com.prirator.suitcase.bean.network.request.TallyBookDownloadReq;
import com.prirator.suitcase.bean.network.request.TallyBookUploadReq;
import com.prirator.suitcase.bean.network.response.TallyBookCountResp;
import com.prirator.suitcase.bean.network.response.TallyBookDownloadResp;
import com.prirator.suitcase.bean.network.response.TallyBookUploadResp;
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

public class TallyBookSyncer extends SyncBaseSyncer implements SyncSyncerInterface {

	private static final SyncModuleType moduleType = SyncModuleType.SyncModuleTallyBook;
	
	/**
	 * Filled by upload() and sliced by requestUploadData, so upload() must run before any upload
	 * page is requested.
	 */
	private ArrayList<Module> tallyBooks = new ArrayList<Module>();
	
	private WHttp<TallyBookDownloadResp> downloadHttp = new WHttp<TallyBookDownloadResp>() {

		@Override
		public Class<TallyBookDownloadResp> getType() {
			return TallyBookDownloadResp.class;
		}

		@Override
		public void onError() {
			syncCallback.syncFailed(mActivity.getString(R.string.network_error));
		}

		@Override
		public void onFailure(TallyBookDownloadResp response) {
			// A non-zero result is a generic failure. Lock codes are only checked when the result
			// is 0.
			if (response.getResult() != 0) {
				syncCallback.syncFailed("出错了");
			}else{
				if (response.getResponse().getLockCode() != 0) {
					if (response.getResponse().getLockCode() == -1) {
						syncCallback.syncFailed(
								mActivity.getString(R.string.login_page_fragment_lock));
					}else if (response.getResponse().getLockCode() == -2){
						SharedPreferenceUtil.removeKey("userId");
						syncCallback.syncUserChanged();
					}
				}
			}
		}

		@Override
		public void onSuccess(TallyBookDownloadResp response) {
			SyncModule syncModule = getSyncModule();
			syncModule.receiveDownlloadResponse(response);
			
			// Each success sends at most one follow-up request, so pages are fetched one at a time
			// in order.
			if (syncModule.isDownloaded()) {
				syncCallback.syncDidSyncedModule(moduleType);
			}else{
				//继续下载
				requestDownloadData();
			}			
		}
	};
	
	private WHttp<TallyBookUploadResp> uploadHttp = new WHttp<TallyBookUploadResp>() {

		@Override
		public Class<TallyBookUploadResp> getType() {
			return TallyBookUploadResp.class;
		}

		@Override
		public void onError() {
			syncCallback.syncFailed(mActivity.getString(R.string.network_error));
		}

		@Override
		public void onFailure(TallyBookUploadResp response) {
			if (response.getResult() != 0) {
				syncCallback.syncFailed("出错了");
			}else{
				//异常锁定
				if (response.getResponse() != null && response.getResponse().getLockCode() != 0) {
					if (response.getResponse().getLockCode() == -1) {
						syncCallback.syncFailed(
								mActivity.getString(R.string.login_page_fragment_lock));
					}else if (response.getResponse().getLockCode() == -2){
						SharedPreferenceUtil.removeKey("userId");
						syncCallback.syncUserChanged();
					}
				}
			}
		}

		@Override
		public void onSuccess(TallyBookUploadResp response) {
			SyncModule syncModule = getSyncModule();
			syncModule.receiveUploadResponse(response);
			
			if (syncModule.isUploaded()) {
				syncCallback.syncDidSyncedModule(moduleType);
			}else{
				//继续上传
				requestUploadData();
			}			
		}
	};
	
	private WHttp<TallyBookCountResp> countHttp = new WHttp<TallyBookCountResp>() {

		@Override
		public Class<TallyBookCountResp> getType() {
			return TallyBookCountResp.class;
		}

		@Override
		public void onError() {
			syncCallback.syncFailed(mActivity.getString(R.string.network_error));
		}

		@Override
		public void onFailure(TallyBookCountResp response) {
			// Any exception while reading the response is logged under the tag "sync" and reported
			// as a failure, not thrown.
			try {
				if (response.getResult() != 0) {
					syncCallback.syncFailed("出错了");
				} else {
					// 异常锁定
					if (response.getResponse().getLockCode() != 0) {
						if (response.getResponse().getLockCode() == -1) {
							syncCallback.syncFailed(mActivity.getString(R.string.login_page_fragment_lock));
						} else if (response.getResponse().getLockCode() == -2) {
							SharedPreferenceUtil.removeKey("userId");
							syncCallback.syncUserChanged();
						}
					}
				}
			} catch (Exception e) {
				String error = "异常";
				if (!XYZUtils.isEmpty(e.getMessage()))
					error = e.getMessage();
				Log.e("sync", error);
				syncCallback.syncFailed("出错了");
			}
		}

		@Override
		public void onSuccess(TallyBookCountResp response) {
			ArrayList<Integer> counts = new ArrayList<Integer>();
			counts.add(response.getResponse().getTallyBookCount());
			syncCallback.syncDidGetCount(moduleType, counts);
			
			// In check mode, sync is needed when the server reports any records or local rows are
			// pending. Otherwise the count step is done and progress moves to 10.
			if (isCheckSyncStatus()) {
				if ((response.getResponse().getTallyBookCount() > 0) || checkLocalHasChange ()) {
					syncCallback.syncDidCheckedSyncStatus(moduleType, true);
				}else{
					syncCallback.syncDidCheckedSyncStatus(moduleType, false);
				}
			}else{
				syncCallback.syncProgressChanged(10, mActivity.getString(R.string.account_page_title));
			}
		}
	};
	
	public TallyBookSyncer(Activity activity, SyncManager.ProgressListener listener, SyncCallback callback) {
		super(activity, listener, callback);
		// A stored version of "0" is replaced with the highest version in TB_AccountItem. For
		// example, rows with versions 3 and 7 give "7", and an empty table keeps "0".
		String localMaxVersion = SyncVersionManager.getInstance().getLocalMaxVersion(moduleType);
		if ("0".equals(localMaxVersion)) {
			ArrayList<Module> accountItems = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select(
					"TB_AccountItem", 
					new String[] { "version" },
					null,
					null,
					"version desc",
					"1",
					AccountItem.class);
			setLocalMaxVersion(accountItems.size() == 0 ? "0" : String.valueOf(((AccountItem)accountItems.get(0)).version));
		}else{
			setLocalMaxVersion(localMaxVersion);
		}			
	}
	
	private void requestDownloadData () {
		SyncModule module = getSyncModule();
		
		TallyBookDownloadReq downloadReq = new TallyBookDownloadReq();
		downloadReq.setUserId(getUserId());
		downloadReq.setDeviceNo(getDeviceNO());
		downloadReq.setVersion(getLocalMaxVersion());
		// Pages are 1-based, and integer division maps the download index to a page. Index 0 gives
		// page 1, and an index equal to the page size gives page 2.
		int start = module.getDownloadIndex() / SyncModule.DOWNLOAD_PAGE_SIZE + 1;
		downloadReq.setStart(start);
		downloadReq.setBatchSize(SyncModule.DOWNLOAD_PAGE_SIZE);
		downloadHttp.get(downloadReq);
		
		// Progress is taken after the request is sent, from the rows the requested page reaches,
		// capped at the total. For example, 40 of 100 gives 40*45/100+10 = 28. The download total
		// must be non-zero.
		int downloadNum = Math.min(downloadReq.getStart() * SyncModule.DOWNLOAD_PAGE_SIZE, module.getDownloadTotal());
		syncCallback.syncProgressChanged(
				downloadNum * 45 / module.getDownloadTotal() + 10,
				mActivity.getString(R.string.account_page_title));
	}
	
	private SyncModule getSyncModule() {
		return syncCallback.getModule(moduleType);
	}
	
	private void requestUploadData () {
		SyncModule module = syncCallback.getModule(moduleType);
		TallyBookUploadReq uploadReq = new TallyBookUploadReq();
		uploadReq.setUserId(getUserId());
		uploadReq.setDeviceNo(getDeviceNO());
		// When all rows fit in one page they go in a single request and the index jumps to the
		// end. Otherwise each call sends the slice starting at the current index and advances the
		// index, clamped to the row count. For example, with page size P and 2P+3 rows, the
		// batches hold P, P and 3 rows.
		if (tallyBooks.size() <= SyncModule.UPLOAD_PAGE_SIZE) {
			uploadReq.setModules(tallyBooks);
			module.setUploadIndex(tallyBooks.size());
		}else{
			uploadReq.setModules(new ArrayList<Module>(
					ListUtils.subList(tallyBooks, 
					module.getUploadIndex(), module.getUploadIndex() + SyncModule.UPLOAD_PAGE_SIZE)));
			module.setUploadIndex(Math.min(
					module.getUploadIndex() + SyncModule.UPLOAD_PAGE_SIZE,
					tallyBooks.size()));
		}
		uploadHttp.post(uploadReq);
		
		
		// Maps upload progress onto 55 to 100. For example, index 30 of 60 gives 30*45/60+55 = 77.
		// The total is non-zero here because upload() handles the empty case first.
		int uploadNum = Math.min(module.getUploadIndex(), tallyBooks.size());
		syncCallback.syncProgressChanged(
				uploadNum * 45 / module.getUploadTotal() + 55, 
				mActivity.getString(R.string.account_page_title));
	}
	
	
	@Override
	public void download()
	{
		//开始下载同步模块数据
		requestDownloadData();
	}
	
	@Override
	public void upload()
	{
		// Pending rows are those never uploaded (no serverId) or uploaded and since changed
		// (serverId and a status), oldest id first.
		tallyBooks = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select(
				"TB_AccountItem",
				"(" + DBManagerWithUser.getNullCondition("serverId", true) + 
					" OR (" + DBManagerWithUser.getNotNullCondition("serverId", true) + 
					" AND " + DBManagerWithUser.getNotNullCondition("status", true) + "))",//查询服务器ID为空的和不为空且状态不为空的数据
				null,
				"id asc",
				AccountItem.class);
		
		SyncModule module = getSyncModule();
		module.setUploadTotal(tallyBooks.size());
		
		// With nothing pending, the module is marked uploaded and reported done without any
		// request.
		if (tallyBooks.size() == 0) {
			module.setUploaded(true);
			syncCallback.syncDidSyncedModule(moduleType);
		}else{
			requestUploadData();
		}
	}
	
	@Override
	public boolean needRequestCount() {
		return true;
	}

	@Override
	public void requestDownloadTotal () {
		// In check mode, pending local rows already mean a sync is needed, so the count request is
		// skipped and the module is marked as counted before the callback continues.
		if (syncCallback.isCheckSyncStatus ()) {
			if (checkLocalHasChange ()) {
				syncCallback.syncDidCheckedSyncStatus(moduleType, true);
				getSyncModule().setCountRequested(true);
				syncCallback.syncProcessSyncModules();
				return;
			}
		}
		// 请求记账本获取总数
		TallyBookCountReq countReq = new TallyBookCountReq();
		countReq.setUserId(getUserId());
		countReq.setDeviceNo(getDeviceNO());
		countReq.setVersion(getLocalMaxVersion());

		countHttp.get(countReq);
		
		// In check mode progress is not reported, because this request only decides whether a sync
		// is needed.
		if (!syncCallback.isCheckSyncStatus ()) {
			syncCallback.syncProgressChanged(0, mActivity.getString(R.string.account_page_title));
		}
	}
	
	/**
	 * Uses the same query as upload(): true when at least one local row is waiting to be uploaded.
	 */
	public boolean checkLocalHasChange() {
		ArrayList<Module> temp = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select(
				"TB_AccountItem", 
				"(" + DBManagerWithUser.getNullCondition("serverId", true) + 
				" OR (" + DBManagerWithUser.getNotNullCondition("serverId", true) + 
				" AND " + DBManagerWithUser.getNotNullCondition("status", true) + "))",
				null,
				"id asc",
				AccountItem.class);
		if (XYZUtils.isEmpty(temp)) {
			return false;
		}else{
			return true;
		}
	}
}
