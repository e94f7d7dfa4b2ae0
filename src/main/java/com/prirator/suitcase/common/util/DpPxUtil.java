package com.prirator.suitcase.common.util;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DpPxUtil {

    /**
     * @return dpValue in pixels for the context's screen density, rounded to the nearest pixel
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
