/*
 * Groups constants in nested holder classes. Most of these classes are empty. Format holds a
 * shared date pattern, and Database names the exchange-rate backup table and its columns. ExRateKV
 * uses the literal table name that matches TB_EXRATE_ITEM.
 */
package com.prirator.suitcase.business.exrate.constant;

import java.text.SimpleDateFormat;

/**
 * Only Format and Database hold values; the other nested classes declare no members.
 */
public class Constant
{

    /**
     * @功能描述:以产品为单位进行常量分类<p>
     * 常量类
     */
    public static final class Constants
    {
    }
    
    
    /**
     * @功能描述: 以页面为单位进行常量分类<p>
     * 以产品为单位,集中管理已经使用的隐式Intent(IntentFilter)<br>
     * 
     */
    public static final class IntentKey
    {
    }
    
    /**
     * @功能描述: 以已产品为单位,集中管理页面Request系列<p>
     * 页面Request码<br>
     * 
     */
    public static final class QuestCode
    {
    }
    
    /**
     * @功能描述:以产品为单位,集中管理页面缓存，包括磁盘缓存与内存缓存
     * 为缓存分配空间<br>
     * 
     */
    public static final class CacheKey
    {
    }
    
    /**
     * Declares no members.
     */
    public static final class Path
    {
    }
    
    /**
     * @功能描述:以产品为单位,集中管理页面缓存，包括磁盘缓存<p>
     * 为Activity级别的缓存分配空间(包括SharePreference级别的缓存<br>
     * 
     */
    public static final class ActivityCache
    {
    }
    
    public static final class Format
    {
        /**
         * SimpleDateFormat instances are not synchronized, so this shared one should be used from
         * one thread at a time.
         */
        public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
    
    /**
     * @功能描述: 以产品为单位集中管理常量分类<p>
     * 数据库表结构<br>
     * 
     */
    public static final class Database
    {
        /** 汇率备份Table **/
        public final static String TB_EXRATE_ITEM = "TB_ExrateItem";

	/** 币种缩略名 **/
        public final static String EXRATE_ITEM_ABB = "abb";

        /** 实时汇率 **/
        public final static String EXRATE_ITEM_RATE = "rate";
        
    	/** 汇率更新日期 **/
        public final static String EXRETE_UPDATE_DATA = "update_data";

    }
}
