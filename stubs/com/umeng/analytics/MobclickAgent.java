// Stand-in for the Umeng SDK (com.umeng), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.umeng.analytics;

import android.content.Context;

/**
 * Page statistics hooks called from every screen's onResume and onPause. No statistics service
 * is reachable from this build, so nothing is recorded or sent.
 */
public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
