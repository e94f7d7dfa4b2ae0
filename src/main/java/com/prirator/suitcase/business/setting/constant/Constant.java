/*
 * Shared string keys, ids and integer codes for the settings and sharing screens. Activities use
 * these keys to pass share text, image path, share title and the travel-assistant id through
 * intents. The file also holds default drawable ids and result codes that tell success, failure
 * and cancel apart for each share target.
 */
package com.prirator.suitcase.business.setting.constant;

import com.prirator.suitcase.R;

public  class Constant {

	public static final String PRODUCT_NAME = "xyz_sc";
	public static final String PLATFORM_NAME = "android";
	public static final String PRODUCT_CHANNEL = "self";
	public static final String CELL_NUM = "400-000-0000";
	
	public static final String SHARE_IMAGEPATH_KEY = "imagePath";
	public static final String SHARE_TEXT_KEY = "text";
	public static final String SHARE_TITLE_KEY = "sharetitle";

	public static final String SHARE_TRAVELASSISTANTID = "travelassistantid";

	/**
	 * These two are compiled resource ids from R, while SHARE_DEFAULT_IMAPATH_S only holds the
	 * text of that reference and is not an id.
	 */
	public static final int DEFUALT_IMAGE_INT = R.mipmap.weather_page_data_check_bg_cion;
	public static final int SHARE_DEFAULT_IMAPATH_INT = R.mipmap.about_us_page_xyz_icon;
	public static final String SHARE_DEFAULT_IMAPATH_S = "R.mipmap.about_us_page_xyz_icon";

	public static final String SUBMIT_TYPE = "1001";

	// 分享结果 成功或失败 常量数字
	public static final int FEEDBACK_SUCC = 1;
	public static final int FEEDBACK_FAIL = 0;
	/**
	 * Share codes run from 2 to 10 in groups of three per target, ordered success, failure,
	 * cancel, so they never collide with the feedback values 1 and 0.
	 */
	public static final int	SHARE_SINA_WEIBO_SUCC = 2;
	public static final int SHARE_SINA_WEIBO_FAIL = 3;
	public static final int SHARE_SINA_WEIBO_CANCEL = 4;
	public static final int SHARE_WEIXIN_SUCC = 5;
	public static final int SHARE_WEIXIN_FAIL = 6;
	public static final int SHARE_WEIXIN_CANCEL = 7;
	public static final int SHARE_PENGYOU_SUCC = 8;
	public static final int SHARE_PENGYOU_FAIL = 9;
	public static final int SHARE_PENGYOU_CANCEL = 10;
	

	/**
	 * Default share text and icon for the app; SHARE_ICON is a string naming a resource, not an
	 * int resource id.
	 */
	public static final class  SHARE {
		public static final String SHARE_URL = "http://m.travelapp.example/special/suitcase/update.html";
		public static final String SHARE_TEXT = "最好用的旅行工具—旅行箱3.0重磅来袭。http://m.travelapp.example/special/suitcase/update.html";
		public static final String SHARE_ICON = "R.mipmap.setting_page_update_share";
		
	}	

	/**
	 * Callers match on these literal string values rather than the constant names, so changing a
	 * value changes the key used.
	 */
	public static final class  SP_KEY {
		public static  final String TRANSLATE_AUTOPLAY = "translate_autopaly";
		public static  final String CLICKED_UPDATE="clicked_update";
	}	

}
