package com.prirator.suitcase.common.util;

/**
 * String checks used throughout the app. A value counts as null when it is null, blank, or the
 * text "null" that JSON and database reads produce for missing values.
 */
public class StringUtils {

    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }

    /**
     * @return true when the text is null or has no characters
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * A number given as text counts as null when it is null by isNull or its value is zero, so
     * "0", "0.0" and "0.00" are null while "2.0" is not. Text that is not a number is not null.
     */
    public static boolean isNumberNull(String str) {
        if (isNull(str)) {
            return true;
        }
        try {
            return Double.parseDouble(str.trim()) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Hides the middle four digits of a name that is a mobile number, so "13812345678" is shown
     * as "138****5678". Other names are returned unchanged.
     */
    public static String handleMobileNO(String name) {
        if (name != null && name.matches("^1\\d{10}$")) {
            return name.substring(0, 3) + "****" + name.substring(7);
        }
        return name;
    }
}
