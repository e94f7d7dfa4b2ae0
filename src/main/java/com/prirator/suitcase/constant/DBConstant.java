/*
 * Defines int flags for truth, operations and switches, plus the table names, column names and
 * column type fragments that describe the app's city and view-spot tables.
 */
package com.prirator.suitcase.constant;

public class DBConstant {
	
	public static final int FALSE = 0;
	/**
	 * Derived as 0 + 1, so TRUE is 1; both are compile-time constants usable as switch labels.
	 */
	public static final int TRUE = FALSE + 1;
	/**
	 * Held as a String, so String.compareTo would put "1.100" before "1.59"; ordering versions
	 * needs a numeric parse.
	 */
	public static final String CITYDATA_VERSION = "1.59";
	
	public static final int INTERFACE_OK=0;
	
	public static final int OPR_ADD=1;
	/**
	 * Derived as 1 + 1, so OPR_UPDATE is 2.
	 */
	public static final int OPR_UPDATE=OPR_ADD+1;
	
	/**
	 * Aliases OPR_UPDATE, so PROCESSING is also 2 and a value check cannot tell the two apart.
	 */
	public static final int PROCESSING=OPR_UPDATE;
	
	//China
	public static final int CHINA = 101;
	public static final int DESLIMITED = 19;   //使用19分界
	
	//switch
	public static final int SWITCH_OFF = 0;

	public static final int SWITCH_ON = 1;
	
	/**
	 * using to describe the database column data structure
	 *
	 */
	public static final class Data{
		/**
		 * Each fragment starts with a space so it can be appended straight after a column name:
		 * CityDBConstant.CITY_NAME + TEXT_TYPE gives "cityName text".
		 */
		public static final String TEXT_TYPE=" text";
		public static final String INT_TYPE=" Integer";
		public static final String FLOAT_TYPE=" float";
		public static final String BOOLEAN_TYPE=" BOOLEAN";
	}
	
	/**
	 * using to describe the boolean value in the app's database
	 *
	 */
	public static final class BOOLEAN {
		/**
		 * String forms, separate from the int TRUE and FALSE above, so a value must be read back
		 * in the same form it was written.
		 */
		public static final String TRUE="true";
		public static final String FALSE="false";
	}
	
	/**
	 * Static but not final, unlike its sibling holders, so it can be subclassed; its fields are
	 * still constants.
	 */
	public static class CityDBConstant {
		public final static String TB_CITY_DATA = "TB_CityData";
		public final static String COUNTRY_NAME = "countryName";
		public final static String COUNTRY_NAME_EN = "countryNameEn";
		public final static String COUNTRY_ID = "countryId";
		public final static String CITY_NAME = "cityName";
		public final static String CITY_NAME_EN = "cityNameEn";
		public final static String CITY_ID = "cityId";
		
		public final static String CONTINENT_NAME = "continentName";
		public final static String CONTINENT_NAME_EN = "continentNameEn";
		public final static String CONTINENT_ID = "continentId";
		public final static String TIMEZONE_OFFSET = "timezoneOffset";
		public final static String ST_BEGIN = "stBegin";
		public final static String ST_END = "stEnd";
		public final static String ST_FIX = "stFix";
		
		public final static String HAS_SUMMER_TIME = "hasSummerTime";
		public final static String IS_HOT = "isHot";
		public final static String LONGITUDE = "longitude";
		public final static String LATITUDE = "latitude";
		public final static String CITY_WOEID = "woeid";
		public final static String START_CHAR = "startChar";
		public final static String CITY_INDEX = "cityindex";
	}
	
	public static final class ViewSpotDB {
		public final static String TB_VIEWPOINT = "TB_ViewSpot";
		public final static String TB_VIEWEDPOINT = "TB_ViewedSpot";
		
		public final static String VIEWPOINT_NAME       = "name";
		public final static String VIEWPOINT_CURRENCY   = "currency";
		public final static String VIEWPOINT_CURRENCYNAME = "currencyName";
		public final static String VIEWPOINT_DAYINDEX   = "tripDay";
		public final static String VIEWPOINT_DAYID      = "dayId";
		public final static String VIEWPOINT_IMGPATH    = "imgPath";
		/**
		 * The lowercase l belongs to the identifiers only; the values are plain "latitude" and
		 * "longitude", the same strings as the city columns.
		 */
		public final static String VIEWPOINT_lATITUDE    = "latitude";
		public final static String VIEWPOINT_lONGITUDE   = "longitude";
		public final static String VIEWPOINT_BAIKE        = "baike";
		public final static String VIEWPOINT_ADDRESS     = "address";
		public final static String VIEWPOINT_SPOTID     = "spotId";
		public final static String VIEWPOINT_POS        = "position";
		public final static String VIEWPOINT_PEOPLENUM   = "peopleNum";
		public final static String VIEWPOINT_PRICE       = "price";
		public final static String VIEWPOINT_MONEYMARK    = "moneyMark";
		public final static String VIEWSPOTINDEX       = "viewspotindex";
		public final static String VIEWPOINT_LOCNAME     = "locName";
		public final static String VIEWPOINT_LOCKEY     = "locKey";
		public final static String VIEWPOINT_TONGCHEN_ID     = "tongchenvsid";
		
		public final static String VIEWEDSPOTINDEX       = "viewedspotindex";
		public final static String VIEWPOINT_STATUS       = "status";
		
		public final static String VIEWSPOT_VERSION = "version";
		public final static String VIEWSPOT_ISUPDATED = "isUpdated";
		
		/**
		 * A projection of spotId then name, so a row read with it has spotId at index 0 and name
		 * at index 1; the array is one shared instance whose elements can be reassigned, so
		 * callers should copy it before changing it.
		 */
		public final static String[] VIEWPOINT_SIMPLE_FIELDS = new String[] {VIEWPOINT_SPOTID ,VIEWPOINT_NAME};
	}
}
