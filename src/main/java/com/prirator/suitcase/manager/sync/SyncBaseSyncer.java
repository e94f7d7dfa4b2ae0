/*
 * Holds the shared context of a module syncer: the activity, the progress listener, the
 * SyncCallback it reports to, the user id and the device code. It also supplies do-nothing
 * defaults for the sync steps. With these defaults a module never asks for a count, and its
 * download, upload and count requests do nothing.
 */
package com.prirator.suitcase.manager.sync;

import android.app.Activity;

import com.prirator.suitcase.common.util.DeviceUtil;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.manager.sync.impl.SyncCallback;
import com.prirator.suitcase.manager.sync.impl.SyncSyncerInterface;

public class SyncBaseSyncer implements SyncSyncerInterface {

	protected Activity mActivity;

	protected SyncManager.ProgressListener progressListener;

	protected SyncCallback syncCallback;

	/**
	 * Kept as a string that starts at "0" until a caller sets it.
	 */
	private String localMaxVersion = "0";

	private String userId;
	
	private String deviceNO;

	public SyncBaseSyncer(Activity activity, SyncManager.ProgressListener progressListener, SyncCallback syncCallback) {
		this.mActivity = activity;
		this.progressListener = progressListener;
		this.syncCallback = syncCallback;
		// Both values are read once here, so a later change to the stored "userId" is not seen
		// unless setUserId is called.
		userId = SharedPreferenceUtil.getString("userId", "");
		deviceNO = DeviceUtil.deviceCode(activity);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDeviceNO() {
		return deviceNO;
	}

	public void setDeviceNO(String deviceNO) {
		this.deviceNO = deviceNO;
	}

	public Activity getmActivity() {
		return mActivity;
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public SyncManager.ProgressListener getProgressListener() {
		return progressListener;
	}

	public void setProgressListener(SyncManager.ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public SyncCallback getSyncCallback() {
		return syncCallback;
	}

	public void setSyncCallback(SyncCallback syncCallback) {
		this.syncCallback = syncCallback;
	}

	public String getLocalMaxVersion() {
		return localMaxVersion;
	}

	public void setLocalMaxVersion(String localMaxVersion) {
		this.localMaxVersion = localMaxVersion;
	}

	@Override
	public void download() {
	}

	@Override
	public void upload() {
	}

	@Override
	public boolean isCheckSyncStatus() {
		// Delegates to the callback, so syncCallback must be non-null; with SyncManager as the
		// callback, this reports whether the run is only checking status.
		return syncCallback.isCheckSyncStatus();
	}

	@Override
	public void requestDownloadTotal() {

	}
	
	/**
	 * Returning false makes SyncModule.invokeNextMethod skip the count request and go straight to
	 * download or upload.
	 */
	@Override
	public boolean needRequestCount(){
		return false;
	}
}
