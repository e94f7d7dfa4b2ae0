/*
 * Groups this feature's constants into nested static classes by purpose. Format and Database are
 * the only ones that hold values: a shared date formatter, plus the table and column names that
 * the information beans are stored under.
 */
package com.prirator.suitcase.business.information.constant;

import java.text.SimpleDateFormat;

/**
 * 行李箱业务相关的常见配置
 */
public class Constant {

    /**
     * SharedPreferences下存储用键值
     */
    public static final class CacheKey {
       
    }

    /**
     * 常用常量
     */
    public static final class Constants {
       
    }

    /**
     * 请求url的常量
     */
    public static final class Path {
       
    };

    /**
     * intent间传递是用键值
     */
    public static final class IntentKey {
      
    };

    /**
     * 请求代码
     */
    public static final class QuestCode {
       
    };

    public static final class ActivityCache {
       
    }

    /**
     * The pattern gives a four-digit year, two-digit month and day, and a 24-hour clock down to
     * seconds. This single static instance is shared by every caller.
     */
    public static final class Format {
        public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Table names come first, then the column names used across those tables.
     */
    public static final class Database {
        public static final String TB_INFORMATION = "TB_Information";
        public static final String TB_COUNTRYINFO = "TB_CountryInfo";
        public static final String TB_INFOCONTENT = "TB_InfoContent";

        public static final String INFO_CONTENT = "infoContent";
        public static final String INFO_WEIGHT = "infoWeight";
        public static final String INFO_ID = "infoId";
        public static final String INFO_MODTIME = "infoModTime";
        public static final String INFO_TYPE = "infoType";
        public static final String INFO_INTRO = "infoIntro";
        /**
         * Holds the same column name as INFO_LOCAL_PIC below, so both constants refer to the same
         * "localPicture" field.
         */
        public static final String COUNTRY_LOCAL_PIC = "localPicture";
        public static final String COUNTRY_ID = "countryId";
        public static final String COUNTRY_NAME = "countryName";// 国家中文名
        public static final String COUNTRY_PIC = "countryPicture";// 国家图片的url
        public static final String COUNTRY_ENAME = "countryEnName";// 国家英文名
        public static final String INFO_TITLE = "infoTitle";// 资讯抬头
        public static final String INFO_PIC = "infoPicture";// 资讯图片
        public static final String INFO_LOCAL_PIC = "localPicture";// 资讯本地图片
    }

}
