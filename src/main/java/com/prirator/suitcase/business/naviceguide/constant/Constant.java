/*
 * Preference file name and keys used by the guide activity for its first-launch flag and its
 * stored app version.
 */
package com.prirator.suitcase.business.naviceguide.constant;

public class Constant {
    public static final String NAVICE_GUIDE_PREFERENCE_TAG = "navice_guide_preference_tag";
    public static final String NEED_SHOW_NATICE_GUIDE = "show_natice_guide";
    public static final String APP_VERSION_TAG = "app_version_tag";
}
