/*
 * Runtime field annotation giving the array name and element name used when a Map is converted to
 * JSON; the defaults are "array" and "ele".
 */
package com.prirator.suitcase.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description：json解析标签  Map集合转化为Json时的标记
 */
@Target({ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ArrayDesc {

	String arrName() default "array";
	
	String  eleName() default "ele";
}
