/*
 * Parses text to a Double, returning 0.0 when the text is null or not a number instead of
 * throwing.
 */
package com.prirator.suitcase.common.util;

/**
 * Double解析工具类
 *
 */
public class DoubleUtil {
	public static Double parseDouble(String charSequence){
		Double d = new Double(0);
		try{
			d= Double.parseDouble(charSequence);
		}catch(Exception e){
			// 解析失败时返回0
		}
		return d;
	}
	
}
