/*
 * Holds shared constants for the weather screens: status and request-type codes, database table
 * and column names, two icon tables indexed by weather code, weekday labels and string keys.
 * WEATHER_ICON_TAG and WEATHER_NIGHT_ICON_TAG each hold 49 drawable ids in the same order, so
 * valid codes are 0 to 48 and any other index throws ArrayIndexOutOfBoundsException. WEEK_DAY puts
 * Sunday at index 0, so a day numbered 1 for Sunday, as Calendar.DAY_OF_WEEK is, needs 1
 * subtracted first. The int codes are plain values: REQUEST_WEATHER_Fail is -1,
 * REQUEST_WEATHER_SUCC is 100, and the two request types are 1 and 2.
 */
package com.prirator.suitcase.business.weather.Constant;

import com.prirator.suitcase.R;

/**
 * Every field is static final; the int and String ones set from literals are compile-time
 * constants that Java copies into calling classes, so changing a value needs those classes rebuilt
 * too.
 */
public class Constant {
	/**
	 * A bare 60 with no unit attached; nothing in this class converts it.
	 */
	public final static int HEADVIEW_HEIGHT = 60;
	/** 每一个页面数据请求状态 未成功 */
	public static final int REQUEST_WEATHER_Fail = -1;
	/** 每一个页面数据请求状态 成功 */
	public static final int REQUEST_WEATHER_SUCC = 100;
	/** 目的地更新通知 */
	public static final int UPDATE_DESTINATIONS_TAG = 0;
	 
	/** 第一次界面加载天气网络数据 */
	public static final int WEATHER_REQUEST_TYPE_INIT_WEATHER_NET_DATA = 1;
	/** 界面刷新天气网络数据 */
	public static final int WEATHER_REQUEST_TYPE_REFRESH_WEATHER_NET_DATA = 2;
	 

	/**
	 * 数据库 常量名
	 *
	 */
	public static final class Database {
		/** 区域天气 **/
		public static final String TB_AREAR_WEATHER = "TB_AreaWeather";
		/** 天天天气 **/
		public static final String TB_DAT_WEATHER = "TB_DayWeather";

		/** 单个区域天气 */
		public static final String AREAR_WEATHER_DATE = "date";
		/**
		 * Column keys for a single area weather row, given as the exact strings stored; long_
		 * keeps its trailing underscore as written.
		 */
		public static final String AREAR_WEATHER_LAT = "lat";
		public static final String AREAR_WEATHER_LONG_ = "long_";
		public static final String AREAR_WEATHER_HUMIDITY = "humidity";
		public static final String AREAR_WEATHER_HIGH = "high";
		public static final String AREAR_WEATHER_LOW = "low";
		public static final String AREAR_WEATHER_WOEID = "woeid";
		public static final String AREAR_WEATHER_NAME = "name";
		public static final String AREAR_WEATHER_COUNTRY = "country";
		public static final String AREAR_WEATHER_WEATHERCODE = "weathercode";
		public static final String AREAR_WEATHER_WEATHERTEXT = "weathertext";
		public static final String AREAR_WEATHER_PUBDATE = "pubdate";
		public static final String AREAR_WEATHER_PRESSURE = "pressure";
		public static final String AREAR_WEATHER_RISING = "rising";
		public static final String AREAR_WEATHER_TEP = "temp";
		public static final String AREAR_WEATHER_SUNRISE = "sunrise";
		public static final String AREAR_WEATHER_SUNSET = "sunset";
		public static final String AREAR_WEATHER_VISIBILITY = "visibility";
		public static final String AREAR_WEATHER_WIND = "wind";
		public static final String AREAR_WEATHER_UNIT = "unit";
		
		/** 单个day天气 */
		public static final String DAY_WEATHER_LOW = "low";
		/**
		 * The day keys reuse the same strings as area keys for low, high, weathercode,
		 * weathertext, woeid and date, so the two sets differ only in constant names, not values.
		 */
		public static final String DAY_WEATHER_HIGH = "high";
		public static final String DAY_WEATHER_WEATHERCODE = "weathercode";
		public static final String DAY_WEATHER_WEATHER_TEXT = "weathertext";
		public static final String DAY_WEATHER_WOEID = "woeid";
		public static final String DAY_WEATHER_DATE = "date";
		/**
		 * day is the only key in this set with no area counterpart.
		 */
		public static final String DAY_WEATHER_DAY = "day";
	}

	/** 按天气代码索引的白天图标资源id */
	public static final int[] WEATHER_ICON_TAG = {
			R.mipmap.weather_page_icon_5, R.mipmap.weather_page_icon_8,
			R.mipmap.weather_page_icon_5,
			R.mipmap.weather_page_icon_2,
			R.mipmap.weather_page_icon_6,
			R.mipmap.weather_page_icon_15,
			R.mipmap.weather_page_icon_14,
			R.mipmap.weather_page_icon_14,
			R.mipmap.weather_page_icon_12,
			R.mipmap.weather_page_icon_12,
			R.mipmap.weather_page_icon_15,
			R.mipmap.weather_page_icon_12,
			R.mipmap.weather_page_icon_12,
			R.mipmap.weather_page_icon_1,
			R.mipmap.weather_page_icon_1,
			R.mipmap.weather_page_icon_12,
			R.mipmap.weather_page_icon_1,
			R.mipmap.weather_page_icon_0,
			R.mipmap.weather_page_icon_15,
			R.mipmap.weather_page_icon_10,
			R.mipmap.weather_page_icon_10,
			R.mipmap.weather_page_icon_10,
			R.mipmap.weather_page_icon_10,
			R.mipmap.weather_page_icon_5,
			R.mipmap.weather_page_icon_4,
			R.mipmap.weather_page_icon_13,
			R.mipmap.weather_page_icon_13,
			R.mipmap.weather_page_icon_3,
			R.mipmap.weather_page_icon_3,
			R.mipmap.weather_page_icon_3,
			R.mipmap.weather_page_icon_3,
			R.mipmap.weather_page_icon_8,
			R.mipmap.weather_page_icon_8,
			R.mipmap.weather_page_icon_8,
			R.mipmap.weather_page_icon_8,
			R.mipmap.weather_page_icon_14,
			R.mipmap.weather_page_icon_8,
			R.mipmap.weather_page_icon_6,
			R.mipmap.weather_page_icon_12,
			R.mipmap.weather_page_icon_12,
			R.mipmap.weather_page_icon_12,
			R.mipmap.weather_page_icon_1,
			R.mipmap.weather_page_icon_1,
			R.mipmap.weather_page_icon_1,
			R.mipmap.weather_page_icon_3,
			R.mipmap.weather_page_icon_6,
			R.mipmap.weather_page_icon_1,
			R.mipmap.weather_page_icon_6,
			R.mipmap.weather_page_icon_9 };

	/** 星期 **/
	public static final String[] WEEK_DAY = { "周日", "周一", "周二", "周三", "周四",
			"周五", "周六" };

	/** 按天气代码索引的夜间图标资源id */
	public static final int WEATHER_NIGHT_ICON_TAG[] = {
			R.mipmap.weather_page_night_icon_5,
			R.mipmap.weather_page_night_icon_8,
			R.mipmap.weather_page_night_icon_5,
			R.mipmap.weather_page_night_icon_2,
			R.mipmap.weather_page_night_icon_6,
			R.mipmap.weather_page_night_icon_15,
			R.mipmap.weather_page_night_icon_14,
			R.mipmap.weather_page_night_icon_14,
			R.mipmap.weather_page_night_icon_12,
			R.mipmap.weather_page_night_icon_12,
			R.mipmap.weather_page_night_icon_15,
			R.mipmap.weather_page_night_icon_12,
			R.mipmap.weather_page_night_icon_12,
			R.mipmap.weather_page_night_icon_1,
			R.mipmap.weather_page_night_icon_1,
			R.mipmap.weather_page_night_icon_12,
			R.mipmap.weather_page_night_icon_1,
			R.mipmap.weather_page_night_icon_0,
			R.mipmap.weather_page_night_icon_15,
			R.mipmap.weather_page_night_icon_10,
			R.mipmap.weather_page_night_icon_10,
			R.mipmap.weather_page_night_icon_10,
			R.mipmap.weather_page_night_icon_10,
			R.mipmap.weather_page_night_icon_5,
			R.mipmap.weather_page_night_icon_4,
			R.mipmap.weather_page_night_icon_13,
			R.mipmap.weather_page_night_icon_13,
			R.mipmap.weather_page_night_icon_3,
			R.mipmap.weather_page_night_icon_3,
			R.mipmap.weather_page_night_icon_3,
			R.mipmap.weather_page_night_icon_3,
			R.mipmap.weather_page_night_icon_8,
			R.mipmap.weather_page_night_icon_8,
			R.mipmap.weather_page_night_icon_8,
			R.mipmap.weather_page_night_icon_8,
			R.mipmap.weather_page_night_icon_14,
			R.mipmap.weather_page_night_icon_8,
			R.mipmap.weather_page_night_icon_6,
			R.mipmap.weather_page_night_icon_12,
			R.mipmap.weather_page_night_icon_12,
			R.mipmap.weather_page_night_icon_12,
			R.mipmap.weather_page_night_icon_1,
			R.mipmap.weather_page_night_icon_1,
			R.mipmap.weather_page_night_icon_1,
			R.mipmap.weather_page_night_icon_3,
			R.mipmap.weather_page_night_icon_6,
			R.mipmap.weather_page_night_icon_1,
			R.mipmap.weather_page_night_icon_6,
			R.mipmap.weather_page_night_icon_9, };

	/**
	 * The next constant, NAVICE_GUIDE_GIF_DISMISS, is 1, the same value as
	 * WEATHER_REQUEST_TYPE_INIT_WEATHER_NET_DATA, so a handler receiving both cannot tell them
	 * apart by value alone.
	 */
	public static final String NAVICE_GUIDE_GIF = "navice_guide_gif";
	/** 主页面 关闭动图 **/
	public static final int NAVICE_GUIDE_GIF_DISMISS = 1;

	/** 主页面C 和 F 切换 **/
	public static final String WEATHER_C_TAG = "c_tag";
	/**
	 * These keys differ only in the leading letters c, f or cf before _tag.
	 */
	public static final String WEATHER_F_TAG = "f_tag";
	public static final String WEATHER_CF_TAG = "cf_tag";

	/**
	 * A lone key kept outside the Database class, so it is not among the listed column names.
	 */
	public static final String UPDATED_AT = "updated_at";
}
