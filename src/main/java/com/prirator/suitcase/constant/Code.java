/*
 * Exposes a request identifier, a request key and a version string as compile-time String
 * constants.
 */
package com.prirator.suitcase.constant;

public class Code {

	// 请求UID
	public static final String REQUEST_UID = "suitcase";
	// 请求加密秘钥
	public static final String REQUEST_PASSWORD = "REQUEST_PASSWORD_PLACEHOLDER";
	// 版本名称
	public static final String v = "1.0.1";
	
}
