/*
 * Groups request codes, intent extra keys, and the table and column names used by the travel
 * assistant detail screens.
 */
package com.prirator.suitcase.business.travelassistantdetail.contants;

public class Constant {

    /**
     * Distinct integers from 1 to 6, one per target screen, so a returning result can be matched
     * to the screen that produced it.
     */
    public static final class QuestCode {
        public static final int FROM_DETAIL_TO_EDIT = 1;
        public static final int FROM_DETAIL_TO_ACCOUNT = 2;
        public static final int FROM_DETAIL_TO_NOTEWARN = 3;
        public static final int FROM_DETAIL_TO_TRAVEL = 4;
        public static final int FROM_DETAIL_TO_VIEWSPOT = 5;
        public static final int FROM_DETAIL_TO_HOTEL = 6;
    }
    
    /**
     * String keys for values put into and read from intents; sender and receiver must use the same
     * constant for the value to be found.
     */
    public static final class IntentKey {
        public static final String	FROM_MAIN	= "from_main";
        public static final String	RESULT_ASSISTANT	= "result_assis_num";
        //传递到详情页的日期索引
        public static final String	FROM_DETAIL_TO_DAY_POS	= "day_pos";
        public static final String	FROM_DETAIL_TO_DAY_ITEM	= "day_item";
        public static final String FROM_DETAIL_TO_TRAVELGALLERY_ITEM = "detail_travelgallery_item";
        public static final String FROM_DETAIL_TO_TRAVELGALLERY_POS = "detail_travelgallery_pos";
        public static final String FROM_DETAIL_TO_EDIT_ITEM = "detail_edit_item";
        public static final String FROM_DETAIL_TO_ACCOUNT_DATE = "detail_account_date";
        public static final String FROM_DETAIL_TO_NOTEWARN_POS = "detail_notewarn_pos";
        public static final String FROM_DETAIL_TO_NOTEWARN_ITEM = "detail_notewarn_item";
        public static final String FROM_TRAVELASIISFRAGMENT = "from_travelassistantFragment";
    }
    
    /**
     * Names of the day table and its columns; any code that queries or writes this table depends
     * on these exact strings.
     */
    public static final class Database {
        public static final String TB_DAYASSISTANT = "TB_DayAssistant";//天天天数表
        public static final String DAYASSISTANT_ACCOUNTID = "accountId"; //账单Id
        public static final String DAYASSISTANT_DAYINDEX = "tripDay"; //第几天
        public static final String DAYASSISTANT_DATE = "date";        //日期
        public static final String DAYASSISTANT_MONEY = "money";      //金额
        public static final String DAYASSISTANT_PHOTO = "photos";     //照片
        public static final String DAYASSISTANT_VIEWSPOT = "viewspots"; //当天景点
        public static final String DAYASSISTANT_NOTE = "notes";       //笔记
        public static final String DAYASSISTANT_HOTEL = "hotel";      //住宿
        public static final String DAYASSISTANT_WEATHER = "weathercode";     //天气
        public static final String DAYASSISTANT_MONEYMARK = "moneyMark";//account对象的备注
        /**
         * Column names here differ from some constant names, for example DAYASSISTANT_DAYINDEX
         * maps to tripDay.
         */
        public static final String DAYASSISTANT_TRAVELLINE = "travelline";//行踪对象

    }
}
