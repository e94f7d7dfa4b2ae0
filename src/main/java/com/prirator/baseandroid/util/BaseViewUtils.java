package com.prirator.baseandroid.util;

import android.content.Context;
import android.widget.Toast;

/**
 * View helpers of the base library.
 */
public class BaseViewUtils {

    /**
     * Shows a short toast with the text.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast with the string resource.
     */
    public static void showToast(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
