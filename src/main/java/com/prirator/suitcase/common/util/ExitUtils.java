package com.prirator.suitcase.common.util;

import android.app.Activity;

/**
 * Called when the app's main page goes away: releases the app-wide state that
 * MyApp.setAppContext set up for it (context, handler, background thread pool, interrupt
 * registry). The process itself is left to the system.
 */
public class ExitUtils {

    public static void exit(Activity activity) {
        MyApp.clearAppContext();
    }
}
