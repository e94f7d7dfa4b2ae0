/*
 * Keeps decoded bitmaps in one process-wide LRU memory cache keyed by URL, and can also group keys
 * by the class name of a Context so that all of a screen's images can be dropped together. The
 * cache capacity is a quarter of the VM's maximum heap, counted in kilobytes. Every bitmap that
 * leaves the cache is recycled through entryRemoved. Adding to a group records the URL and then
 * puts the bitmap into the cache, and clearing a group removes each recorded URL from the cache.
 */
package com.prirator.suitcase.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LruCacheUtils {
    // 获取到可用内存的最大值，使用内存超出这个值会引起OutOfMemory异常。
    // LruCache通过构造函数传入缓存值，以KB为单位。
    static private long MAX_MEMORY = Runtime.getRuntime().maxMemory();
    /**
     * Capacity and sizeOf must both be in KB. For example, a maxMemory of 67108864 bytes gives
     * 67108864 / 1024 / 4 = 16384 KB.
     */
    private static LruCache<String, Bitmap> cacheBitMap = new LruCache<String, Bitmap>((int) (MAX_MEMORY / 1024 / 4)) {

        protected int sizeOf(String key, Bitmap value) {
            // 重写此方法来衡量每张图片的大小，默认返回图片数量。 
            return value.getRowBytes() * value.getHeight() / 1024;
        }

        protected void entryRemoved(boolean putTag, String label, Bitmap oldValue, Bitmap newValue) {
            // Runs on eviction, removal and replacement and recycles the old bitmap, so a caller
            // must not keep drawing a bitmap after it leaves the cache.
            if (oldValue != null && oldValue.isRecycled() == false) {
                oldValue.recycle();
            }
        }
    };

    /**
     * 组的概念 <activity类型,List:urls>
     */
    private static HashMap<String, List<String>> tagGroupAndKeys = new HashMap<String, List<String>>();

    /**
     * 添加到缓存中
     * 
     * @param url图片的地址
     * @param bitmap对应的图片
     */
    public static void addBitmapToMemoryCache(String url, Bitmap bitmap) {
        // Only the first bitmap for a URL is stored, and a later one for the same URL is ignored.
        // The lookup also counts as a hit and marks the entry as most recently used.
        if (getBitmapFromMemoryCache(url) == null) {
            if (url != null && bitmap != null) {
                cacheBitMap.put(url, bitmap);
            }
        }
    }

    /**
     * 添加到组内管理缓存
     * 
     * @param url图片的地址
     * @param bitmap对应的图片
     */
    public static void addBitmapToMemoryCacheGroup(String url, Bitmap bitmap, Context context) {
        // Grouping is by class name, so every instance of the same Activity class shares one list.
        // The same URL is appended again on each call.
        List<String> temp = tagGroupAndKeys.get(context.getClass().getName());
        if (temp == null)
            temp = new ArrayList<String>();
        temp.add(url);
        tagGroupAndKeys.put(context.getClass().getName(), temp);
        addBitmapToMemoryCache(url, bitmap);
    }

    /**
     * 清理 某组内的所有bitmap
     * 
     * @param context
     */
    public static void clearBitmapGroup(Context context) {
        List<String> temp = tagGroupAndKeys.get(context.getClass().getName());
        if (temp == null || temp.size() == 0)
            return;
        for (String url : temp) {
            clearOneBitmap(url);
        }
        // The group is set to null instead of being removed, and the null check above covers the
        // next call.
        tagGroupAndKeys.put(context.getClass().getName(), null);
    }

    /**
     * 从cache中取
     * 
     * @param url
     * @return
     */
    public static Bitmap getBitmapFromMemoryCache(String url) {
        return url != null ? cacheBitMap.get(url) : null;
    }

    /**
     * 清空
     */
    public static void clearBitmapMemoryCache() {
        if (cacheBitMap != null && cacheBitMap.size() > 0) {
            // evictAll calls entryRemoved for every entry, so all cached bitmaps are recycled.
            cacheBitMap.evictAll();
            System.gc();
        }
    }

    /**
     * 忽略哪条 url清空
     * 
     * @param ignoreUrls
     */
    public static void clearBitmapIgnoreUrls(List<String> ignoreUrls) {
        if (cacheBitMap != null && cacheBitMap.size() > 0) {
            // snapshot returns a copy, so trimming its key set and then removing keys one by one
            // never touches the live map during iteration.
            Set<String> urlsSet = cacheBitMap.snapshot().keySet();
            urlsSet.removeAll(ignoreUrls);
            Iterator<String> iterator = urlsSet.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                cacheBitMap.remove(key);
            }
            System.gc();
        }
    }

    /**
     * 清空某个对应的bitmap
     * 
     * @param url
     */
    public static void clearOneBitmap(String url) {
        if (url != null && !url.trim().equals("")) {
            cacheBitMap.remove(url);
        }
    }

    /**
     * 清空某个对应的bitmap
     * 
     * @param bitmap
     */
    public static void clearOneBitmap(Bitmap bitmap) {
        // Compares by identity. With no match, url stays null and clearOneBitmap(null) does
        // nothing.
        Set<String> urlsSet = cacheBitMap.snapshot().keySet();
        Iterator<String> iterator = urlsSet.iterator();
        String url = null;
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (getBitmapFromMemoryCache(key) == bitmap) {
                url = key;
                break;
            }
        }
        clearOneBitmap(url);
    }

    /**
     * 清空指定数量
     * 
     * @param number
     */
    public static void clearSomeBitmap(int number) {
        // The snapshot is ordered from least to most recently used, so the first number keys
        // removed are the oldest. A number of zero or less removes nothing.
        String[] array = cacheBitMap.snapshot().keySet().toArray(new String[0]);
        for (int i = 0; i < number && i < array.length; i++) {
            cacheBitMap.remove(array[i]);
        }
    }

}
