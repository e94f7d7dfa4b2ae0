package com.prirator.suitcase.manager.sync;

import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;

import java.util.List;

/**
 * One batch of downloaded sync records that share the same version.
 */
public class VersionModel {

    private int version;

    private List<SyncVersionProtocol> data;

    public VersionModel(int version, List<SyncVersionProtocol> data) {
        this.version = version;
        this.data = data;
    }

    public int getVersion() {
        return version;
    }

    public List<SyncVersionProtocol> getData() {
        return data;
    }
}
