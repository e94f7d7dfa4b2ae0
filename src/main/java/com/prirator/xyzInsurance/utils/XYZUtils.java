/*
 * Static helpers for an Android insurance app, grouped by purpose: emptiness checks; dialing a
 * support number; click throttling; day and time comparisons; app version, channel and device-id
 * lookup; network state; province and city lookup through the SDK's AreaManager; and checks on
 * identity-card numbers, phone numbers, email addresses, names and passwords. Every method is
 * static and independent of the others, except that several reuse the isEmpty overloads and the
 * two isFastDoubleClick calls share one timestamp field. Methods that take a Context read system
 * services or package data from it; getOnlyDeviceId instead takes its context from XYZSDKManager.
 */
package com.prirator.xyzInsurance.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;

import com.xyz.sdk.XYZSDKManager;
import com.xyz.sdk.product.bean.plan.City;
import com.xyz.sdk.product.bean.plan.Province;
import com.xyz.sdk.product.manager.AreaManager;
import com.xyz.sdk.utils.StringUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class XYZUtils {
	
 /**
  * Used as the default number by callHotline(Activity).
  */
 public static final String HOTLINE_NUMBER = "4001234567";
 
 /**
  * Process-wide time of the last click that isFastDoubleClick let through. It is shared by every
  * caller and every window length, and it starts at 0, so the first check always passes.
  */
 private static long lastClickTime;
	
	/**
	 * A whitespace-only string counts as non-empty; only null and "" return true.
	 */
	public static boolean isEmpty(String target) {
		boolean isEmpty = false;
		if (target == null) {
			isEmpty = true;
		} else {
			if ("".equals(target)) {
				isEmpty = true;
			}
		}
		return isEmpty;
	}
	
	/**
	 * True for a null list or a list with no elements.
	 */
	public static boolean isEmpty(List<?> target) {
		boolean isEmpty = false;
		if (target == null) {
			isEmpty = true;
		} else {
			if (target.size() == 0) {
				isEmpty = true;
			}
		}
		return isEmpty;
	}
	
	/**
	 * Same rule as the List overload: true for null or size 0.
	 */
	public static boolean isEmpty(SparseArray<?> target) {
		boolean isEmpty = false;
		if (target == null) {
			isEmpty = true;
		} else {
			if (target.size() == 0) {
				isEmpty = true;
			}
		}
		return isEmpty;
	}
	
	public static void callHotline(Activity activity){
	    callHotline(activity, HOTLINE_NUMBER);
	}
	
	/**
	 * Opens the dialer with the number filled in rather than placing the call, so no call
	 * permission is needed. A tel: URI is built as "tel:" plus the number.
	 */
	public static <T> void callHotline(Context context, final String hotlineNumber) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        Uri telUri = Uri.parse("tel:" + hotlineNumber);
        intent.setData(telUri);
        context.startActivity(intent);
        AsyncUtils.doAsync(new AsyncCallable<T>() {
            @Override
            public void onCallEarliest() throws Exception {
            }

            @Override
            public T call() throws Exception {
                return null;
            }

            @Override
            public void onCallback(T callback) {
            }
        });
    }
	
	/**
	 * Uses a two-second window.
	 */
	public static boolean isFastDoubleClick() {
	    return isFastDoubleClick(2000);
	}
	
	/**
	 * Example with a 2000 ms window: clicks at 0 ms and 1500 ms give false and then true. The
	 * blocked click does not update lastClickTime, so the window is measured from the last click
	 * that was let through. A gap of zero or less, such as two clicks in the same millisecond or a
	 * clock set back, is not treated as a repeat and resets the timestamp.
	 */
	public static boolean isFastDoubleClick(int millis) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < millis) {
            return true;
        }
        lastClickTime = time;
        return false;
    } 
	/**
	 * Difference in whole days, truncated toward zero: Time2 - Time1 of 36 hours gives 1, and -36
	 * hours gives -1. The day length of 86,400,000 ms still fits in an int.
	 */
	public  static  int  getBetweenDays(long Time1, long Time2)  {  
	 long between_days=(Time2-Time1)/(1000*3600*24);  
		  
	 return (int) between_days;       
	}  
		 /**
		  * Left-pads with zeros to formatLength digits, so (7, 3) gives "007". Longer numbers are
		  * not cut: (1234, 3) gives "1234".
		  */
		 public static String frontCompWithZore(int sourceDate, int formatLength){  
		         return String.format("%0"+formatLength+"d", sourceDate);  
		    }
		/**
		 * Returns true when the given "yyyy-MM-dd HH" time is already in the past. Empty or
		 * unparsable input returns false.
		 */
		public static boolean isLater(String time)  {
			if(isEmpty(time)){
				return false;
			}
			// A date with no hour part gets " 0", so it is read as midnight of that day.
			if (!time.contains(" ")) {
			    time = time + " 0";
            }
			long time1 = 0l, time2 = 0l ;
			SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd HH");
			try {
				Date date = sdf.parse(time);
			    time1 = date.getTime() ;
			    time2 = Calendar.getInstance().getTime().getTime() ;
			} catch (ParseException e) {
			    return false ;
			}
			// Equal to now counts as not later.
			if(time1 - time2 < 0){
				return true;
			}
			return false;
		}
		
        /**
         * Reverse lookup: containsValue rules out a miss first, then a linear scan returns the key
         * of the first matching entry in the map's iteration order. Returns "" when no entry has
         * that value.
         */
        public static String getHashMapKey(String value,Map<String,String> hashMap){
            String key="";
            if(hashMap.containsValue(value)){
                for(Map.Entry<String, String> entry:hashMap.entrySet()){
                    if(value.equals(entry.getValue())){
                        key=entry.getKey().toString();
                        break;
                    }
                }
            }
            return key;
          }
		/**
		 * Falls back to "1.0.0" when the package lookup throws.
		 */
		public static String getAppVersion(Context context) {
			String versionName = "1.0.0";
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				versionName = pi.versionName;
			} catch (Exception e) {
				Log.e("VersionInfo", "Exception", e);
			}
			return versionName;
		}
		
		/**
		 * Returns -1 when the package lookup throws.
		 */
		public static int getAppVersionCode(Context context) {
			int versionCode = -1;
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				versionCode = pi.versionCode;
			} catch (Exception e) {
				Log.e("VersionInfo", "Exception", e);
			}
			return versionCode;
		}
		
		// Falls back through device id, SIM serial, phone number, MAC address and model,
		// and finally the current time.
		public static String getOnlyDeviceId(){

			String id = "";
			Context context = XYZSDKManager.getContext();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
			if (!StringUtils.isNull(id)) {
				return id;
			}
			id = tm.getSimSerialNumber();
			if (!StringUtils.isNull(id)) {
				return id;
			}
			id = tm.getLine1Number();
			if (!StringUtils.isNull(id)) {
				return id;
			}
			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			id = info.getMacAddress();
			if (!StringUtils.isNull(id)) {
				return id;
			}
			// Build.MODEL is shared by every unit of the same model, so values from this step
			// onward do not single out one device.
			id = Build.MODEL;
			if (!StringUtils.isNull(id)) {
				return id;
			}

			// Last resort: the current time, so this value differs between calls.
			return DateUtil
					.dateToDateString(new Date(), "yyyy-MM-dd HH:mm:ss");

		}
	
		/**
		 * True if any network the system reports is available, whether or not it is the active
		 * one; false when the service or the list is missing.
		 */
		public static boolean isConnect(Context context) {
						  ConnectivityManager connectivityManager = (ConnectivityManager) context
								  .getSystemService(Context.CONNECTIVITY_SERVICE);
						  if (connectivityManager == null) {
						   return false;
						  } else {
						   NetworkInfo[] info = connectivityManager
						     .getAllNetworkInfo();
						   if (info != null) {
						    for (int i = 0; i < info.length; i++) {
						     if (info[i].isAvailable()) {
						      return true;
						     }
						    }
						   }
						  }
					return false;
			    }
			   
			   /**
			    * Looks only at the active network: true when it is Wi-Fi, false when there is
			    * none.
			    */
			   public static boolean isWifi(Context context) {
				    ConnectivityManager connectivityManager = (ConnectivityManager) context
				      .getSystemService(Context.CONNECTIVITY_SERVICE);
				    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				    if (activeNetInfo != null
				      && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				     return true;
				    }
				    return false;
				   }
			   /**
			    * True for any active mobile-data connection, whatever its generation.
			    */
			   public static boolean is3G(Context context) {
				    ConnectivityManager connectivityManager = (ConnectivityManager) context
				      .getSystemService(Context.CONNECTIVITY_SERVICE);
				    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				    if (activeNetInfo != null
				      && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				     return true;
				    }
				    return false;
				   } 
		   
				/**
				 * Linear search of the SDK's province list by code. Returns null for an empty code
				 * or no match.
				 */
				public static Province getProvince(String provinceCode){
					if(isEmpty(provinceCode)){
						return null;
					}
					List<Province> provinces = AreaManager.getInstance().getProvinces();
					for(Province p:provinces){
						if(provinceCode.equals(p.getCode())){
							return p;
						}
					}
					return null;
				}
				
				/**
				 * Searches the province's child list (getLeaves) for the city code. Returns null
				 * when the province or code is empty, or nothing matches.
				 */
				public static City getCity(Province province,String cityCode){
					if(isEmpty(province)){
						return null;
					}
					if(isEmpty(cityCode)){
						return null;
					}
					List<City> cities = province.getLeaves();
					for(City c:cities){
						if(cityCode.equals(c.getCode())){
							return c;
						}
					}
					return null;
				}
			   
			   public static boolean validateIDCard(String cardNumber) {
				    boolean flag = false;
				    if (isEmpty(cardNumber)) {
				     return flag;
				    }
				    // Alternating pairs of region name and two-digit region code. Only the codes,
				    // at odd indexes, are compared below.
				    String[] valCodeArr = { "北京", "11", "天津", "12", "河北", "13", "山西", "14", "内蒙古",
				      "15", "辽宁", "21", "吉林", "22", "黑龙江", "23", "上海", "31", "江苏", "32", "浙江", "33",
				      "安徽", "34", "福建", "35", "江西", "36", "山东", "37", "河南", "41", "湖北", "42", "湖南",
				      "43", "广东", "44", "广西", "45", "海南", "46", "重庆", "50", "四川", "51", "贵州", "52",
				      "云南", "53", "西藏", "54", "陕西", "61", "甘肃", "62", "青海", "63", "宁夏", "64", "新疆",
				      "65", "台湾", "71", "香港", "81", "澳门", "82", "国外", "91" };
				    if (cardNumber.length() != 15 && cardNumber.length() != 18) {
				     return false;
				    }
				    // The first two digits must equal one of the region codes, or flag stays false
				    // and the method returns false.
				    String code = cardNumber.substring(0, 2);
				    for (int i = 0; i < valCodeArr.length / 2; i++) {
				     if (valCodeArr[i * 2 + 1].equals(code))
				      flag = true;
				    }
				    if (flag) {
				     if (cardNumber.length() == 15) {
				      if (Pattern
				        .matches("^\\d{15}", cardNumber)) {
				       // Fifteen-digit numbers carry a two-digit year, taken as 19xx. For example
				       // "00" gives 1900, which divides by 100 but not by 400, so it is not a leap
				       // year and February is limited to day 28.
				       String year = cardNumber.substring(6, 8);
				       Integer yearNum = Integer.valueOf(year) + 1900;
				       if ((yearNum % 4 == 0 && yearNum % 100 != 0)
				         || yearNum % 400 == 0) {
				        // Leap-year pattern: six digits with a non-zero first digit, two year
				        // digits, a month-day pair valid for that month (February up to 29), then
				        // three digits.
				        flag = Pattern
				          .matches(
				            "^[1-9][0-9]{5}[0-9]{2}((01|03|05|07|08|10|12)(0[1-9]|[1-2][0-9]|3[0-1])|(04|06|09|11)(0[1-9]|[1-2][0-9]|30)|02(0[1-9]|[1-2][0-9]))[0-9]{3}$",
				            cardNumber);
				       } else {
				        flag = Pattern
				          .matches(
				            "^[1-9][0-9]{5}[0-9]{2}((01|03|05|07|08|10|12)(0[1-9]|[1-2][0-9]|3[0-1])|(04|06|09|11)(0[1-9]|[1-2][0-9]|30)|02(0[1-9]|1[0-9]|2[0-8]))[0-9]{3}$",
				            cardNumber);
				       }
				      } else {
				       flag = false;
				      }
				     } else if (cardNumber.length() == 18) {
				      if (Pattern.matches("^\\d{17}[0-9xX]{1}$",
				        cardNumber)) {
				       // Characters 6–13 of an 18-character number are the birth date. Non-lenient
				       // parsing rejects impossible values such as month 13 instead of rolling
				       // them over.
				       String baseba = cardNumber.substring(6, 14);
				       SimpleDateFormat sdf = new SimpleDateFormat(
				         "yyyyMMdd");
				       sdf.setLenient(false);
				       Date sd;
				       try {
				        sd = sdf.parse(baseba);
				       } catch (ParseException e) {
				        sd = null;
				        e.printStackTrace();
				       }
				       // rarr[i] is the i-th character of the number (split("") gives no
				       // leading empty string)
				       String[] rarr = cardNumber.split("");
				       if (sd != null) {
				        // Weighted checksum; the last character must match the check digit
				        Integer result = ((Integer.valueOf(cardNumber
				          .substring(0, 1))
				          + Integer.valueOf(rarr[10]))
				          * 7
				          + (Integer.valueOf(rarr[1]) + Integer
				          .valueOf(rarr[11])) * 9
				          + (Integer.valueOf(rarr[2]) + Integer
				          .valueOf(rarr[12])) * 10
				          + (Integer.valueOf(rarr[3]) + Integer
				          .valueOf(rarr[13])) * 5
				          + (Integer.valueOf(rarr[4]) + Integer
				          .valueOf(rarr[14])) * 8
				          + (Integer.valueOf(rarr[5]) + Integer
				          .valueOf(rarr[15])) * 4
				          + (Integer.valueOf(rarr[6]) + Integer
				          .valueOf(rarr[16])) * 2
				          + Integer.valueOf(rarr[7]) * 1
				          + Integer.valueOf(rarr[8]) * 6
				          + Integer.valueOf(rarr[9]) * 3) % 11;
				        // The weighted sum mod 11 (0–10) selects the expected check character; for
				        // example remainder 2 selects 'X'. Because equalsIgnoreCase is used, a
				        // lowercase x is also accepted.
				        String lastc = "10X98765432".substring(result, result + 1);
				        flag = lastc.equalsIgnoreCase(rarr[17]);
				       } else {
				        flag = false;
				       }
				      } else {
				       flag = false;
				      }
				     }
				    }
				    return flag;
				   }
			   
			   /**
			    * Expects a 15- or 18-character number that has already passed validateIDCard;
			    * there is no check here. Fifteen-character cards get "19" prefixed to their six
			    * date digits. The first insert shifts the text, so positions 4 and then 7 give
			    * "YYYY-MM-DD".
			    */
			   public static String birthdayFromIdCard(String idCard){
			    StringBuffer buffer;
			    if(idCard.length()==15){
			     buffer=new StringBuffer(new StringBuilder().append("19").append(idCard.substring(6, 12)).toString());
			     buffer.insert(4, "-");
			     buffer.insert(7, "-");
			    }else{
			     buffer=new StringBuffer(idCard.substring(6, 14));
			     buffer.insert(4, "-");
			     buffer.insert(7, "-");
			    }		    
			    return buffer.toString();
			   }
				public static boolean validateMobile(String mobile) {
					if(isEmpty(mobile)){
						return false;
					}
					// Exactly 11 digits with a leading 1.
					String regExp = "^1\\d{10}$";
					return mobile.matches(regExp);
				}

				/**
				 * Odd digit means male. The digit is the last of a 15-character number, or the
				 * 17th of an 18-character one (the one before the check character).
				 */
				public static boolean isMaleFromIdCard(String idCard){
				  boolean isMale=false;
				  if(idCard.length()==15){
				   int sex=Integer.valueOf(idCard.substring(14, 15))%2;
				   if(sex==1){
				    isMale=true;
				   }
				  }else{
				   int sex=Integer.valueOf(idCard.substring(16, 17))%2;
				   if(sex==1){
				    isMale=true;
				   }
				  }
				  return isMale;
				 }
				
				public static boolean validateEmail(String email) {
					if(isEmpty(email)){
						return false;
					}
					// Local part of letters, digits, _, - and .; then either a bracketed dotted IP
					// prefix or one or more dot-ended labels; a final part of 2–4 letters or 1–3
					// digits; and an optional closing bracket.
					String regExp = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
					return email.matches(regExp);
				}
				
				public static boolean validateName(String name) {
					if(isEmpty(name)){
						return false;
					}
					if(name.length()>20){
						return false;
					}
					String n = null;
					int nameLength = name.length();
					for(int j=0;j<nameLength;j++){
						n = name.substring(j, j+1);
						if(isEnglish(n)||isChinese(n)){
							continue;
						}else{
							return false;
						}
					}
					return true;
				}
				public static boolean isEnglish(String name){
					// The * also lets an empty string match; validateName only passes single
					// characters.
					return name.matches("^[a-zA-Z]*");
				}

				/**
				 * Uses find, so the result is true if any part of the input is in the range, not
				 * the whole string.
				 */
				public static boolean isChinese(String name){
					String regEx="[\\u4e00-\\u9fa5]+";
					Pattern p=Pattern.compile(regEx);
					Matcher m=p.matcher(name);
					return m.find();
				}
				
				public static boolean isValidEngName(String name){
					// The input is trimmed before matching, so surrounding spaces are ignored;
					// inner whitespace is allowed by the pattern.
					boolean isbool = Pattern.matches("^[a-zA-Z0-9-_.'\\s]+$", name.trim());
					return isbool;
				}
				public static boolean isValidUserName(String username){
					// Letters, digits, '/' and '-' only, at least one character.
					boolean isbool = Pattern.matches("^[a-zA-Z0-9\\/-]+$",username);
					return isbool;
				}
				public static boolean isValidPassword(String password){
					// Same pattern as isValidUserName.
					boolean isbool = Pattern.matches("^[a-zA-Z0-9\\/-]+$",password);
					return isbool;
				}
				
				/**
				 * Returns 0, 1 or 2 for the first of the three StringUtils checks that holds, in
				 * that order; -1 means none matched.
				 */
				public static int weakPasswordPattern(String password){
					if(StringUtils.equalStr(password)){
						return 0;
					}else if(StringUtils.isOrderNumbers(password)){
						return 1;
					}else if(StringUtils.isOrderWords(password)){
						return 2;
					}else{
						return -1;
					}
				}
 			
				/**
				 * True only when the date 18 years after the given yyyy-MM-dd birthday is strictly
				 * before now.
				 */
				public static boolean isOver18(String dateStr){
					Calendar birthday = Calendar.getInstance();
					birthday.setTime(DateUtil.getDate(dateStr,"yyyy-MM-dd"));
					birthday.add(Calendar.YEAR, 18);
					Calendar now = Calendar.getInstance(); 
					if(now.getTimeInMillis()>birthday.getTimeInMillis()){
						return true;
					}else {
						return false;
					}
				
				}
				/**
				 * Checks only the leading 1 and a length of 11; other characters are not checked,
				 * unlike validateMobile.
				 */
				public static boolean isValidMobilePhone(String mobilePhone){
					if(mobilePhone.startsWith("1") && mobilePhone.length() == 11){
						return true;
					}else {
						return false;
					}
				}

				/**
				 * Adds 18 years to the caller's Calendar object itself, so that object holds the
				 * shifted date after the call.
				 */
				public static boolean isOver18(Calendar birthday){
					birthday.add(Calendar.YEAR, 18);
					Calendar now = Calendar.getInstance();
					if(now.getTimeInMillis()>birthday.getTimeInMillis()){
						return true;
					}else {
						return false;
					}

				}
				
				/**
				 * False for "", null or the placeholder choice text. The "" comparison runs first
				 * and cannot throw on null, so the null check is reached.
				 */
				public static boolean checkInsuranceForm(String str){
					if("".equals(str)||str==null||"请选择".equals(str)){
						return false;
					}else{
						return true;
					}
				}
				/**
				 * Returns the telephony device identifier as reported.
				 */
				public static String imei(Context atv){
					TelephonyManager tm = (TelephonyManager)atv.getSystemService(Context.TELEPHONY_SERVICE);
					return tm.getDeviceId();
				}
				
				// Reads the channel from a META-INF/mtchannel_<channel> entry inside the APK
				public static String getChannel(Context context) {  
			         ApplicationInfo appInfo = context.getApplicationInfo();  
			         String sourceDir = appInfo.sourceDir;  
			         String ret = "";  
			         ZipFile zipfile = null;  
			         try {  
			             zipfile = new ZipFile(sourceDir);  
			             Enumeration<?> entries = zipfile.entries();  
			             while (entries.hasMoreElements()) {  
			                 ZipEntry entry = ((ZipEntry)entries.nextElement());  
			                 String entryName = entry.getName();  
			                 if (entryName.startsWith("META-INF/mtchannel")) {  
			                     ret = entryName;  
			                     break;  
			                 }  
			             }  
			         } catch (IOException e) {  
			             e.printStackTrace();  
			         } finally {  
			             // Closed in finally, so the APK handle is released even when reading the
			             // entries fails.
			             if (zipfile != null) {  
			                 try {  
			                     zipfile.close();  
			                 } catch (IOException e) {  
			                     e.printStackTrace();  
			                 }  
			            }  
			         }  
			         // Takes everything after the first underscore. For example
			         // "META-INF/mtchannel_abc_1" gives "abc_1", because substring keeps later
			         // underscores. With no matching entry, ret is "", the split has one element
			         // and "" is returned.
			         String[] split = ret.split("_");  
			         if (split != null && split.length >= 2) {  
			             return ret.substring(split[0].length() + 1);  
			         } else {  
			             return "";  
			         }  
			     } 
				/**
				 * Returns null for a null URI or any scheme other than none, file or content.
				 */
				public static String getRealFilePathByUrl(Context context, Uri contentUri){  
			        if(null == contentUri)  
			            return null;  
			        String scheme = contentUri.getScheme();  
			        String res = null;  
			        if (scheme == null) {  
			            res = contentUri.getPath();  
			        } else if ("file".equals(scheme)) {  
			            res = contentUri.getPath();  
			        } else if ("content".equals(scheme)) {  
			              
			            // For content URIs, the result is the DATA column of the first row, when
			            // that column exists.
			            String[] proj = { MediaStore.Images.Media.DATA };  
			            Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);  
			            int column_index;  
			            if(cursor != null) {  
			            	
			            if (cursor.moveToFirst()) {  
			                column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);  
			                if (column_index > -1){  
			                   res = cursor.getString(column_index);  
			                }  
			            }  
			            cursor.close();  
			         }  
			        }  
				return res;  
			}  
	    /**
	     * Only a null check. Arguments typed as String, List or SparseArray go to the more
	     * specific overloads above, which also treat empty values as empty.
	     */
	    public static boolean isEmpty(Object target) {
	        boolean isEmpty = false;
	        if (target == null) {
	            isEmpty = true;
	        }
	        return isEmpty;
	    }
}
