package com.prirator.suitcase.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * (json字段别名标签)
 */
@SuppressWarnings("unused")
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldProp {

	// 别名
	String keyName() default "";
	
	// Defaults to empty, separately from keyName.
	String requestKeyName() default "";
	// 前缀
	boolean hasPrefix() default false;

	String prefix() default "";

	// 组合
	boolean para() default true;

	// 跳过生成参数
	boolean skip() default false;
	
	//for excel read
	String excelField() default "";
	
	// Free-form string, empty by default; readable at runtime through reflection.
	String type() default "";
	
	//for db read
	boolean dbField() default true;
	
	// Defaults to false, unlike dbField, which defaults to true.
	boolean dbIndex() default false;
	
	//need convert field at add to contentvalue
	boolean needConvetToContentValue() default false;
	
	//need up load to to user info server when value is null
	boolean needUpLoadNull() default true;
	
	//hide，当前属性不展示在界面上
	boolean hide() default false;

}
