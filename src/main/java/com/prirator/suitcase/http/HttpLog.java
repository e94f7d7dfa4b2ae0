/*
 * Logging entry points whose bodies are empty, so every call to them does nothing.
 */
package com.prirator.suitcase.http;

public class HttpLog {

	private static final String TAG = "WHttp";
	private static final String SIGN = "==>";

	public static void logD(String tagMsg, String s) {
	}
	
	public static void logE(String TAG, String s){
	}

	public static void logE(String s) {
	}
}
