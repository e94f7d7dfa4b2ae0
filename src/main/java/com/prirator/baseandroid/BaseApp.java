package com.prirator.baseandroid;

import android.content.Context;

/**
 * Holds the application context for the base library. The application calls init from its
 * onCreate before anything of the library is used.
 */
public class BaseApp {

    private static Context app;

    /**
     * Keeps the application context of the given context.
     */
    public static void init(Context context) {
        app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The application context given to init, or null before init.
     */
    public static Context getAPP() {
        return app;
    }
}
