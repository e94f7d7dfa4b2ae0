/*
 * Holds process-wide static state: the app Context, a Handler, client descriptor strings and an
 * interruptable registry. setAppContext stores the context first because initUserAgent reads it to
 * look up the package version. It then creates the Handler once and a new registry on every call.
 * clearAppContext nulls the context and Handler, shuts down ThreadUtils and clears the registry.
 */
package com.prirator.suitcase.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.prirator.suitcase.common.util.interruptable.Interruptable;
import com.prirator.suitcase.common.util.interruptable.InterruptableObjectRegistry;
import com.prirator.suitcase.common.util.interruptable.Registry;

public class MyApp {

	private static final String TAG = MyApp.class.getCanonicalName();
	public static String phone = "13900000000";
	public static String fixedCode = "FIXED_CODE_PLACEHOLDER"; // FIXEDCODE
	public static Context context;
	public static Handler hander;
	public static String userName = "";

	public static String rcsToken = ""; // rcs 系统加密
	public static String fxToken = ""; // 系统加密
	public static String devType = "android";
	public static String devModel = "";
	public static String os = "";
	public static String clientVer = "";
	public static String loginid = "";

	public static boolean isLogout = false;
	public static String accessName = "mobile";
	public static Registry<String, Interruptable> registry = null;

	// 判断城市数据是否准备ok
	public static boolean isCityDataReadyOk = false;

	/**
	 * 初始化用户agent
	 */
	public static void initUserAgent() {
		devModel = android.os.Build.MODEL == null ? "" : android.os.Build.MODEL;
		// For example, RELEASE "4.4" gives os = "android 4.4".
		os = android.os.Build.VERSION.RELEASE == null ? ""
				: new StringBuffer("android ").append(
						android.os.Build.VERSION.RELEASE).toString();
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo("com.prirator.suitcase", 0);
			String tmpStr = packageInfo.versionName;
			clientVer = tmpStr == null ? "" : tmpStr;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	public static void setAppContext(Context mContext) {
		MyApp.context = mContext;
		initUserAgent();
		// new Handler() binds to the calling thread's Looper, so the first call must come from a
		// thread that has one. This branch runs again only after clearAppContext has nulled
		// hander.
		if (hander == null) {
			hander = new Handler();
			ThreadUtils.prepare();
		}
		// Each call replaces the registry, and the previous registry is not cleared here.
		registry = new InterruptableObjectRegistry<String, Interruptable>();
	}

	public static void clearAppContext() {
		MyApp.context = null;
		MyApp.hander = null;
		ThreadUtils.shutdown();
		if (registry != null) {
			registry.clear();
		}
	}

}
