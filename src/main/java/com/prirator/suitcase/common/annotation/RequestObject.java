/*
 * Runtime type annotation describing how a request for the annotated class is sent: address,
 * command, path, request type ("get" by default), several flags off by default, and a timeout of
 * 15*1000.
 */
package com.prirator.suitcase.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 请求对象标签
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestObject {

	// 请求html地址
	String hwUrl() default "http://api.suitcase.example";

	// 请求command
	String command() default "root";
	
	String hwPath() default "";

	String requestType() default "get";

	boolean havePara() default false;

	boolean outputStream() default false;
	
	
	boolean hasSuffix() default false;
	
	int timeout() default 15*1000;
	
	boolean translate() default false;
}
