package com.prirator.suitcase.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the app's own platform and version data from the package manager.
 */
public class AppPlatCodeUtil {

    /**
     * @return the versionName of the app's package, or "" when it cannot be read
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
