package com.prirator.suitcase.common.util.xml;

import java.util.Date;

/**
 * Sorts field types for the XML and JSON mappers: simple values written as text, and value
 * objects mapped field by field.
 */
public class SCTypeChecker {

    /**
     * @return true for primitives, their wrappers, String and Date
     */
    public static boolean isSimpleType(Class<?> type) {
        return type.isPrimitive()
                || type == String.class
                || type == Integer.class
                || type == Long.class
                || type == Short.class
                || type == Byte.class
                || type == Float.class
                || type == Double.class
                || type == Boolean.class
                || type == Character.class
                || type == Date.class;
    }

    /**
     * @return true when type carries the value-object annotation voClass (callers pass
     *         ValueObject.class), or, for a plain class, is voClass or one of its subtypes
     */
    @SuppressWarnings("unchecked")
    public static boolean isVOType(Class<?> type, Class<?> voClass) {
        if (voClass.isAnnotation()) {
            return type.isAnnotationPresent((Class<? extends java.lang.annotation.Annotation>) voClass);
        }
        return voClass.isAssignableFrom(type);
    }
}
