/*
 * Holds the parameters for one sync run: target id, sync type, a whole-or-partial flag stored as
 * an int, and flags for a status-only check, a frame-only download, and locking before and
 * unlocking during the sync. Every argument constructor passes its values to the five-argument
 * one, and the lock flags keep their default of true unless a setter changes them. The no-argument
 * constructor leaves id null and both ints at 0.
 */
package com.prirator.suitcase.sync;

import com.prirator.suitcase.sync.impl.SyncDataIF;

/**
 * 同步的参数model
 */
public class SyncData implements SyncDataIF {
    private String id;
    /**
     * The boolean constructors store 1 or 0 here, while the first constructor stores whatever int
     * it receives.
     */
    private int isAllSync;
    private int syncType;
    private boolean isJustCheckStatus = false;
    private boolean isJustDownloadFrame = false;
    private boolean needUnLock = true;                          // 同步过程中是否需要解锁
    private boolean needLock = true;                            // 同步之前是否需要对当前库加锁

    public SyncData(String id, int syncType, int isAllSync) {
        this(isAllSync, false, false, id, syncType);
    }

    public SyncData(String id, int syncType, boolean isAllSync) {
        this(isAllSync ? 1 : 0, false, false, id, syncType);
    }

    public SyncData(int syncType, boolean isAllSync) {
        // id becomes an empty string here, not null, unlike with the no-argument constructor.
        this("", syncType, isAllSync ? 1 : 0);
    }

    /**
     * Note the argument order: isAllSync comes first, and id and syncType come last.
     */
    public SyncData(int isAllSync, boolean isJustCheckStatus, boolean isJustDownloadFrame,
            String id, int syncType) {
        this.isAllSync = isAllSync;
        this.isJustCheckStatus = isJustCheckStatus;
        this.isJustDownloadFrame = isJustDownloadFrame;
        this.id = id;
        this.syncType = syncType;
    }

    public SyncData() {
    }

    @Override
    public int getSyncType() {
        return syncType;
    }

    @Override
    public int isAllSync() {
        return isAllSync;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isJustCheckStatus() {
        return isJustCheckStatus;
    }

    @Override
    public boolean isJustDownloadFrame() {
        return isJustDownloadFrame;
    }

    public void setNeedLock(boolean needLock) {
        this.needLock = needLock;
    }

    public void setNeedUnLock(boolean NeedUnLock) {
        this.needUnLock = NeedUnLock;
    }

    @Override
    public boolean needUnLock() {
        return needUnLock;
    }

    @Override
    public boolean needLock() {
        return needLock;
    }

    public void setIsJustCheckStatus(boolean isJustCheckStatus) {
        this.isJustCheckStatus = isJustCheckStatus;
    }

    public void setIsJustDownloadFrame(boolean isJustDownloadFrame) {
        this.isJustDownloadFrame = isJustDownloadFrame;
    }
}
