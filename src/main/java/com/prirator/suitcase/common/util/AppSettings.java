/*
 * Reads and writes typed values in one private SharedPreferences file named settings, and holds
 * the key names stored there. Every save calls commit(), which writes to disk synchronously on the
 * calling thread.
 */
package com.prirator.suitcase.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description Android系统设置工具类
 */
public class AppSettings {

    public static final String TAG = "AppSettings";

    // 日志类型
    public static final String KEY_LOG_TYPE = "log_type";

    // 登录时间
    public static final String KEY_LOGIN_TIME = "login_time";

    // 上次登录用户名
    public static final String USERNAME = "username";

    // 用户token
    public static final String RCS_TOKEN = "rcstoken";

    public static final String ACCESS_NAME = "access_name";

    public static void saveBoolean(String strKey, boolean value) {
        getSharedPreferences().edit().putBoolean(strKey, value).commit();
    }

    /**
     * Returns defValue when the key is missing; a key stored under a different type throws
     * ClassCastException.
     */
    public static boolean getBoolean(String strKey, boolean defValue) {
        return getSharedPreferences().getBoolean(strKey, defValue);
    }

    public static void saveString(String strKey, String value) {
        getSharedPreferences().edit().putString(strKey, value).commit();
    }

    public static String getString(String strKey, String defValue) {
        return getSharedPreferences().getString(strKey, defValue);
    }

    public static void saveInt(String strKey, int value) {
        getSharedPreferences().edit().putInt(strKey, value).commit();
    }

    public static int getInt(String strKey, int defValue) {
        return getSharedPreferences().getInt(strKey, defValue);
    }

    public static void saveLong(String strKey, long value) {
        getSharedPreferences().edit().putLong(strKey, value).commit();
    }

    public static long getLong(String strKey, long defValue) {
        return getSharedPreferences().getLong(strKey, defValue);
    }

    /**
     * Looked up on each call through MyApp.context, which must be non-null by then; the platform
     * caches the instance per file name.
     */
    private static SharedPreferences getSharedPreferences() {
        Context ctx = MyApp.context;
        SharedPreferences spf = ctx
                .getSharedPreferences("settings", Context.MODE_PRIVATE);
        return spf;
    }

}
