/*
 * Turns price strings and doubles into two-decimal text, with or without a leading yuan sign, and
 * parses or compares price strings. The methods are stateless and independent, and the String
 * versions parse with Double.parseDouble before formatting.
 */
package com.prirator.xyzInsurance.utils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
* 功能描述:格式化价格
*/
public class PriceUtil {

    /**
     * 格式化价格,形如¥1000.00
     */
    public static String formatPriceWithPrefix(String price) {
        // A null or non-numeric string throws here; formatPrice(String) is the variant that falls
        // back instead.
        double p = Double.parseDouble(price);
        return formatPriceWithPrefix(p);
    }

    /**
     * 格式化为两位小数，形如¥100.00
     */
    public static String formatPriceWithPrefix(double price) {
        // DecimalFormat rounds to two places with its default HALF_EVEN mode, so 3 becomes ¥3.00.
        DecimalFormat df = new DecimalFormat("¥0.00");
        return df.format(price);
    }

    /**
     * 格式化为两位小数，形如100.00
     *
     * @param price 价格
     */
    public static String formatPrice(double price) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }

    /**
     * 格式化为两位小数，形如¥100.00
     */
    public static String formatPrice(String price) {
        try {
            double p = Double.parseDouble(price);
            DecimalFormat df = new DecimalFormat("¥0.00");
            return df.format(p);
        } catch (Exception e) {
            // Unparseable text is shown as it is behind the yuan sign, so "abc" becomes ¥abc.
            return "¥" + price;
        }
    }

    public static double parsePrice(String price) {
        // Null or empty counts as zero; any other non-number still throws NumberFormatException.
        if (price == null || "".equals(price)) return 0;
        double p = Double.parseDouble(price);
        return p;
    }

    /**
     * 格式化为两位小数，形如100.00
     *
     * @param price 价格
     */
    public static String formatPriceWithoutUnit(double price) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }


    public static String formatPriceWithoutUnit(String price) {
        try {
            double p = Double.parseDouble(price);
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(p);
        } catch (Exception e) {
            return price;
        }
    }

    /**
     * 判断是否相等
     * 注：若参数非法，则不相等
     *
     * @param oPrice 原始价格
     * @param nPrice 原最新价格
     * @return {@code true}: 两个价格相等<br>{@code false}: 两个价格不相等
     */
    public static boolean comparePrice(String oPrice, String nPrice) {
        if (XYZUtils.isEmpty(oPrice) || XYZUtils.isEmpty(nPrice)) return false;
        // Identical text short-circuits; otherwise the values are compared numerically, so "10"
        // and "10.00" count as equal.
        if (oPrice.equals(nPrice))
            return true;
        try {
            double nP = Double.parseDouble(nPrice);
            double oP = Double.parseDouble(oPrice);
            return Double.compare(oP, nP) == 0;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * 截取整数和小数
     */
    public static Map<String, String> getPrice(String price) {
        Map<String, String> map = new HashMap<>();
        // Null is caught by the second test, since "".equals(null) is false.
        if ("".equals(price) || price == null) {
            map.put("priceInteger", "00");
            map.put("priceDecimal", ".00");
            return map;
        }
        if (price.contains(".")) {
            // Splits at the first dot and keeps the dot with the decimal part, so "12.5" gives
            // "12" and ".5", unpadded.
            String priceInteger = price.substring(0, price.indexOf("."));
            String priceDecimal = price.substring(price.indexOf("."), price.length());
            map.put("priceInteger", priceInteger);
            map.put("priceDecimal", priceDecimal);
        } else {
            map.put("priceInteger", price);
            map.put("priceDecimal", ".00");
        }
        return map;
    }
}
