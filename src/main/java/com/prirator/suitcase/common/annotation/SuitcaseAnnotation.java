/*
 * Reflection helpers that read an annotation from an object's runtime class or from one of its
 * methods, or find the first public method carrying one, plus nested annotations for marking
 * methods and types. Every helper starts from obj.getClass(), so a null obj throws
 * NullPointerException.
 */
package com.prirator.suitcase.common.annotation;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;

/**
 * 
 * （获取对象或方法标签）
 */
public class SuitcaseAnnotation {

	public static <T extends Annotation> T getAnnotation(Object obj, Class<T> annotationClass) {

		return obj.getClass().getAnnotation(annotationClass);

	}

	@SuppressWarnings("rawtypes")
	public static <T extends Annotation> T getAnnotation(Object obj, Class<T> annotationClass, String methodName, Class... classParaCls) {

		Method currentMethod = null;

		try {
			// With parameter types, getDeclaredMethod finds a method of any visibility declared by
			// the class itself; only an explicit null array uses getMethod, which finds public
			// no-argument methods, inherited ones included. A call with no varargs passes an empty
			// array, not null.
			if (classParaCls != null) {
				currentMethod = obj.getClass().getDeclaredMethod(methodName, classParaCls);
			} else {
				currentMethod = obj.getClass().getMethod(methodName);
			}

		} catch (NoSuchMethodException e) {
			// A missing method is printed and gives null rather than an exception.
			e.printStackTrace();
			return null;
		}
		return currentMethod.getAnnotation(annotationClass);
	}

	@SuppressWarnings("rawtypes")
	public static Method getAnnotationMethod(Object obj, Class annotationClass) {

		Method currentMethod = null;
		Method[] allMethod = obj.getClass().getMethods();
		// getMethods returns public methods, inherited ones included, in no fixed order, so if
		// several carry the annotation which one comes back is not fixed; null if none does.
		for (Method methodCur : allMethod) {
			if (methodCur.getAnnotation(annotationClass) != null) {
				currentMethod = methodCur;
				break;
			}
		}

		return currentMethod;
	}

	@Target({ ElementType.METHOD })
	@Retention(RetentionPolicy.RUNTIME)
	public @interface isClickMethod {

	}

	@Target({ ElementType.METHOD })
	@Retention(RetentionPolicy.RUNTIME)
	public @interface isEventBusMethod {
		int type() default -1;

		boolean isMainThread() default true;
	}

	@Target({ ElementType.TYPE })
	@Retention(RetentionPolicy.RUNTIME)
	public @interface setContentView {

		int value() default 0;
	}

	/**
	 * 
	 * （GA_WOM分析）
	 */

	@Target({ ElementType.METHOD })
	@Retention(RetentionPolicy.RUNTIME)
	public @interface GAUtilSend {
		int key();

		int value();
	}

}
