/*
 * Collects the hotel module's constants in nested holder classes: picture request codes, a shared
 * date format, database table, index and column names, and display type ids. Several holders are
 * empty. The Database column names are also used to build where clauses, e.g. hotelId=12 against
 * TB_Hotel in the add fragment.
 */
package com.prirator.suitcase.business.hotel.constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class Constant {

    public static final class ActivityCache {

    }

    // 页面请求携带数据的key
    public static final class IntentKey {

    }

    // 页面请求返回标记
    public static final class QuestCode {
        /**
         * Tell a picked picture apart from a captured one when a result comes back, so the two
         * values must stay distinct.
         */
        public static final int TO_PICK_PIC = 0x01;

        public static final int TO_CAPTURE_PIC = 0x02;

    }

    //文件路径
    public static final class Path {


    }

    //缓存的key
    public static final class CacheKey {


    }
	
	// 时间格式化
	public static final class Format {

		/**
		 * One formatter instance shared by all users, giving year-month-day and a 24-hour
		 * hour:minute:second.
		 */
		public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
	}

    // 数据库
    public static final class Database {
        public static final String HOTELINDEX = "hotelindex";
        public static final String HOTELEDINDEX = "hoteledindex";

        public static final String TB_HOTEL = "TB_Hotel";

        public static final String TB_HOTELED = "TB_Hoteled";
        
        public static final String HOTEL_DAYID = "dayId";
        /**
         * The constant's name and its column text differ: HOTEL_DAYINDEX stands for the column
         * tripDay.
         */
        public static final String HOTEL_DAYINDEX = "tripDay";
        public static final String HOTEL_VERSION = "version";
        /**
         * 位置
         */
        public static final String HOTEL_POS = "position";
        public static final String HOTEL_HOTELID = "hotelId";
        public static final String HOTEL_NAME = "name";
        public static final String HOTEL_LOCKEY = "locKey";
        public static final String HOTEL_LOCNAME = "locName";
        public static final String HOTEL_ADDRESS = "address";
        /**
         * 经度
         */
        public static final String HOTEL_lONGITUDE = "longitude";
        /**
         * 纬度
         */
        public static final String HOTEL_lATITUDE = "latitude";

        public static final String HOTEL_PRICE = "price";
        /**
         * 貨幣編號 參考列表
         */
        public static final String HOTEL_CURRENCY = "currency";
        /**
         * 貨幣名字
         */
        public static final String HOTEL_CURRENCYNAME = "currencyName";
        public static final String HOTEL_ROOMNUM = "roomNum";
        public static final String HOTEL_ROOMTYPE = "roomType";
        public static final String HOTEL_IMGPATH = "imgPath";
        public static final String HOTEL_BAIKE = "baike";

        public static final String HOTEL_STATUS = "status";
        public static final String HOTEL_MONEYMARK = "moneyMark";
        
        public static final String HOTEL_PHONE1 = "phone1";
        
        public static final String HOTEL_PHONE2 = "phone2";

        public static final String HOTEL_ISUPDATED = "isUpdated";

        public static final String HOTEL_CHECKED = "checked";

        /**
         * Column list for a full hotel row. It leaves out version, locName, the room, image, baike
         * and status columns, and flags such as isUpdated and checked.
         */
        public static final String[] HOTEL_FIELDS = new String[] { HOTEL_DAYID, HOTEL_POS, HOTEL_HOTELID, HOTEL_NAME,
                HOTEL_LOCKEY, HOTEL_ADDRESS, HOTEL_lONGITUDE, HOTEL_lATITUDE, HOTEL_PRICE, HOTEL_CURRENCY,
                HOTEL_CURRENCYNAME, HOTEL_PHONE1, HOTEL_PHONE2 };

        /**
         * Smallest projection: only the id and the name.
         */
        public static final String[] HOTEL_SIMPLE_FIELDS = new String[] { HOTEL_HOTELID, HOTEL_NAME };
    }

    // 常量
    public static final class Constants {
        public static final int TYPE_IMG = 1;
        public static final int TYPE_CONTENT = 2;
        public static final int DISPLAY_PHOTO = 3;
        /**
         * A single mutable list shared by every user of the class; it starts empty.
         */
        public static final ArrayList<Integer> requested = new ArrayList<Integer>();
    }

}
