/*
 * Keeps one process-wide JSON parser, reached through getInstence().getJsonParse(). A parser given
 * to setJsonParse is returned as is. Otherwise the first lookup finds fastjson by reflection and
 * caches an adapter to its static JSON.parseObject(String, Class). If fastjson is absent, null is
 * returned and nothing is cached, so every later call retries the lookup.
 */
package com.xyz.sdk.json.manager;

import com.xyz.sdk.json.interfaces.IJsonParse;

import java.lang.reflect.Method;

public class JsonManager {

    /**
     * Created eagerly when the class loads, so getInstence never returns null.
     */
    private static JsonManager jsonManager = new JsonManager();

    private IJsonParse jsonParse;

    public static JsonManager getInstence() {
        return jsonManager;
    }

    private JsonManager() {

    }

    public void setJsonParse(IJsonParse jsonParse) {
        this.jsonParse = jsonParse;
    }

    public IJsonParse getJsonParse() {
        // 已经设置过了，直接返回
        if (jsonParse != null) {
            return jsonParse;
        }

        // 获取fastjson解析器
        IJsonParse temp = getFastJsonJsonParse();
        if (temp != null) {
            jsonParse = temp;
            return jsonParse;
        }

        return null;
    }

    private IJsonParse getFastJsonJsonParse() {
        try {
            Class<?> clazz = Class.forName("com.alibaba.fastjson.JSON");
            final Method parseObject = clazz.getMethod("parseObject", new Class<?>[]{String.class, Class.class});
            if (parseObject == null) {
                return null;
            }

            return new IJsonParse() {
                @Override
                public <T> T parseJson(String jsonString, Class<T> clazz) throws Exception {
                    // The receiver is null because parseObject is static, and exceptions thrown
                    // inside it arrive wrapped in InvocationTargetException.
                    return (T) parseObject.invoke(null, jsonString, clazz);
                }
            };
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        }

        return null;
    }

}
