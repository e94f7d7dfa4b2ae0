package com.prirator.suitcase.business.insurancerecommand.utils;

import android.content.Context;

import com.prirator.xyzInsurance.utils.ViewUtils;

/**
 * Measurements used to place the insurance recommendation pages' floating views.
 */
public class DistanceUtils {

    /**
     * @return the status bar height in pixels, or 0 when the system does not declare one
     */
    public static int getStatusBarHeight(Context context) {
        return ViewUtils.getStatusHeight(context);
    }
}
