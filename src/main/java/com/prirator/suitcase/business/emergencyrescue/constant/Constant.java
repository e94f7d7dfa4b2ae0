/*
 * Holds the emergency-rescue constants: the intent key for a phone-number array, a date pattern,
 * the table and column names of the country table and the entry table, three result codes, and the
 * picture directory on external storage. EmergencyRescueAdapter uses the intent key and the
 * picture directory.
 */
package com.prirator.suitcase.business.emergencyrescue.constant;

import android.os.Environment;

import java.text.SimpleDateFormat;

/**
 * 紧急救援常量
 */
public class Constant {
    
    /**
     * Intent extra key under which the adapter passes a String array of split phone numbers.
     */
    public static final String EMERGENCY_RESCUE_PHONE = "phones";
    
    public static final class ActivityCache {
    }
    
    public static final class IntentKey {
    }
    
    /** * 时间格式---- */
    public static final class Format {   
        /**
         * Pattern of four-digit year, month and day, then 24-hour hours, minutes and seconds.
         */
        public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
    
    /**
     * 路径相关常量用此类描述
     */
    public static final class Path {
    }
    
    public static final class QuestCode {
    }

    public static final class CacheKey {
    }
    
    public static final class Database {
        /**
         * 紧急救援______国家信息
         */
        public static final String TB_EMERGENCY_RESCUE_COUNTRY_INFO = "TB_EmergencyRescueCountryInfo";
        /**
         * Both tables use the column "countryId", which links each entry row to its country.
         */
        public static final String EMERGENCY_RESCUE_COUNTRY_ID =  "countryId";
        public static final String EMERGENCY_RESCUE_COUNTRY_CH_NAME = "countryName";
        public static final String EMERGENCY_RESCUE_COUNTRY_EN_NAME = "countryEnName";
        public static final String EMERGENCY_RESCUE_COUNTRY_PIC = "countryPicture";
        
        /**
         * 紧急救援______国家详细信息
         */
        public static final String TB_EMERGENCY_RESCUE_INFO = "TB_EmergencyRescueInfo";
        public static final String EMERGENCY_RESCUE_INFO_ID = "infoId";
        public static final String EMERGENCY_RESCUE_INFO_TITLE =  "infoTitle";
        public static final String EMERGENCY_RESCUE_INFO_COUNTRY_ID = "countryId";
        public static final String EMERGENCY_RESCUE_INFO_PHONE_NUMBER = "phoneNumber";
        public static final String EMERGENCY_RESCUE_INFO_WEIGHT = "infoWeight";
        public static final String EMERGENCY_RESCUE_INFO_INTRO = "infoIntro";
        public static final String EMERGENCY_RESCUE_INFO_PIC = "infoPicture";
        
    }
    
    public static final class Constants { 
    }
    
    /**
     * The three result codes are 1 for success, 2 for failure without network and 0 for any other
     * failure.
     */
    public static final int EMERGENCY_RESCUE_SUCC = 1;
    
    public static final int EMERGENCY_RESCUE_FAIL_NO_NET = 2;
    
    public static final int EMERGENCY_RESCUE_FAIL = 0;
    
    /**
     * Computed once when the class loads and has no trailing slash, so names appended to it must
     * start with "/".
     */
    public static final String EMERGENCY_RESCUE_ITEM_PIC_PATH = Environment.getExternalStorageDirectory() + 
            "/suitcase/emergencyrescue";
    
}
