// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android), which no registry
// here serves. Written from the app's own calls; only what the app uses.
package com.google.analytics.tracking.android;

/**
 * Names of hit fields.
 */
public class Fields {

    /**
     * The name of the screen a hit belongs to.
     */
    public static final String SCREEN_NAME = "screenName";

    private Fields() {
    }
}
