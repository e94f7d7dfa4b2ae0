package com.prirator.suitcase.common.util;

import com.prirator.xyzInsurance.utils.XYZUtils;

/**
 * Checks for the login and registration forms: phone number, e-mail address and password rules.
 */
public class IsMobileUtils {

    /**
     * @return true for an 11-digit mainland mobile number starting with 1
     */
    public static boolean isMobileNO(String mobile) {
        return XYZUtils.validateMobile(mobile);
    }

    public static boolean isEmail(String email) {
        return XYZUtils.validateEmail(email);
    }

    /**
     * @return true when every character follows the previous one in order, rising throughout
     *         (e.g. "123456", "abcdef") or falling throughout (e.g. "654321")
     */
    public static boolean isOrder(String str) {
        if (str == null || str.length() < 2) {
            return false;
        }
        boolean rising = true;
        boolean falling = true;
        for (int i = 1; i < str.length(); i++) {
            int diff = str.charAt(i) - str.charAt(i - 1);
            rising &= diff == 1;
            falling &= diff == -1;
        }
        return rising || falling;
    }

    /**
     * @return true when the text is one character repeated, e.g. "111111"
     */
    public static boolean isSame(String str) {
        if (str == null || str.length() < 2) {
            return false;
        }
        for (int i = 1; i < str.length(); i++) {
            if (str.charAt(i) != str.charAt(0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the text with everything but ASCII letters and digits removed
     */
    public static String stringFilter(String str) {
        return str.replaceAll("[^a-zA-Z0-9]", "");
    }
}
