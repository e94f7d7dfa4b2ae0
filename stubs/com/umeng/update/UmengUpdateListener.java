// Stand-in for the Umeng SDK (com.umeng), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.umeng.update;

/**
 * Receives the result of an update check.
 */
public interface UmengUpdateListener {

    /**
     * updateStatus tells the outcome (UmengUpdateAgent.STATUS_NO_UPDATE: up to date);
     * updateInfo describes the new version and is null unless an update was found.
     */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
