/*
 * Wraps one private SharedPreferences file named data behind static typed save and get methods.
 * Helpers on top of these store the last known location and city name. Every save commits
 * immediately, and every call looks the file up again through the application instance, so no
 * preferences object is held here.
 */
package com.prirator.suitcase.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mapapi.model.LatLng;
import com.prirator.suitcase.business.MyApplication;

public class SharedPreferenceUtil {

    /**
     * Shared key names for callers; the location helpers below use their own literal keys
     * longitude, latitude and cityName.
     */
    public static final String KEY_MONEY_MARK = "moneyMark";
    public static final String KEY_LAST_MESSAGE_TIME = "lastTime";
    public static final String KEY_UPGRADE_CITY_DB = "upgradeCityDB";
    public static final String KEY_SHOW_VIEWSPOT_RED_POINT = "showViewSpotRedPoint";
    public static final String KEY_FIRST_USE_TRANSLATE = "isFirstUseTran";
    public static final String KEY_SELECTED_CITIES = "selected_cities";
    public static final String KEY_CITY_DATA_VERSION = "cityDataVersion";
    public static final String KEY_SELECTED_LANGUAGE = "selected_language";
    public static final String KEY_TEXT_EDIT_CONTENT = "LastDiaryTextEditContent";  // 上次退出文本编辑器时的输入内容
    public static final String KEY_IS_FIRST_USE_APP = "isFirstUseApp";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_USER_TOKEN = "token";
    public static final String KEY_RED_POINT_ZIXUN_TIME = "ZiXunRedPointRequestTime";
    public static final String KEY_RED_POINT_YOUJI_TIME = "YouJiRedPointRequestTime";

    /**
     * commit writes synchronously and returns only after the write finishes.
     */
    public static void saveBoolean(String key, boolean bol) {
        getSharedPreferences().edit().putBoolean(key, bol).commit();
    }

    public static void removeKey(String key) {
        getSharedPreferences().edit().remove(key).commit();
    }

    public static boolean containsKey(String key) {
        return getSharedPreferences().contains(key);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getSharedPreferences().getBoolean(key, def);
    }

    public static void saveString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).commit();
    }

    public static String getString(String key, String def) {
        return getSharedPreferences().getString(key, def);
    }

    public static void saveInt(String key, int intValue) {
        getSharedPreferences().edit().putInt(key, intValue).commit();
    }

    public static int getInt(String key, int def) {
        return getSharedPreferences().getInt(key, def);
    }

    public static void saveLong(String key, long longValue) {
        getSharedPreferences().edit().putLong(key, longValue).commit();
    }

    public static long getLong(String key, long def) {
        return getSharedPreferences().getLong(key, def);
    }

    /**
     * Goes through MyApplication's instance, so that instance must exist before any method here is
     * called.
     */
    private static SharedPreferences getSharedPreferences() {
        return MyApplication.getInstance().getSharedPreferences("data",
                Context.MODE_PRIVATE);
    }

    /**
     * 保存经度，纬度
     *
     * @param lon
     * @param lat
     */
    public static void saveLocation(String lon, String lat) {
        // Coordinates are stored as strings, so their exact text is kept.
        saveString("longitude", lon);
        saveString("latitude", lat);
    }

    /**
     * @return 返回经纬度数组，下标0 经度，下标1 纬度
     */
    public static String[] getLocationLonLat() {
        String[] location = new String[2];
        // Each default applies on its own when that key has never been saved.
        location[0] = getString("longitude", "116.4043030000");
        location[1] = getString("latitude", "39.9151950000");
        return location;
    }

    public static void saveLocationCity(String cityName) {
        saveString("cityName", cityName);
    }

    /**
     * @return 城市名
     */
    public static String getLocationCity() {
        return getString("cityName", "");
    }

    /**
     * @return 百度坐标往地图上显示
     */
    public static LatLng getLocationPoint() {
        String[] location = getLocationLonLat();
        // LatLng takes latitude first, so index 1 is passed before index 0. A saved non-numeric
        // string makes parseDouble throw NumberFormatException.
        LatLng point = new LatLng(Double.parseDouble(location[1]),
                Double.parseDouble(location[0]));
        return point;
    }
}
