/*
 * Keeps objects under string keys in one static map shared by the whole process.
 */
package com.prirator.xyzInsurance.utils;

import java.util.HashMap;

public class CacheUtils {

    private static HashMap<String, Object> caches = new HashMap<String, Object>();

    public static void put(String key, Object value) {
        caches.put(key, value);
    }

    public static <T> T get(String key) {
        // Reading removes the entry, so each stored value can be read once; a second get returns
        // null.
        Object result = caches.remove(key);
        return (T) result;
    }
}
