/*
 * Picks a device identifier by trying, in order, the telephony device ID, the SIM serial number
 * and the phone number, then the Wi-Fi MAC address, then the model name, and finally the current
 * time. It returns the first value that StringUtils.isNull does not flag.
 */
package com.prirator.suitcase.common.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Date;

/**
 * 设备
 */
public class DeviceUtil {
	
	
	public static String deviceCode(Context context){
		 String imei = null;
         TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
         try {
        	 //由于android6.0权限动态化，在系统设置权限关闭之后，调用实例化的TelephonyManager获取相关信息回抛出异常信息，这里进行捕捉
	         imei = tm.getDeviceId();
	         if (!StringUtils.isNull(imei)) return imei;
	         imei = tm.getSimSerialNumber();
	         if (!StringUtils.isNull(imei)) return imei;
	         imei = tm.getLine1Number();
	         if (!StringUtils.isNull(imei)) return imei;
			} catch (Exception e) {
				Log.e("DeviceUtil", "android6.0权限异常",e);
			}
         // This Wi-Fi lookup sits outside the try, so any exception it raises reaches the caller.
         WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
         String mac =  wifi.getConnectionInfo().getMacAddress();
         if(!StringUtils.isNull(mac))return mac; 
         imei =Build.MODEL;
         if(!StringUtils.isNull(imei))return imei; 
         // The time fallback changes on every call.
         return DateUtil.dateToDateString(new Date(), DateUtil.DATATIMEF_STR);
	}
}
