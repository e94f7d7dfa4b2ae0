package com.prirator.baseandroid.general;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Annotations of the base library and the reflection helpers that read them: layouts of
 * activities, dialogs, fragments, adapters and views, click and event handler methods, and the
 * table name and primary key of DBean subclasses.
 */
public class BaseAnnotation {

    /**
     * Looks for the annotation on the object's class, then on its superclasses. Returns null when
     * no class in the chain carries it.
     */
    public static <T extends Annotation> T getAnnotation(Object obj, Class<T> annotationClass) {
        Class<?> clazz = obj.getClass();
        while (clazz != null) {
            T annotation = clazz.getAnnotation(annotationClass);
            if (annotation != null)
                return annotation;
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * All public methods of the object, inherited ones included, that carry the annotation. The
     * list is empty, never null, when there are none.
     */
    public static List<Method> getAnnotationMethods(Object obj, Class<? extends Annotation> annotationClass) {
        List<Method> methods = new ArrayList<Method>();
        for (Method method : obj.getClass().getMethods()) {
            if (method.getAnnotation(annotationClass) != null) {
                methods.add(method);
            }
        }
        return methods;
    }

    /**
     * The first public method carrying the annotation, or null.
     */
    public static Method getAnnotationMethod(Object obj, Class<? extends Annotation> annotationClass) {
        List<Method> methods = getAnnotationMethods(obj, annotationClass);
        return methods.isEmpty() ? null : methods.get(0);
    }

    /**
     * The first field, searched from the object's class up through its superclasses, that
     * carries the annotation; it is made accessible. Null when none does.
     */
    public static Field getFieldHasAnnotation(Object obj, Class<? extends Annotation> annotationClass) {
        Class<?> clazz = obj.getClass();
        while (clazz != null && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getAnnotation(annotationClass) != null) {
                    field.setAccessible(true);
                    return field;
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * Layout resource inflated as the root view of the annotated class.
     */
    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface setContentView {
        int value();
    }

    /**
     * Marks a public click handler taking one View. value lists the view ids it handles; an empty
     * list means every view bound through setClickListenerView.
     */
    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface isClickMethod {
        int[] value() default {};
    }

    /**
     * Marks a public method that receives events posted through EventBus. An event reaches it
     * when its parameter types accept the posted objects and, if a request code is posted, when
     * requestCode equals that code.
     */
    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface isEventBusMethod {
        int requestCode() default -1;

        boolean isMainThread() default true;
    }

    /**
     * Table name of a DBean subclass.
     */
    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface setTabName {
        String value();
    }

    /**
     * Marks the integer primary key field of a DBean subclass.
     */
    @Target({ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface isPrimaryKey {
    }
}
