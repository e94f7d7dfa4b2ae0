package com.prirator.baseandroid.util;

/**
 * String checks of the base library.
 */
public class BaseStringUtils {

    /**
     * True for null, for text that is empty after trimming, and for the text "null".
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }
}
