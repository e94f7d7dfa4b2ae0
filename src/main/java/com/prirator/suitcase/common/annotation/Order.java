/*
 * Runtime annotation for types that carries a single sort string, empty by default.
 */
package com.prirator.suitcase.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Order {

	String sort() default "";
}
