package com.prirator.suitcase.business.load.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Validity window of the start page picture.
 */
public class LoadingPicReqInfo {

    /**
     * True when today lies inside [start, end]. Both are dates starting with "yyyy-MM-dd" (a time
     * after it is ignored); a missing or shorter value means not valid.
     */
    public static boolean todayIsValidate(String start, String end) {
        if (start == null || end == null || start.length() < 10 || end.length() < 10) {
            return false;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return today.compareTo(start.substring(0, 10)) >= 0 && today.compareTo(end.substring(0, 10)) <= 0;
    }
}
