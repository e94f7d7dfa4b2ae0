package com.prirator.suitcase.sync.impl;

/**
 * Parameters of one sync run: what is synced (type and id) and which steps the run takes.
 */
public interface SyncDataIF {

    /**
     * 同步类型: 1 行程助手, 2 记账本, 3 旅行账单
     */
    int getSyncType();

    /**
     * 1 for a full sync, 0 otherwise.
     */
    int isAllSync();

    /**
     * Local id of the synced item, empty for a whole module.
     */
    String getId();

    /**
     * 只检查同步状态
     */
    boolean isJustCheckStatus();

    /**
     * 只下载帧数据
     */
    boolean isJustDownloadFrame();

    /**
     * 同步结束时是否需要解锁
     */
    boolean needUnLock();

    /**
     * 同步之前是否需要加锁
     */
    boolean needLock();
}
