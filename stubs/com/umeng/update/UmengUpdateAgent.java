// Stand-in for the Umeng SDK (com.umeng), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.umeng.update;

import android.content.Context;

/**
 * Checks for a newer version of the app. No update service is reachable from this build, so a
 * check always answers that there is no update.
 */
public class UmengUpdateAgent {

    /**
     * The status a check reports when the app is up to date.
     */
    public static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;
    private static boolean autoPopup = true;
    private static boolean onlyWifi = true;

    private UmengUpdateAgent() {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        UmengUpdateAgent.autoPopup = autoPopup;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        UmengUpdateAgent.onlyWifi = onlyWifi;
    }

    /**
     * The listener gets the result of every later check.
     */
    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /**
     * Runs a check and reports "no update" to the listener, if one is set.
     */
    public static void update(Context context) {
        if (updateListener != null) {
            updateListener.onUpdateReturned(STATUS_NO_UPDATE, null);
        }
    }

    /**
     * Shows the dialog offering the version in updateInfo. A check never finds a version, so
     * there is nothing to offer when updateInfo is null.
     */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
