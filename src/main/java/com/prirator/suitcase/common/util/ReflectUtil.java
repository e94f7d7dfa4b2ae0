package com.prirator.suitcase.common.util;

import java.lang.reflect.Field;

/**
 * Field type tests used when mapping model fields to database columns. The number and boolean
 * tests match the primitive types only, as the callers read and write them with setInt,
 * setFloat and setBoolean.
 */
public class ReflectUtil {

    public static boolean isString(Field field) {
        return field.getType() == String.class;
    }

    public static boolean isInt(Field field) {
        return field.getType() == int.class;
    }

    public static boolean isFloat(Field field) {
        return field.getType() == float.class;
    }

    public static boolean isBoolean(Field field) {
        return field.getType() == boolean.class;
    }
}
