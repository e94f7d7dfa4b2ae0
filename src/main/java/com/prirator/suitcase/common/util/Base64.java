package com.prirator.suitcase.common.util;

/**
 * Base64 encoding with the flags of android.util.Base64 (0 default, 2 NO_WRAP), which does the
 * work.
 */
public class Base64 {

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return android.util.Base64.decode(input, flags);
    }
}
