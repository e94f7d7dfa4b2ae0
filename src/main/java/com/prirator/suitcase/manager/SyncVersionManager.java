/*
 * Stores, per signed-in user and per sync module, the highest sync version seen so far, as strings
 * in an ACache store named "SyncVersions". Every key comes from moduleTypeAppendingUserId as
 * "<userId>-<module value>", and per-trip keys add "-<triphelperId>". Reads fall back to "0" when
 * there is no user key or no stored value. Writes only ever raise the stored number, so callers
 * can report versions in any order. One lazily created instance, built on the application context,
 * serves all callers.
 */
package com.prirator.suitcase.manager;

import android.content.Context;
import android.database.DatabaseUtils;

import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.baseandroid.manager.ACache;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.manager.sync.SyncModuleType;

import java.util.ArrayList;

public class SyncVersionManager {
    private static SyncVersionManager instance;

    private Context context;

    private ACache aCache;

    /**
     * Cache name passed to ACache.get, so these versions live apart from other ACache stores.
     */
    private static final String SyncVersions = "SyncVersions";

    private SyncVersionManager() {
        context = MyApplication.getInstance();
        aCache = ACache.get(context, SyncVersions);
    }

    /**
     * Synchronized so that concurrent first calls still build a single instance and a single cache
     * handle.
     */
    public static synchronized SyncVersionManager getInstance() {
        if (instance == null) {
            instance = new SyncVersionManager();
        }
        return instance;
    }

    /**
     * Returns "0", not null, both when the current user cannot be resolved and when nothing is
     * stored for the module.
     */
    public String getLocalMaxVersion(SyncModuleType syncModuleType) {
        String moduleTypeAppendingUserId = moduleTypeAppendingUserId(syncModuleType);
        if (XYZUtils.isEmpty(moduleTypeAppendingUserId)) {
            return "0";
        }
        String maxVersion = aCache.getAsString(moduleTypeAppendingUserId);
        if (XYZUtils.isEmpty(maxVersion)) {
            maxVersion = "0";
        }
        return maxVersion;
    }

    /**
     * An empty version becomes 0, and 0 is never written because it cannot exceed the stored
     * value. A non-numeric string throws NumberFormatException from Integer.valueOf before
     * anything is stored.
     */
    public void putLocalMaxVersion(SyncModuleType syncModuleType, String version) {
        int iver = 0;
        if (!XYZUtils.isEmpty(version)) {
            iver = Integer.valueOf(version).intValue();
        }
        putLocalMaxVersion(syncModuleType, iver);
    }

    /**
     * Keeps the maximum: with "5" stored, putting 3 leaves "5" and putting 7 stores "7". When the
     * user key cannot be built, the stored value reads as "0" and the write is skipped.
     */
    public void putLocalMaxVersion(SyncModuleType syncModuleType, int version) {
        String tempver = getLocalMaxVersion(syncModuleType);
        int iver = 0;
        if (!XYZUtils.isEmpty(tempver)) {
            iver = Integer.valueOf(tempver).intValue();
        }

        if (version > iver) {
            String moduleTypeAppendingUserId = moduleTypeAppendingUserId(syncModuleType);
            if (!XYZUtils.isEmpty(moduleTypeAppendingUserId)) {
                aCache.put(moduleTypeAppendingUserId, String.valueOf(version));
            }
        }
    }

    /**
     * Same keep-the-maximum rule, kept apart for each trip helper: user 42 and trip 9 give the key
     * "42-<module value>-9".
     */
    public void putLocalMaxVersion(SyncModuleType syncModuleType, int version, int triphelperId) {
        String tempver = getLocalMaxVersion(syncModuleType, triphelperId);
        int iver = 0;
        if (!XYZUtils.isEmpty(tempver)) {
            iver = Integer.valueOf(tempver).intValue();
        }

        if (version > iver) {
            String moduleTypeAppendingUserId = moduleTypeAppendingUserId(syncModuleType);
            if (!XYZUtils.isEmpty(moduleTypeAppendingUserId)) {
                aCache.put(moduleTypeAppendingUserId + "-" + triphelperId, String.valueOf(version));
            }
        }
    }

    public String getLocalMaxVersion(SyncModuleType syncModuleType, int triphelperId) {
        String moduleTypeAppendingUserId = moduleTypeAppendingUserId(syncModuleType);
        if (XYZUtils.isEmpty(moduleTypeAppendingUserId)) {
            return "0";
        }

        String maxVersion = aCache.getAsString(moduleTypeAppendingUserId + "-" + triphelperId);
        if (XYZUtils.isEmpty(maxVersion)) {
            maxVersion = "0";
        }
        return maxVersion;
    }

    /**
     * Removes only the module-level key; keys that carry a "-<triphelperId>" suffix are left in
     * place.
     */
    public void removeVersion(SyncModuleType syncModuleType) {
        String moduleTypeAppendingUserId = moduleTypeAppendingUserId(syncModuleType);
        if (!XYZUtils.isEmpty(moduleTypeAppendingUserId)) {
            aCache.remove(moduleTypeAppendingUserId);
        }
    }

    /**
     * Reads "userId" from shared preferences and returns a key only if TB_UserInfo has a matching
     * row. The key is built from the userId stored in that row, for example "42-" followed by
     * syncModuleType.getValue(). Returns null when the preference is missing or no row matches.
     */
    private String moduleTypeAppendingUserId(SyncModuleType syncModuleType) {
        String sql = "";
        String userId = "";
        if (SharedPreferenceUtil.containsKey("userId")) {
            userId = SharedPreferenceUtil.getString("userId", "");
            sql = "userId=" + DatabaseUtils.sqlEscapeString(String.valueOf(userId));
            ArrayList arrayList = DBDataImpl.getInstance().select(
                    "TB_UserInfo", sql, null, UserInfo.class);
            if (arrayList.size() > 0) {
                return ((UserInfo) arrayList.get(0)).getUserId() + "-" + syncModuleType.getValue();
            }
        }
        return null;
    }
}
