package com.prirator.suitcase.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date-time strings in the "yyyy-MM-dd HH:mm:ss" form that the app stores as request times and
 * that the server sends as publication times.
 */
public class DateUtils {

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * @return the current time as "yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurDateTime() {
        return new SimpleDateFormat(DATE_TIME_PATTERN).format(new Date());
    }

    /**
     * Measures how far date2 lies after date1.
     *
     * @return date2 minus date1 in milliseconds: negative when date2 is earlier, 0 when both
     *         stand for the same time; text that does not parse is compared as plain text, with
     *         the same sign rule
     */
    public static long compareDateStr(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_PATTERN);
        try {
            return format.parse(date2).getTime() - format.parse(date1).getTime();
        } catch (ParseException e) {
            return date2.compareTo(date1);
        }
    }
}
