/*
 * Returns a record's server version, used to drop already processed items from download buffers.
 */
package com.prirator.suitcase.manager.sync.impl;

public interface SyncVersionProtocol {
	
	public int getCurrentVersion();
}
