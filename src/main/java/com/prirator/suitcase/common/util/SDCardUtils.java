package com.prirator.suitcase.common.util;

import android.os.Environment;

/**
 * External storage helpers.
 */
public class SDCardUtils {

    /**
     * @return true when external storage is mounted and writable
     */
    public static boolean ExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
