package com.prirator.suitcase.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 响应Jason对象标签
 */

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ResponseObject {

	// 该对象有主键
	boolean needFetchKeyName() default false;

	// 来源服务器
	String server() default "OSE";

	// 是否是斜分割法
	boolean xyzPattern() default false;

	// 是否有过滤
	boolean parseSelf() default false;

	// 是否是流
	boolean parseStream() default false;

}
