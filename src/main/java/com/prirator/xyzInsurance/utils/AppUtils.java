package com.prirator.xyzInsurance.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * App-level helpers of the insurance shop: the service hotline and checks for other installed
 * apps.
 */
public class AppUtils {

    /** 微信的包名 */
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    /**
     * Opens the dialer with the service hotline filled in.
     */
    public static void callHotline(Activity activity) {
        XYZUtils.callHotline(activity);
    }

    /**
     * True when the WeChat app is installed on the device.
     */
    public static boolean isWeixinAvilible(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                if (WEIXIN_PACKAGE.equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
