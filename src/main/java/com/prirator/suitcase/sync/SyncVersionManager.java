/*
 * Stores the highest sync version seen for each user and module as a string, in an ACache named
 * "SyncVersions". The cache key joins the user id found in TB_UserInfo for the stored userId with
 * the module type value, and the keyed variants add "-key". With no stored user id or no matching
 * row, reads return "0" and writes and removes do nothing. Writes only ever raise a stored
 * version. One instance is created lazily through the synchronized getInstance.
 */
package com.prirator.suitcase.sync;

import android.content.Context;

import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.baseandroid.manager.ACache;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.manager.sync.SyncModuleType;

import java.util.ArrayList;

/**
 * Keeps the local max sync versions in an ACache, keyed by user id and module type.
 */
public class SyncVersionManager {

    private static SyncVersionManager instance;
    private static final String SyncVersions = "SyncVersions";
    private Context context;
    private ACache aCache;

    private SyncVersionManager() {
        context = MyApplication.getInstance();
        aCache = ACache.get(context, SyncVersions);
    }

    public static synchronized SyncVersionManager getInstance() {
        if (instance == null) {
            instance = new SyncVersionManager();
        }
        return instance;
    }

    public String getLocalMaxVersion(SyncModuleType syncModuleType) {
        String cacheKey = moduleTypeAppendingUserId(syncModuleType);
        if (XYZUtils.isEmpty(cacheKey)) {
            return "0";
        }
        String localMaxVersion = aCache.getAsString(cacheKey);

        // A missing or empty entry reads as "0", so callers always get a number string.
        return XYZUtils.isEmpty(localMaxVersion) ? "0" : localMaxVersion;
    }

    public void putLocalMaxVersion(SyncModuleType syncModuleType, String maxVersion) {
        // A null or empty string counts as 0; a non-numeric string makes Integer.valueOf throw
        // NumberFormatException.
        int versionInt = XYZUtils.isEmpty(maxVersion) ? 0 : Integer.valueOf(maxVersion);
        putLocalMaxVersion(syncModuleType, versionInt);
    }

    public void putLocalMaxVersion(SyncModuleType syncModuleType, int maxVersion) {

        String localMaxVersion = getLocalMaxVersion(syncModuleType);
        int localMaxVersionInt = XYZUtils.isEmpty(localMaxVersion) ? 0 : Integer.valueOf(localMaxVersion);
        // Only a larger version is written. With "5" stored, putting 3 or 5 leaves it as is, while
        // putting 7 stores "7".
        if (maxVersion > localMaxVersionInt) {
            String cacheKey = moduleTypeAppendingUserId(syncModuleType);
            if (!XYZUtils.isEmpty(cacheKey)) {
                aCache.put(cacheKey, String.valueOf(maxVersion));
            }
        }
    }

    public void putLocalMaxVersion(SyncModuleType syncModuleType, int maxVersion, int key) {
        String localMaxVersion = getLocalMaxVersion(syncModuleType, key);

        int localMaxVersionInt = XYZUtils.isEmpty(localMaxVersion) ? 0 : Integer.valueOf(localMaxVersion);
        if (maxVersion > localMaxVersionInt) {
            String cacheKey = moduleTypeAppendingUserId(syncModuleType);
            if (!XYZUtils.isEmpty(cacheKey)) {
                // Keyed versions sit under their own entry, for example user u1, module 2 and key
                // 4 give "u1-2-4", apart from the plain "u1-2".
                aCache.put(cacheKey + "-" + key, String.valueOf(maxVersion));
            }
        }
    }

    public String getLocalMaxVersion(SyncModuleType syncModuleType, int key) {

        String cacheKey = moduleTypeAppendingUserId(syncModuleType);
        if (XYZUtils.isEmpty(cacheKey)) {
            return "0";
        }
        String localMaxVersion = aCache.getAsString(cacheKey + "-" + key);

        return XYZUtils.isEmpty(localMaxVersion) ? "0" : localMaxVersion;
    }

    public void removeVersion(SyncModuleType syncModuleType) {

        String cacheKey = moduleTypeAppendingUserId(syncModuleType);
        if (XYZUtils.isEmpty(cacheKey)) {
            return;
        }
        // Only the plain entry is removed; keyed entries for the same module remain.
        aCache.remove(cacheKey);
    }

    private String moduleTypeAppendingUserId(SyncModuleType syncModuleType) {
        String cacheKey = null;
        if (SharedPreferenceUtil.containsKey("userId")) {
            // Single quotes in the stored id are doubled so the id stays inside the SQL string
            // literal.
            ArrayList<UserInfo> userInfos = DBDataImpl.getInstance().select("TB_UserInfo",
                    "userId="
                            + "'" + SharedPreferenceUtil.getString("userId", "").replace("'", "''") + "'", null,
                    UserInfo.class);
            if (userInfos.size() > 0) {
                // The first matching row's id is used. For user u1 and a module value of 3 the key
                // is "u1-3".
                cacheKey = userInfos.get(0).getUserId() + "-" + String.valueOf(syncModuleType.getValue());
            } else {
                return null;
            }
        } else {
            return null;
        }
        return cacheKey;
    }

}
