/*
 * Holds a process-wide in-memory map from string keys to arbitrary objects behind a lazily created
 * singleton.
 */
package com.prirator.suitcase.common.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 缓存工具类
 */
public class CacheUtils {
    private static CacheUtils cacheUtils;
    private Map<String, Object> dataCache;
    private CacheUtils() {
        dataCache = new HashMap<>();
    }

    public static CacheUtils getInstance() {
        if (cacheUtils == null)
            cacheUtils = new CacheUtils();
        return cacheUtils;
    }

    public boolean hasCache() {
        if (dataCache == null)
            return false;
        // True when at least one entry exists.
        return dataCache.size() > 0 ? true : false;
    }

    public void addData(String key, Object obj) {
        dataCache.put(key, obj);
    }


    /**
     * 删除所有缓存
     */
    public void clearData() {
        // List values are emptied in place before the map is cleared, so any caller still holding
        // one of those lists sees it empty.
        Collection<?> list = dataCache.values();
        for (Object object : list) {
            if (object instanceof List) {
                ((List<?>)object).clear();
            }

        }
        dataCache.clear();
    }
    /**
     * 删除指定 key的缓存
     * @param key
     */
    public void removeData(String key) {
        Object value = dataCache.get(key);
        // Same in-place emptying as clearData, for one key.
        if (value instanceof List) {
            ((List<?>)value).clear();
        }
        dataCache.remove(key);
    }

    /**
     * True for a key mapped to null, where getData also returns null; use this to tell the two
     * cases apart.
     */
    public boolean isExsit(String key) {
        return dataCache.containsKey(key);
    }

    public Object getData(String key) {
        return dataCache.get(key);
    }
}
