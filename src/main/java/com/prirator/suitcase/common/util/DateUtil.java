/*
 * Formats calendar dates as slash-separated year/month/day strings and hour:minute strings from
 * Android Time or Calendar objects, and counts or steps days between such strings. Time and
 * Calendar hold 0-based months, so each conversion to text adds one and each parse back subtracts
 * one. getDateFormat hands out one of four shared static formatters for the patterns it
 * recognises, so repeated calls reuse the same instance.
 */
package com.prirator.suitcase.common.util;

import android.text.format.Time;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间相关工具类
 *
 */
public class DateUtil {

	public static final String DATATIMEF_STR = "yyyy-MM-dd HH:mm:ss";
	private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static DateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static DateFormat zhcnDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	private static DateFormat zhcnDateTimeFormat = new SimpleDateFormat(
			"yyyy年MM月dd日HH时mm分ss秒");
	
	/**
	 * 给日期补位,int型
	 * @param temp注意这里的参数从0开始
	 * @return temp小于10的int型数据转化为String型并且前面补0
	 */
	public static String getDate(int temp) {
		// Any value below 10 gets a leading 0, negatives included: 5 gives "05", 12 gives "12".
		return (temp < 10 ? "0" : "") + temp;
	}

	/**
	 * 给日期补位,String型
	 * @param temp注意这里的参数是以字符串传递yyyy/MM/dd,由于需要适应Time型TextView型也能够应用，所以传递字符串的便利性增加
	 * @return 一个字符串类型的日期！
	 */
	public static String getDate(String temp) {
		// Removes at most one leading zero, so "05" gives "5" and "00" gives "0".
		if (temp.startsWith("0")) {
			return temp.substring(1);
		}
		return temp;
	}

	/**
	 * 将字符串形式的月份转换为从0开始的月份
	 * @param temp 月份字符串，可带前导0
	 * @return 数值减1
	 */
	public static int getMonth(String temp) {
		// For example "03" becomes "3" and then 2, the 0-based month that Time and Calendar
		// expect.
		return Integer.parseInt(getDate(temp)) - 1;
	}

	/**
	 * 将这个Time型的日期变成String
	 * @param temp和生命一样，用于传递文本基本型变量，增加适用范围
	 * @return互相转化
	 */
	public static String getDate(android.text.format.Time temp) {
		// Time.month is 0-based, so month 0 with monthDay 7 gives ".../01/07".
		return temp.year + "/" + getDate(temp.month + 1) + "/"
				+ getDate(temp.monthDay);
	}

	/**
	 * 将Calendar转化为String
	 * @param temp用于传递至统一函数，可以少写一个函数，和上面统一
	 * @return转化为字符串
	 */
	public static String getDate(Calendar temp) {
		return temp.get(Calendar.YEAR) + "/"
				+ getDate(temp.get(Calendar.MONTH) + 1) + "/"
				+ getDate(temp.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Calendar日期转换字符串
	 * @param temp 用于传递
	 * @return转化为字符串
	 */
	public static String getTime(Calendar temp) {
		// HOUR_OF_DAY is the 24-hour field, so 9:05 PM gives "21:05".
		return getDate(temp.get(Calendar.HOUR_OF_DAY)) + ":"
				+ getDate(temp.get(Calendar.MINUTE));
	}

	/**
	 * Time型日期转化为String型
	 * @param temp用于传递
	 * @return转化为字符串
	 */
	public static String getTime(Time temp) {
		return getDate(temp.hour) + ":" + getDate(temp.minute);
	}

	/**
	 * 两个时间的间隔
	 * @param startTime yyyy/MM/dd
	 * @param endTime
	 * @return
	 */
	public static int getGapCount(String startTime, String endTime) {
		int gap = 0;
		Time startData = new Time();
		// Time.set takes the day first, then the month, then the year, so the parts are read in
		// reverse: index 2 is the day, index 1 the month minus 1, and index 0 the year.
		startData.set(Integer.parseInt(startTime.split("/")[2]),
				Integer.parseInt(startTime.split("/")[1]) - 1,
				Integer.parseInt(startTime.split("/")[0]));

		Time endData = new Time();
		endData.set(Integer.parseInt(endTime.split("/")[2]),
				Integer.parseInt(endTime.split("/")[1]) - 1,
				Integer.parseInt(endTime.split("/")[0]));
		long seg = endData.toMillis(true) - startData.toMillis(true);
		// Rounding to whole days absorbs the one-hour drift across a daylight-saving change.
		long day = Math.round(seg / (1000.0 * 24 * 60 * 60));
		// The +1 counts both ends, so the same day gives 1 and two consecutive days give 2.
		gap = (int) day + 1;
		return gap;
	}

	/**
	 * 返回明天日期
	 * 
	 */
	public static String getTomorrow(String startData){
		Time startTime = new Time();
		// Sets the time to noon, so adding 24 hours still lands on the next calendar day even when
		// a daylight-saving shift moves the clock by an hour.
		startTime.set(0, 0, 12, Integer.parseInt(startData.split("/")[2]),
				Integer.parseInt(startData.split("/")[1])-1,
				Integer.parseInt(startData.split("/")[0]));
		long seg = startTime.toMillis(true);
		seg += 24*60*60*1000L;
		startTime.set(seg);
		return DateUtil.getDate(startTime);
	}
	
	
	/**
     * 日期转换成字符串
     * 
     * @param date
     * @return
     */
    public static String dateToDateString(Date date, String formatStr) {
        DateFormat df = getDateFormat(formatStr);

        return df.format(date);
    }
    
	/**
     * 获取日期格式
     * 
     * @param formatStr
     * @return
     */
    private static DateFormat getDateFormat(String formatStr) {
        DateFormat df = null;
        // Matching is case-sensitive, as pattern letters are; any other pattern
        // builds a new formatter on each call.
        if (formatStr.equals("yyyy-MM-dd")) {
            df = dateFormat;
        } else if (formatStr.equals("yyyy-MM-dd HH:mm:ss")) {
            df = dateTimeFormat;
        } else if (formatStr.equals("yyyy年MM月dd日")) {
            df = zhcnDateFormat;
        } else if (formatStr.equals("yyyy年MM月dd日HH时mm分ss秒")) {
            df = zhcnDateTimeFormat;
        } else {
            // An invalid pattern makes the SimpleDateFormat constructor throw
            // IllegalArgumentException.
            df = new SimpleDateFormat(formatStr);
        }
        return df;
    }
}
