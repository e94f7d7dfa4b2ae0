/*
 * Base state for a module's response processor: counts of expected and received download items,
 * the last synced version, and buffers of downloaded and uploaded records. Subclasses implement
 * the abstract hooks that consume download and upload responses. The fields are protected so that
 * subclasses update counters and buffers directly while handling a response.
 */
package com.prirator.suitcase.manager.sync.impl;

import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.manager.sync.VersionModel;

import java.util.ArrayList;
import java.util.List;

public abstract class SyncProcesserProtocol {

	/**
	 * downloadTotal is the number of items expected and hasDownloadedTotal the number received so
	 * far. How these decide isDownloadedAll is up to each subclass.
	 */
	protected int downloadTotal = 0;
	
	protected int hasDownloadedTotal = 0;
	
	protected int latestSyncedVersion;
	
	protected List<SyncVersionProtocol> downloadedData;
	
	protected List<SyncVersionProtocol> uploadedData;
	
	public SyncProcesserProtocol() {
		// Both buffers start empty rather than null, so subclasses can addAll without a check. The
		// setters can still replace them.
		this.downloadedData = new ArrayList<SyncVersionProtocol>();
		this.uploadedData = new ArrayList<SyncVersionProtocol>();
	}
	
	public int getDownloadTotal() {
		return downloadTotal;
	}

	public void setDownloadTotal(int downloadTotal) {
		this.downloadTotal = downloadTotal;
	}

	public int getLatestSyncedVersion() {
		return latestSyncedVersion;
	}

	public void setLatestSyncedVersion(int latestSyncedVersion) {
		this.latestSyncedVersion = latestSyncedVersion;
	}

	public List<SyncVersionProtocol> getDownloadedData() {
		return downloadedData;
	}

	public void setDownloadedData(List<SyncVersionProtocol> downloadedData) {
		this.downloadedData = downloadedData;
	}

	public List<SyncVersionProtocol> getUploadedData() {
		return uploadedData;
	}

	public void setUploadedData(List<SyncVersionProtocol> uploadedData) {
		this.uploadedData = uploadedData;
	}
	
	public abstract void receiveDownlloadResponse(BaseTravelResult result);
	
	public abstract void receiveUploadResponse(BaseTravelResult result);

	public abstract boolean isDownloadedAll ();
	
	// 需要同步的版本族
	public abstract List<VersionModel> getSynchronizableVersions();
	
	public int getHasDownloadedTotal() {
		return hasDownloadedTotal;
	}

	public void setHasDownloadedTotal(int hasDownloadedTotal) {
		this.hasDownloadedTotal = hasDownloadedTotal;
	}
	
}
