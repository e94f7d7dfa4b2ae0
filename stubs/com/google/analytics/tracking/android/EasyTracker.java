// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android), which no registry
// here serves. Written from the app's own calls; only what the app uses.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * The one app-wide tracker, with activity start and stop hooks.
 */
public class EasyTracker extends Tracker {

    private static EasyTracker instance;

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    /**
     * Screen tracking of activities sends hits, and there is no service to send them to.
     */
    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
