/*
 * Reports whether the device has an active network that the system marks as available.
 */
package com.prirator.suitcase.common.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnUtil {

	public static boolean detect(Activity activity) {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
		// Available does not mean connected; having no active network also gives false.
		if (networkinfo == null || !networkinfo.isAvailable()) {
			return false;
		}
		return true;
	}

}
