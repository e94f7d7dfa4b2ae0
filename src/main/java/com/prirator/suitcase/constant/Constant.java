/*
 * Gathers app-wide constants in nested holders: default coordinates and status flags, two shared
 * date formatters, Intent extra keys, activity request codes and file paths on external storage.
 * All are compile-time constants except the formatters and the paths, which are built once when
 * their holder class is first initialized.
 */
package com.prirator.suitcase.constant;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;

public class Constant {

	/**
	 * Kept as a String like the default coordinates, so a caller must parse it before comparing it
	 * with a latitude or longitude.
	 */
	public static final String LONG_LAT_MAX = "200"; // 经纬度最大容错值
	public static final String DEFAULT_LAT = "39.915";	 // 首次默认纬度（北京）
	public static final String DEFAULT_LNG = "116.404";	 // 首次默认经度（北京）
	public static final int ADD_STATUS = 1; // 添加
	public static final int DEL_STATUS = 2; // 取消收藏
	
	
	// 格式化类
	public static final class Format {
		/**
		 * Built from a pattern alone, so it uses the default locale and time zone; HH is the
		 * 24-hour field, so a time part reads like 13:05:09.
		 */
		public static final SimpleDateFormat DATE_FORMAT1 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		/**
		 * Adds milliseconds after a colon rather than a dot, so only this exact pattern parses its
		 * output back.
		 */
		public static final SimpleDateFormat DATE_LONG_FORMAT = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss:SSS");
	}

	/**
	 * All values here differ, so extras put under different keys on one Intent never overwrite
	 * each other.
	 */
	public static final class IntentKey {
		// 意图 key
		public final static String FROM_TRAVEL_TO_CITYCHOICE = "travel_citychoice";
		public final static String FROM_CITYCHOICE_TO_TRAVELADD = "citychoice_to_traveladd";
		public final static String FROM_TRAVELADD_TO_CITYCHOICE = "traveladd_to_citychoice";
		public final static String FROM_CITYCHOICE_ARG_CITYID = "citychoice_arg_cityid";
		public final static String ACCOUNT_TO_MONEYCHOICE_MONEYNAME = "account_to_moneychoice_moneyname";
		public final static String MONEYCHOICE_TO_ACCOUNT_MONEYMARK = "moneychoice_to_account_moneymark";
		public final static String MONEYCHOICE_TO_ACCOUNT_MONEYNAME = "moneychoice_to_account_moneyname";
		public final static String CALENDAR_TO_ACCOUNT = "calendar_to_account";
		public final static String ACCOUNT_TO_CALENDAR = "account_to_calendar";
		public final static String REMARK_TO_ACCOUNT = "remark_to_account_remark";
		public final static String ACCOUNT_TO_REMARK = "account_to_remark_remark";
		public final static String TO_ACCOUNT = "to_account";
		public final static String TO_MYACCOUNT = "to_myaccount";
		public final static String MAP_LAT = "map_lat";
		public final static String MAP_LONG = "map_long";
		public final static String MAP_ADDRESS = "map_address";
		public final static String MONEYCHOICE_TO_EXRATE_MONEYABB = "moneychoice_to_exrate_moneyabb";
		public final static String FROM_TRANSLATE_TO_LANGUAGE = "translate_language";
		public final static String FROM_MAIN_TO_INFO = "main_info";
		public final static String INTENT_FORRESULT = "forResult";
		public final static String EXRATE_HISTORY_MONEY_ABB = "show_history_exrate_moneyabb";
		public final static String LOADING_PAGE_KEY = "loading_page_key";
		public final static String LOCATE_RESULT = "locateResult";
		
	}

	// 请求码
	public static final class QuestCode {
		/**
		 * All twenty codes differ, leaving gaps at 7 to 10, 19, 25 and 26; a new code must avoid
		 * every listed value so results stay distinguishable.
		 */
		public final static int FROM_TRAVEL_TO_CITYCHOICE = 1;
		public final static int FROM_INFO_TO_TRAVEL = 2;
		public final static int FROM_ACCOUNT_TO_MONEYCHOICE = 3;
		public final static int FROM_ACCOUNT_TO_REMARK = 4;
		public final static int FROM_STRATEGY_TO_TRAVEL = 5;
		public final static int FROM_ACCOUNT_TO_CALENDAR = 6;
		public final static int FROM_MYPICLOOK_TO_ACCOUNTADD = 11;
		public final static int PHOTO_PICKED_WITH_DATA = 12;
		public final static int FROM_TRAVELBILL_START_TO_CALENDAR = 13;
		public final static int FROM_TRAVELBILL_END_TO_CALENDAR = 14;
		public final static int FROM_TRAVELBILL_TO_TRAVELADDBILL = 15;
		public final static int FROM_TRAVELADD_TO_CITYCHOICE = 16;   //旅游行程从新建页面选择城市
		public final static int FROM_MYACCOUNTFILTER_TO_CALENDAR = 17;

		public final static int TO_ACCOUNT = 18;
		public final static int TO_MONEYCHOICE = 20;
		public final static int TO_CAPTURE_PIC = 21;   // 拍照
		public final static int TO_CHOOSE_PIC = 22;    // 从相册选择
		public final static int TO_LOCATE = 23;
		public final static int TO_MAP = 24;
		public final static int TO_CUT = 27;
		
	}
	
	// 文件路径
	public static final class Path {
		/**
		 * A bare folder name, not joined to SUITCASE_ABSOLUTE_PATH like the fields below, so
		 * callers must resolve it against a base directory themselves.
		 */
		public static final String ACCOUNTPIC_FORLD_NAME = "accountimg";
		/**
		 * For an external storage root R this is R/suitcase, and each path below extends it; it is
		 * not recomputed if the storage root changes later.
		 */
		public static final String SUITCASE_ABSOLUTE_PATH = Environment
				.getExternalStorageDirectory() + File.separator + "suitcase";
		public static final String RECORD_PATH = SUITCASE_ABSOLUTE_PATH + File.separator + "record.amr";
		public static final String INFOIMG_PATH = SUITCASE_ABSOLUTE_PATH + File.separator + "infoimg";
		public static final String STRATEGYIMG_PATH = SUITCASE_ABSOLUTE_PATH + File.separator + "strategyimg";
		public static final String LOGIN_PATH = SUITCASE_ABSOLUTE_PATH + File.separator + "login";
		public static final String EXCEL_EXPORT_PATH =  SUITCASE_ABSOLUTE_PATH + File.separator + "excel";
		/**
		 * Gives R/suitcase/excel/account.xls; this line only builds the string and creates no
		 * folder.
		 */
		public static final String EXCEL_EXPORT_FILENAME =  EXCEL_EXPORT_PATH + File.separator + "account.xls";
		public static final String TRAVELBILL_PATH = SUITCASE_ABSOLUTE_PATH + File.separator + "travelbill";
		public static final String SUITCASE_PIC_PATH = SUITCASE_ABSOLUTE_PATH + File.separator + "pic";
	}

}
