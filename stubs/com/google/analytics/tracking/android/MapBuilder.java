// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android), which no registry
// here serves. Written from the app's own calls; only what the app uses.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the field map of one hit.
 */
public class MapBuilder {

    private final Map<String, String> fields = new HashMap<String, String>();

    private MapBuilder() {
    }

    /**
     * A screen view hit.
     */
    public static MapBuilder createAppView() {
        MapBuilder builder = new MapBuilder();
        builder.fields.put("hitType", "appview");
        return builder;
    }

    /**
     * An event hit; label and value may be null and are then left out.
     */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder();
        builder.fields.put("hitType", "event");
        builder.fields.put("eventCategory", category);
        builder.fields.put("eventAction", action);
        if (label != null) {
            builder.fields.put("eventLabel", label);
        }
        if (value != null) {
            builder.fields.put("eventValue", String.valueOf(value));
        }
        return builder;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(fields);
    }
}
