package com.prirator.xyzInsurance.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date parsing, formatting and arithmetic for the insurance plans: policy periods, insured ages
 * and order times. Strings without an explicit pattern use "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * @return the current time as "yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurDateTime() {
        return dateToDateString(new Date());
    }

    /**
     * @return the date as "yyyy-MM-dd HH:mm:ss"
     */
    public static String dateToDateString(Date date) {
        return dateToDateString(date, DATE_TIME_PATTERN);
    }

    public static String dateToDateString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * @return the calendar's day as "yyyy-MM-dd"
     */
    public static String formatDate(Calendar calendar) {
        return dateToDateString(calendar.getTime(), DATE_PATTERN);
    }

    /**
     * Parses the text with the pattern.
     *
     * @return the date, or null when the text does not match the pattern
     */
    public static Date getDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return the day of the month of the date
     */
    public static int getDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return the date moved by amount units of the Calendar field (e.g. Calendar.DATE)
     */
    public static Date dateAdd(Date date, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(field, amount);
        return c.getTime();
    }

    public static Date getInternalDateByDay(Date date, int days) {
        return dateAdd(date, Calendar.DATE, days);
    }

    public static Date getInternalDateByMon(Date date, int months) {
        return dateAdd(date, Calendar.MONTH, months);
    }

    public static Date getInternalDateByYear(Date date, int years) {
        return dateAdd(date, Calendar.YEAR, years);
    }

    /**
     * Counts calendar days from the first date to the second, ignoring the time of day: the 1st
     * to the 3rd gives 2, and a second date before the first gives a negative count.
     */
    public static Long getDaysBetween(Date from, Date to) {
        return Math.round((startOfDay(to) - startOfDay(from)) / (double) DAY_MILLIS);
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * @return the birth date held in a 15- or 18-digit ID card number, as "yyyy-MM-dd"
     */
    public static String getBirthDayFromID(String idCard) {
        return XYZUtils.birthdayFromIdCard(idCard);
    }
}
