// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android), which no registry
// here serves. Written from the app's own calls; only what the app uses.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the fields set for later hits. No analytics service is reachable from this build, so
 * hits are not sent anywhere.
 */
public class Tracker {

    private final Map<String, String> fields = new HashMap<String, String>();

    Tracker() {
    }

    /**
     * Sets a field for every later hit.
     */
    public void set(String key, String value) {
        fields.put(key, value);
    }

    /**
     * Hands a hit to the analytics service; there is none here, so the hit is dropped.
     */
    public void send(Map<String, String> hit) {
    }
}
