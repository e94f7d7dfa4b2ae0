/*
 * Groups the memo feature's constants into nested classes: intent extra keys, the table and column
 * names, activity request codes and a shared date format. Several nested classes are empty.
 */
package com.prirator.suitcase.business.notewarn.constants;

import java.text.SimpleDateFormat;

public class Constant {
    public static final class Constants {

    }

    public static final class ActivityCache {

    }

    public static final class CacheKey {

    }

    public static final class Path {

    }

    public static final class IntentKey {
        /**
         * Extra keys used when passing memo data between screens via Intent.
         */
        public static final String FROM_LIST_TO_DETAIL_ITEM    = "list_detail_item";
        
        public static final String FROM_REC_TO_MAIN_ITEMID = "rec_to_main_itemid";
    }

    /**
     * The table name and column names match the tbName and keyName values on NoteWarnItem's
     * annotations. NOTEWARN_DAYINDEX maps to the "tripDay" column.
     */
    public static final class Database {
        /** 临时备忘表 */
        public static final String TB_NOTEWARN = "TB_NoteWarn";
        public static final String NOTEWARN_DAYID = "dayId";
        public static final String NOTEWARN_DATE = "noteWarnDate";
        public static final String NOTEWARN_TIME = "noteWarnTime";
        public static final String NOTEWARN_REMARK = "remark";
        public static final String NOTEWARN_ONOFF = "onOff";
        public static final String NOTEWARN_IMGPATH = "imgPaths";
        public static final String NOTEWARN_ALARMID = "alarmId";
        public static final String NOTEWARN_DAYINDEX = "tripDay";
    }

    /** 请求码 */
    public static final class QuestCode {
        /** 查看 */
        public static final int FROM_LIST_TO_DETAIL = 1;

        /**
         * Request code for picking a picture, distinct from the camera code 3.
         */
        public static final int TO_PICK_PIC = 2;

        /** 内部相机 */
        public static final int TO_CAPTURE_PIC = 3;
    }
    
    public static final class Format {
        /**
         * One formatter instance shared by all callers, producing text such as "08:30:00" after
         * the date part.
         */
        public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
    }
}
