/*
 * Runtime type annotation for value classes: whether a key name must be fetched, plus a database
 * index name and table name, both empty by default.
 */
package com.prirator.suitcase.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ValueObject {

	// 该对象有主键
	boolean needFetchKeyName() default false;
	
	String dbIndexName() default "";
	
	String tbName() default "";
}
