package com.prirator.suitcase.common.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log used for the app's debug traces.
 */
public class XLog {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
