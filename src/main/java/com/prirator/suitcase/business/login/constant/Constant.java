/*
 * Groups the constants used by the login screens into nested holder classes: intent extra keys, a
 * date pattern, column and table names for the local user table, handler message codes and flow
 * markers, and request codes. Every nested class holds only static final values, and Path,
 * ActivityCache and CacheKey are empty.
 */
package com.prirator.suitcase.business.login.constant;

import java.text.SimpleDateFormat;

public class Constant {


    /**
     * Keys for extras passed between screens in intents; each key string is distinct, so two
     * extras put into one intent do not overwrite each other.
     */
    public static final class IntentKey {

        public static final String FROM_CENTER_TO_LOGIN_ITEM = "from_center_to_login_item";

        public static final String FROM_LOGIN_TO_CENTER_ITEM = "from_login_to_center_item";

        public static final String FROM_REGISTER_TO_CENTER_ITEM = "from_register_to_center_item";

        public static final String CROP_IMG_SRC = "crop_img_src";

        public static final String AFTER_CROP_IMG = "after_crop_img_src";
        /**
         * 判断用户有没有改变过
         */
        public static final String USER_CHANGED = "user_changed";

        /**
         * intent传递邮箱
         */
        public static final String EDIT_EMAIL = "edit_email";

    }

    public static final class Path {



    }

    public static final class Format {

        /**
         * The pattern gives a 19-character timestamp, year first, zero-padded, on a 24-hour clock
         * with seconds.
         */
        public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public static final class ActivityCache {

	   
	  
    }

    public static final class CacheKey {

       

    }

    /**
     * Column names of the local user table. LoginChangeEmailFragment and LoginFragment build their
     * where clauses from USERID, and LoginFragment also uses TOKEN and USERID as shared preference
     * keys.
     */
    public static final class Database {

	       public static final String LOCALPICURL = "localUrl";
	   
	     public static final String PICURL = "picUrl";
	
	    public static final String EMAIL = "email";
	   
	    public static final String PASSWORD = "password";
	
	     public static final String ADDRID = "addrId";
	   
	     public static final String TOKEN = "token";
	    
	
	     public static final String USERID = "userId";
	    
	     public static final String USERSRC = "userSrc";
	    
	
	     public static final String NICKNAME = "nickName";
	    
	
	     public static final String GENDER = "gender";
	    
	    
	     public static final String MOBILE = "mobile";
	    
		
	     public static final String ADDR = "addr";
	    
        public static final String TB_USERINFO = "TB_UserInfo";
    }

 

    /**
     * These int codes have two uses. MSG_AUTH_* and JUMP are Message.what values for
     * LoginFragment's handler. The FROM_* values are passed as flow markers: LoginFragment, for
     * example, passes FROM_LOGIN or FROM_FORGET_PASSWORD to gotoRegisterFragment.
     */
    public static final class Constants {
        /**
         * 用户授权成功
         */
        public static final int MSG_AUTH_COMPLETE = 4;
        /**
         * 用户授权发生错误
         */
        public static final int MSG_AUTH_ERROR = 3;
        /**
         * 用户授权被取消
         */
        public static final int MSG_AUTH_CANCEL = 2;


        public static final int TIME = 8;

        public static final int JUMP = 9;
        /**
         * 从登录后去设置密码界面 intent传递的值
         */
        public static final int FROM_LOGIN = 5;

        public static final int FROM_BINGD_PHONE = 6;
        /**
         * 从修改密码
         */
        public static final int FROM_CHANGE_PASSWORD = 7;


        public static final int FROM_FORGET_PASSWORD = 10;
        /**
         * 从个人中心跳转到登录界面
         */
        public static final int FROM_LOGIN_CENTER = 11;

    }
    

    /**
     * Request codes written in hex, 0x07 to 0x0b (7 to 11); each is distinct, so a result callback
     * can tell which screen returned.
     */
    public static final class QuestCode{
    	
        /**
         * 从个人中心去登录界面
         */
        public final static int FROM_CENTER_TO_LOGIN = 0x07;

        /**
         * 从个人中心去注册界面
         */
        public final static int FROM_CENTER_TO_REGISTER = 0x08;
        
        /**
         * 从个人中心去修改基本信息界面
         */
        public final static int FROM_CENTER_TO_LOGIN_EDIT = 0x09;
        

        /**
         * 从个人中心去设置界面
         */
        public final static int FROM_CENTER_TO_SETTING = 0x0a;
        
        
        /**
         * 从个人中心到消息中心
         */
        public final static int FROM_CENTER_TO_MESSAGE = 0x0b;
        
        
    }
    
}
