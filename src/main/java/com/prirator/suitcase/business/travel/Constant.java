/*
 * Shared constants for the travel screens: request codes, Intent extra keys, a table name and a
 * column name, and the keys for trip-assistant share data.
 */
package com.prirator.suitcase.business.travel;

public class Constant {
    /**
     * The three request codes have distinct values, so a result handler can tell which request
     * returned.
     */
    public static final class QuestCode {
        /*请求跳转从图片列表页到图片大图页面*/
        public static final int FROM_LIST_TO_DETAIL = 1;
        /*请求跳转到选择照片页*/
        public static final int TO_PICK_PIC = 2;
        /*请求跳转到拍照页面*/
        public static final int TO_CAPTURE_PIC = 3;
    }

    /**
     * These are Intent extra keys, so the screen that puts a value and the screen that reads it
     * must use the same constant.
     */
    public static final class IntentKey {
        /*列表页跳转到详情页，点击图片的位置*/
        public static final String FROM_LIST_TO_DETAIL_POS = "list_detail_pos";
        /*列表页跳转到详情页，点击的图片数据*/
        public static final String FROM_LIST_TO_DETAIL_ITEM = "list_detail_item";
     
        /*跳转到日历选择页键*/
        public final static String TO_CANLENDAR_START = "to_citychoice_start";
        /*跳转到日历选择页键*/
        public final static String TO_CANLENDAR_POS = "to_citychoice_pos";

    }

    /**
     * Table and column names kept in one place, so every use refers to the same identifiers.
     */
    public static final class Datebase {
        /*表名*/
        public static final String TB_ACCOUNTMEMBER = "TB_AccountMember";
        
        /*字段名*/
        public static final String ACCOUNTMEMBER_NAME = "membername";
    }
    /** 行程助手分享内容的键 */
    public static final String TRAVELASSISTANT_SHARE_TEXT_KEY = "text";
    /** 行程助手分享图片的键 */
    public static final String TRAVELASSISTANT_SHARE_IMAGEPATH_KEY = "imagePath";
    /** 行程助手分享标题键 */
    public static final String TRAVELASSISTANT_SHARE_TITLE_KEY = "sharetitle";
    /** 行程助手分享的行程助手id键 */
    public static final String TRAVELASSISTANT_SHARE_TRAVELASSISTANTID = "travelassistantid";

}
