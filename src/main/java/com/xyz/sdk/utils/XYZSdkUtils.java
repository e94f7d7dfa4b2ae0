package com.xyz.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Static helpers of the SDK: emptiness checks, a device id for request signing and loading of
 * bundled resource files.
 */
public class XYZSdkUtils {

	public static boolean isEmpty(String target) {
		return target == null || "".equals(target);
	}

	public static boolean isEmpty(List<?> target) {
		return target == null || target.size() == 0;
	}

	public static boolean isEmpty(SparseArray<?> target) {
		return target == null || target.size() == 0;
	}

	/**
	 * Overloads are picked by the static type at compile time; any other object is empty only
	 * when null.
	 */
	public static boolean isEmpty(Object target) {
		return target == null;
	}

	/**
	 * Falls back through device id, SIM serial, phone number, MAC address and model, and finally
	 * the current time. Any source the platform refuses (no permission) counts as missing.
	 */
	public static String getOnlyDeviceId(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				id = firstNotEmpty(deviceId(tm), simSerial(tm), lineNumber(tm));
			}
		} catch (RuntimeException e) {
			id = null;
		}
		if (!isEmpty(id)) {
			return id;
		}
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wm != null) {
				WifiInfo info = wm.getConnectionInfo();
				if (info != null && !isEmpty(info.getMacAddress())) {
					return info.getMacAddress();
				}
			}
		} catch (RuntimeException e) {
			// no wifi information
		}
		if (!isEmpty(Build.MODEL)) {
			return Build.MODEL;
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String firstNotEmpty(String... values) {
		for (String value : values) {
			if (!isEmpty(value)) {
				return value;
			}
		}
		return null;
	}

	private static String deviceId(TelephonyManager tm) {
		try {
			return tm.getDeviceId();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String simSerial(TelephonyManager tm) {
		try {
			return tm.getSimSerialNumber();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String lineNumber(TelephonyManager tm) {
		try {
			return tm.getLine1Number();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Opens a resource bundled on the classpath next to the given class (a name without a leading
	 * "/" is resolved in that class's package). Returns null when there is no such resource.
	 */
	public static InputStream getInputStreamFromClassPath(String fileName, Class<?> clazz) {
		return clazz.getResourceAsStream(fileName);
	}

}
