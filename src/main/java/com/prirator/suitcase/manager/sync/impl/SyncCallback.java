/*
 * Callbacks a module syncer uses to report progress, counts, per-module completion and failures,
 * and to fetch the shared SyncModule state for its type. In the tally book syncer, getModule
 * supplies the paging indexes and totals, and syncDidSyncedModule ends each download or upload
 * loop. isCheckSyncStatus turns a count request into a check of whether sync is needed at all.
 */
package com.prirator.suitcase.manager.sync.impl;

import com.prirator.suitcase.manager.sync.SyncModule;
import com.prirator.suitcase.manager.sync.SyncModuleType;

import java.util.List;

/**
 * 同步回调接口
 */
public interface SyncCallback {

	/**
	 * 同步进度改变
	 * @param progress
	 * @param message
	 */
	public void syncProgressChanged(int progress, String message);
	
	/**
	 * 各个模块同步完成
	 * @param moduleType
	 */
	public void syncDidSyncedModule(SyncModuleType moduleType);
	
	/**
	 * 获取同步数量结束
	 * @param moduleType
	 * @param obj
	 */
	public void syncDidGetCount(SyncModuleType moduleType, List<Integer> obj);
	
	/**
	 * 开始比较分模块的数量-是否需要判断同步逻辑
	 * @param moduleType
	 * @param isNeedSync
	 */
	public void syncDidCheckedSyncStatus(SyncModuleType moduleType, boolean isNeedSync);
	
	/**
	 * 同步失败
	 */
	public void syncFailed(String content);
	
	public void syncUserChanged ();
	
	public void syncChangedToModule (int moduleType, boolean isRepeat);
	
	public SyncModule getModule(SyncModuleType moduleType);
	
	public void syncProcessSyncModules ();
	
	public void syncUnlocked (boolean isCanceled);
	
	public boolean isCheckSyncStatus ();
}
