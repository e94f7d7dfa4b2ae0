/*
 * Per-module syncer contract: count request, download, upload, and two mode flags.
 */
package com.prirator.suitcase.manager.sync.impl;

public interface SyncSyncerInterface {

	public void download();
	
	public void upload();
	
	public void requestDownloadTotal();
	
	public boolean isCheckSyncStatus();
	
	public boolean needRequestCount();
}
