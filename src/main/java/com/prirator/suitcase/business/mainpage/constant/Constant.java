/*
 * Holds shared compile-time ids and codes: continent, city and country ids for the tables marked
 * by the banners, three progress states, and, in the nested Constants class, record status strings
 * and sync type codes. Every member is static, and isTime is the only one that is not final, so
 * its value is shared process-wide and whatever was last assigned is what every reader sees.
 */
package com.prirator.suitcase.business.mainpage.constant;

public class Constant {
    /***************************** 大洲信息表：start ***********************************/
    /**
     * 欧洲
     */
    public static final int EUROPE_CONTINENTID = 2;
    /***************************** 大洲信息表：end ***********************************/

    /***************************** 城市信息表：start ***********************************/
    /**
     * 凤凰城
     */
    public static final int PHOENIX_CITYID = 60100016;
    public final static int SAIPAN_CITYID = 60100021;
    /***************************** 城市信息表：end ***********************************/

    /***************************** 国家信息表：start ***********************************/
    /**
     * 美国
     */
    public static final int USA_COUNTRYID = 601;
    public static final int MEXICO_COUNTRYID = 603;
    public static final int CANADA_COUNTRYID = 602;
    public static final int BELARUS_COUNTRYID = 220;
    public static final int RUSSIA_COUNTRYID = 205;
    /***************************** 国家信息表：end ***********************************/

    public static boolean isTime = true;

    /**
     * The key is the literal text, so renaming the constant changes nothing, while editing the
     * string changes the key itself.
     */
    public static final String NEED_UPDATE_TAG = "need_update_tag";
    /***************************** FG_state：start ***********************************/
    public static final int INIT = 0;
    /**
     * The three states are consecutive ints, 0 to 2, in the order initial, in progress, complete.
     */
    public static final int PROGRESS= 1;
    public static final int COMPLETE = 2;
    /***************************** FG_state：end ***********************************/
    public static class Constants {
        /***************************** state：start ***********************************/
        /**
         * 新增数据
         */
        public static final String ADD_STATUS = "1";
        /**
         * 编辑数据
         */
        public static final String MOD_STATUS = "2";
        /**
         * 逻辑删除,待删除数据
         */
        public static final String DEL_STATUS = "3";

        /**
         * 真删除,服务端用
         */
        public static final String REAL_DELETE = "realDelete";
        /***************************** state：end ***********************************/

        public static final int ACCOUNT_SYNC_TYPE = 1;
        public static final int BILL_SYNC_TYPE = 2;
        public static final int ASSIS_SYNC_TYPE = 3;
        /**
         * Zero lies outside the range 1 to 3 used by the single sync types, so it cannot be
         * confused with any of them.
         */
        public static final int ALL_SYNC_TYPE = 0;

        /**
         * Upload and download limits are separate values, both currently 5.
         */
        public static final int UPLOAD_MAX_NUM = 5;
        public static final int DOWNLOAD_MAX_NUM = 5;
    }
}
