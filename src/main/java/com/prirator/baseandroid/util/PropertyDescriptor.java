package com.prirator.baseandroid.util;

import java.lang.reflect.Method;

/**
 * Finds and calls the public getter and setter of a bean property by its field name
 * (getName/isName and setName).
 */
public class PropertyDescriptor {

    /**
     * The public no-argument getter of the property ("get" or, for booleans, "is" followed by the
     * capitalised name), or null when there is none.
     */
    public static Method getGetMethod(Class<?> clazz, String fieldName) {
        String suffix = capitalize(fieldName);
        for (Method method : clazz.getMethods()) {
            if (method.getParameterTypes().length != 0 || method.getReturnType() == void.class)
                continue;
            String name = method.getName();
            if (name.equals("get" + suffix))
                return method;
            if (name.equals("is" + suffix)
                    && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class))
                return method;
        }
        return null;
    }

    /**
     * The public one-argument setter of the property, or null when there is none.
     */
    public static Method getSetMethod(Class<?> clazz, String fieldName) {
        String name = "set" + capitalize(fieldName);
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1)
                return method;
        }
        return null;
    }

    /**
     * Value of the property through its getter, or null when it has no getter or the call fails.
     */
    public static Object invokeGet(Object bean, String fieldName) {
        Method method = getGetMethod(bean.getClass(), fieldName);
        if (method == null)
            return null;
        try {
            return method.invoke(bean);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sets the property from its text form, converted to the setter's parameter type. A null text
     * leaves a primitive property unchanged. Properties without a setter are skipped.
     */
    public static void invokeSet(Object bean, String fieldName, String value) {
        Method method = getSetMethod(bean.getClass(), fieldName);
        if (method == null)
            return;
        Class<?> type = method.getParameterTypes()[0];
        try {
            Object converted = convert(type, value);
            if (converted == null && type.isPrimitive())
                return;
            method.invoke(bean, converted);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Object convert(Class<?> type, String value) {
        if (value == null)
            return null;
        if (type == String.class || type == Object.class)
            return value;
        if (type == int.class || type == Integer.class)
            return Integer.valueOf(value);
        if (type == long.class || type == Long.class)
            return Long.valueOf(value);
        if (type == boolean.class || type == Boolean.class)
            return Boolean.valueOf(value);
        if (type == double.class || type == Double.class)
            return Double.valueOf(value);
        if (type == float.class || type == Float.class)
            return Float.valueOf(value);
        if (type == short.class || type == Short.class)
            return Short.valueOf(value);
        if (type == byte.class || type == Byte.class)
            return Byte.valueOf(value);
        if (type == char.class || type == Character.class)
            return value.length() > 0 ? value.charAt(0) : null;
        // Any other property type cannot be built from text.
        return null;
    }

    private static String capitalize(String fieldName) {
        if (fieldName == null || fieldName.length() == 0)
            return "";
        return Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
    }
}
