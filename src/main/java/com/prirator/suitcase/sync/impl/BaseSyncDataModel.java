package com.prirator.suitcase.sync.impl;

/**
 * Base of the per-module sync data models (trip helper, tally book, trip bill); each subclass
 * supplies every step of SyncDataModelIF for its own tables.
 */
public abstract class BaseSyncDataModel implements SyncDataModelIF {
}
