package com.prirator.suitcase.common.util;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.prirator.suitcase.business.MyApplication;

/**
 * Google Analytics reporting for the app's pages: screen start and stop, and click events sent
 * as category and action.
 */
public class GAUtils {

    private static GAUtils instance;

    private GAUtils() {
    }

    public static synchronized GAUtils getInstance() {
        if (instance == null) {
            instance = new GAUtils();
        }
        return instance;
    }

    public void activityStart(Activity activity) {
        EasyTracker.getInstance(activity).activityStart(activity);
    }

    public void activityStop(Activity activity) {
        EasyTracker.getInstance(activity).activityStop(activity);
    }

    /**
     * Sends an event with the category and action, an empty label and no value.
     */
    public void send(String category, String action) {
        EasyTracker.getInstance(MyApplication.getInstance())
                .send(MapBuilder.createEvent(category, action, "", null).build());
    }
}
