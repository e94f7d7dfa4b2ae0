/*
 * Contract for turning a JSON string into an instance of a requested class.
 */
package com.xyz.sdk.json.interfaces;

import java.lang.reflect.InvocationTargetException;

public interface IJsonParse {

    <T> T parseJson(String jsonString, Class<T> clazz)
            throws InvocationTargetException, IllegalAccessException, Exception;

}
