/*
 * Formats, parses, compares and splits money amounts given as doubles or strings. Formatting
 * always uses two decimals, and some methods add a "¥" prefix.
 */
package com.prirator.suitcase.common.util;

import com.prirator.xyzInsurance.utils.XYZUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 金额相关处理-RMB
 */
public class PriceUtil {

	/**
	 * 格式化金额（包括小数点后两位、人民币前缀）
	 */
	public static String formatPriceWithPrefix(String price) {
		// Throws NumberFormatException on non-numeric text and NullPointerException on null.
		double p = Double.parseDouble(price);
		return formatPriceWithPrefix(p);
	}

	/**
	 * 格式化金额（包括小数点后两位、人民币前缀）
	 */
	public static String formatPriceWithPrefix(double price) {
		// DecimalFormat rounds half-even by default, so 0.125 becomes "¥0.12".
		DecimalFormat df = new DecimalFormat("¥0.00");
		return df.format(price);
	}

	public static String formatPrice(double price) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(price);
	}

	/**
	 * 格式化金额（包括小数点后两位、人民币前缀）
	 * 
	 * @param price
	 * @return
	 */
	public static String formatPrice(String price) {
		String p = "0";
		try {
			double d = Double.parseDouble(price);
			DecimalFormat df = new DecimalFormat("¥0.00");
			p = df.format(d);
		} catch (Exception e) {
			// Unparseable input is returned with the prefix, so "abc" becomes "¥abc" and null
			// becomes "¥null".
			p = "¥" + price;
		}
		return p;
	}
	
	/**
	 * 解析金额为Double类型
	 * @param price
	 * @return
	 */
	public static double parsePrice(String price){
	    if(price==null||"".equals(price)){
	        return 0.0;
	    }
	    // Null or "" returns 0.0. Other non-numeric text throws NumberFormatException.
	    return Double.parseDouble(price);
	}
	
	/**
	 * 格式化金额（包括小数点后两位）
	 */
	public static String formatPriceWithoutUnit(double price) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(price);
	}

	/**
	 * 格式化金额（包括小数点后两位）
	 */
	public static String formatPriceWithoutUnit(String price) {
		String p = "0";
		try {
			if (StringUtils.isNumberNull(price)) {
				// Returns "0.00" whenever StringUtils.isNumberNull reports true, before any
				// parsing.
				return "0.00";
			}
			double d = Double.parseDouble(price);
			DecimalFormat df = new DecimalFormat("0.00");
			p = df.format(d);
		} catch (Exception e) {
			// Unparseable input is returned unchanged.
			p = price;
		}
		return p;
	}
	
	/**
	 * 金额比较大小
	 */
	public static boolean comparePrice(String oldPrice,String newPrice){
		if(XYZUtils.isEmpty(oldPrice) || XYZUtils.isEmpty(newPrice)){
			return false;
		}else{
			//字符相同 return true
			if(oldPrice.equals(newPrice)){
				// Identical text matches at once. Otherwise "1.0" and "1.00" parse to equal
				// doubles and match. Double.compare treats 0.0 and -0.0 as different.
				return true;
			}
			//字符不同 转化为double再来判断
			else{
				try {
					double dOldPrice = Double.parseDouble(oldPrice);
					double dNewPrice = Double.parseDouble(newPrice);
					if(Double.compare(dOldPrice, dNewPrice) == 0){
						return true;
					}else{
						return false;
					}
				} catch (Exception e) {
					// Text that cannot be parsed is never equal to anything.
					return false;
				}
			}
		}
		
	}
    /**
     * 获取金额字符串
     */
    public static Map<String,String> getPrice(String fullPrice) {
    	Map<String,String> map=new HashMap<String, String>();
		if("".equals(fullPrice)||fullPrice==null){
			map.put("priceInteger","00");
			map.put("priceDecimal", ".00");
		}else{
			if(fullPrice.contains(".")){
				// Splits at the first dot, and the decimal part keeps the dot. "12.5" gives "12"
				// and ".5". Null or "" gives "00" and ".00".
				String priceInteger=fullPrice.substring(0, fullPrice.indexOf("."));
				String priceDecimal=fullPrice.substring(fullPrice.indexOf("."), fullPrice.length());
				map.put("priceInteger",priceInteger);
				map.put("priceDecimal", priceDecimal);
			}else{
				map.put("priceInteger",fullPrice);
				map.put("priceDecimal", ".00");
			}
		}

		return map;
	}

}
