/*
 * Holds the preference keys for the welcome image's URI, start time, end time, click link and URI
 * tag, a key for the loading picture tag, and the two int values marking whether the app's launch
 * image needs an update.
 */
package com.prirator.suitcase.business.load.constant;

/**
 * 欢迎页常量
 */
public class Constant {
    public static final String STORE_WELCOME_IMAGE_URI = "welcome_img_url";// 欢迎图片URi
    public static final String STORE_WELCOME_IMAGE_START_TIME = "welcome_img_start";// 欢迎图片开始时间
    public static final String STORE_WELCOME_IMAGE_END_TIME = "welcome_img_end";// 欢迎图片结束时间
    public static final String STORE_WELCOME_IMAGE_LINK = "welcome_img_link";// 欢迎图片点击跳转URI
    public static final String STORE_WELCOME_IMAGE_URI_TAG = "welcome_img_url_tag";// 欢迎图片Uri标志

    public static final int LOADING_PAGE_LOADING_IMAGE_UPDATE_TRUE = 3;// APP启屏图更新标志
    public static final int LOADING_PAGE_LOADING_IMAGE_UPDATE_FALSE = 4;// APP启屏图不需要更新标志
    public static final String LOADING_PIC_TAG = "loading_pic_tag";
}
