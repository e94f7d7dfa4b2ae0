package com.prirator.suitcase.business.piepic.view;

import android.content.Context;

/**
 * Size conversions for the chart views.
 */
public class Utils {

    /** The screen density of the context's display. */
    public static float getWindowDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** dp to px with the density kept in FusionField. */
    public static int dip2px(int dp) {
        return (int) (dp * FusionField.density + 0.5f);
    }

    /** dp to px with the context's density. */
    public static int dip2px(Context context, int dp) {
        return (int) (dp * getWindowDensity(context) + 0.5f);
    }
}
