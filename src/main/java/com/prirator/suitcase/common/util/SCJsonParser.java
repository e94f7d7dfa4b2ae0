/*
 * Fills response and value objects from JSON text by reflection. A response is first checked for
 * its ResponseObject flags: parseStream hands the raw stream to the RespBase; otherwise the stream
 * is read into a string. The string is then either parsed by the object itself (parseSelf) or
 * unwrapped from a result/response envelope and passed to JSonParser. parseAssets follows the same
 * field-filling path for a ValueObject read from an asset file. JSonParser visits each declared
 * field and converts simple values with makeTypeSafeValue. It recurses into nested value objects
 * and into the elements of arrays and lists.
 */
package com.prirator.suitcase.common.util;

import android.content.res.Resources;

import com.prirator.suitcase.bean.pub.RespBase;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;
import com.prirator.suitcase.common.annotation.ValueObject;
import com.prirator.suitcase.common.exception.UnknownTypeException;
import com.prirator.suitcase.common.util.xml.SCTypeChecker;
import com.prirator.suitcase.http.SCResponse;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 : 实现从Json字符串到VO的转换
 */
public class SCJsonParser {

    /**
     * The response object's class must carry ResponseObject. With parseStream the stream goes to
     * the RespBase untouched; otherwise the whole stream is buffered and handed to the string
     * overload. The stream is not closed here.
     */
    public static void parse(SCResponse<?> response, InputStream is) throws IOException,
            IllegalArgumentException, IllegalAccessException, InstantiationException,
            UnknownTypeException, SecurityException,
            NoSuchFieldException, JSONException {
        Class<?> clazz = response.getResponse().getClass();
        ResponseObject annotation = clazz.getAnnotation(ResponseObject.class);

        if (annotation.parseStream()) {
            ((RespBase) response.getResponse()).parseStream(is);
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte buf[] = new byte[8192];
            int bytesRead;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((bytesRead = is.read(buf)) != -1) {
                baos.write(buf, 0, bytesRead);
            }
            // Decodes the collected bytes with the platform default charset.
            String json = baos.toString();
            baos.close();
            parse(response, json);
        }

    }

    /**
     * Logs the raw body first, then either lets the RespBase parse the text itself (parseSelf) or
     * builds a JSONObject and fills fields through JSonParser.
     */
    public static void parse(SCResponse<?> response, String json) throws IOException, IllegalArgumentException,
            IllegalAccessException, InstantiationException,
            UnknownTypeException, SecurityException,
            NoSuchFieldException, JSONException {
        XLog.e("旅行箱网络请求返回", json);
        Class<?> clazz = response.getResponse().getClass();
        ResponseObject annotation = clazz.getAnnotation(ResponseObject.class);
        if (annotation.parseSelf()) {
            // 特殊处理，自己处理JSON字符串
            ((RespBase) response.getResponse()).parseJson(json);
        } else {
            JSONObject jsonObject = new JSONObject(json);
            // Envelope handling applies unless xyzPattern is set. With result 0 the fields come
            // from the nested response object: {"result":0,"response":{"id":5}} parses {"id":5}.
            // Any other result returns early and leaves the response object untouched.
            if (jsonObject.has("result") && !annotation.xyzPattern()) {
                if (jsonObject.getInt("result") == 0) {
                    jsonObject = jsonObject.getJSONObject("response");
                } else {
                    return;
                }
            }

            // needFetchKeyName chooses whether JSON keys are the plain field names or each field's
            // FieldProp keyName.
            boolean needFetchKeyName = annotation.needFetchKeyName();
            JSonParser.parse(response.getResponse(), jsonObject, needFetchKeyName);
        }
    }

    /**
     * 解析assets资源文件
     *
     * @param object       对象
     * @param assetsPath   文件路径
     */
    public static void parseAssets(Object object, String assetsPath) throws IOException,
            IllegalArgumentException, IllegalAccessException, InstantiationException,
            UnknownTypeException, SecurityException,
            NoSuchFieldException, JSONException {

        // Each line is trimmed and the lines are joined with no separator, so whitespace at line
        // ends inside multi-line string values is dropped.
        StringBuffer buffer = new StringBuffer();
        InputStream is = null;
        BufferedReader reader = null;
        String line;

        // A Resources.NotFoundException is swallowed, leaving the buffer empty so the JSONObject
        // constructor below throws JSONException.
        try {
            is = MyApp.context.getResources().getAssets().open(assetsPath);
            reader = new BufferedReader(new InputStreamReader(is));
            while ((line = reader.readLine()) != null) {
                buffer.append(line.trim());
            }
        } catch (Resources.NotFoundException e) {
            // ignore
        } finally {
            // Closes both the stream and its reader; failures while closing are ignored.
            try {
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }

        // The target class must carry ValueObject, whose needFetchKeyName plays the same role as
        // in the response path.
        ValueObject annotation = object.getClass().getAnnotation(ValueObject.class);
        boolean needFetchKeyName = annotation.needFetchKeyName();
        // Strips a leading byte-order mark (U+FEFF) so the JSON text starts at its opening brace.
        if(buffer.length() > 1 && buffer.charAt(0) == 0xFEFF) {
            buffer.deleteCharAt(0);
        }
        JSONObject jsonObject = new JSONObject(buffer.toString());
        JSonParser.parse(object, jsonObject, needFetchKeyName);
    }

    /**
     * Recursive reflective walker. Each parse call fills one object from one JSONObject and
     * recurses for nested value objects and for array or list elements.
     */
    private static class JSonParser {
        public static void parse(Object obj, JSONObject jsonObject,
                                 final boolean needFetchKeyName) throws IllegalArgumentException,
                IllegalAccessException, InstantiationException,
                UnknownTypeException, JSONException {
            final Class<? extends Object> clazz = obj.getClass();
            // Only fields declared on the object's own class are visited; inherited fields are not
            // filled.
            Field fields[] = clazz.getDeclaredFields();

            final Field rfields[] = fields;
            // Makes private fields writable before set is called in the loop below.
            AccessController.doPrivileged(new PrivilegedAction<Void>() {

                @Override
                public Void run() {
                    AccessibleObject.setAccessible(rfields, true);
                    return null;
                }
            });

            for (Field f : fields) {

                Class<?> type = f.getType();

                /* 是否隐藏 */
                FieldProp fp = f.getAnnotation(FieldProp.class);
                // Fields whose FieldProp has hide set are skipped entirely.
                if(fp != null && fp.hide()) {
                    continue;
                }

                // When needFetchKeyName is true, every non-hidden field must carry FieldProp,
                // since its keyName is read unconditionally.
                String key = !needFetchKeyName ? f.getName() : f.getAnnotation(FieldProp.class).keyName();

                // Keys absent from the JSON leave the field at its current value.
                if (jsonObject.has(key)) {
                    // For any present key FieldProp is read here as well. Type "list" means the
                    // field is a parameterized List, and its first type argument is used as the
                    // element class.
                    if ("list".equals(f.getAnnotation(FieldProp.class).type())) {
                        JSONArray jsonArray = jsonObject.getJSONArray(key);
                        // An empty JSON array leaves the field unchanged rather than setting an
                        // empty list.
                        if (jsonArray != null && jsonArray.length() != 0) {
                            Type generalType = f.getGenericType();
                            Class<?> elementType = (Class<?>) ((ParameterizedType) generalType).getActualTypeArguments()[0];
                            f.set(obj, parseJSONArrayToList(elementType, jsonArray, needFetchKeyName));
                        }
                    } else {
                        if (SCTypeChecker.isSimpleType(type)) { // 普通对象
                            // Simple values go through their JSON string form: 12 becomes "12" and
                            // then Integer 12 for an int field.
                            f.set(obj, makeTypeSafeValue(type, jsonObject.get(key).toString()));
                        } else if (SCTypeChecker.isVOType(type, ValueObject.class)) { // 值对象
                            // Nested value objects need a no-argument constructor and are filled
                            // recursively with the same key mode.
                            Object itemObject = type.newInstance();
                            parse(itemObject, jsonObject.getJSONObject(key), needFetchKeyName);
                            f.set(obj, itemObject);
                        } else if (type.isArray()) { // 数组对象
                            JSONArray jsonArray = jsonObject.getJSONArray(key);
                            if (jsonArray != null && jsonArray.length() != 0) {
                                f.set(obj, parseJSONArrayToArray(type.getComponentType(), jsonArray, needFetchKeyName));
                            }
                        } else {
                            // Any other field type aborts the whole parse with
                            // UnknownTypeException.
                            throw new UnknownTypeException(type.getName());
                        }
                    }
                }
            }
        }

        /**
         * Builds a typed array as long as the JSON array. Simple elements are converted and
         * value-object elements are filled recursively; other component types throw
         * UnknownTypeException.
         */
        private static Object parseJSONArrayToArray(Class<?> type, JSONArray jsonArray, boolean needFetchKeyName)
                throws IllegalArgumentException, IllegalAccessException,
                InstantiationException, UnknownTypeException,
                ArrayIndexOutOfBoundsException, JSONException {
            int length = jsonArray.length();
            Object array = Array.newInstance(type, length);
            if (SCTypeChecker.isSimpleType(type)) {
                for (int i = 0; i < length; i++) {
                    Array.set(array, i, makeTypeSafeValue(type, jsonArray.get(i).toString()));
                }
            } else if (SCTypeChecker.isVOType(type, ValueObject.class)) {
                for (int i = 0; i < length; i++) {
                    Object itemObject = type.newInstance();
                    parse(itemObject, jsonArray.getJSONObject(i), needFetchKeyName);
                    Array.set(array, i, itemObject);
                }
            } else {
                throw new UnknownTypeException(type.getName());
            }
            return array;
        }

        /**
         * Same element handling as parseJSONArrayToArray, but the elements are collected into an
         * ArrayList.
         */
        private static Object parseJSONArrayToList(Class<?> type, JSONArray jsonArray, boolean needFetchKeyName)
                throws IllegalArgumentException, IllegalAccessException,
                InstantiationException, UnknownTypeException,
                ArrayIndexOutOfBoundsException, JSONException {
            int length = jsonArray.length();
            List<Object> list = new ArrayList<Object>();

            if (SCTypeChecker.isSimpleType(type)) {
                for (int i = 0; i < length; i++) {
                    list.add(makeTypeSafeValue(type, jsonArray.get(i).toString()));
                }
            } else if (SCTypeChecker.isVOType(type, ValueObject.class)) {
                for (int i = 0; i < length; i++) {
                    Object itemObject = type.newInstance();
                    parse(itemObject, jsonArray.getJSONObject(i), needFetchKeyName);
                    list.add(itemObject);
                }
            } else {
                throw new UnknownTypeException(type.getName());
            }
            return list;
        }
    }

    /**
     * Converts a JSON value's string form into the field's boxed type. For numeric and boolean
     * types, text that StringUtils.isNull accepts becomes 0 or false, so an Integer field then
     * gets 0. Unparseable numbers throw NumberFormatException.
     */
    private static final Object makeTypeSafeValue(Class<?> type, String value)
            throws NumberFormatException, IllegalArgumentException {
        if (Integer.TYPE == type || Integer.class == type) {
            return Integer.parseInt(StringUtils.isNull(value) ? "0" : value);
        } else if (Float.TYPE == type || Float.class == type) {
            return Float.parseFloat(StringUtils.isNull(value) ? "0" : value);
        } else if (Boolean.TYPE == type || Boolean.class == type) {
            return Boolean.valueOf(StringUtils.isNull(value) ? "false" : value);
        } else if (Long.TYPE == type || Long.class == type) {
            return Long.parseLong(StringUtils.isNull(value) ? "0" : value);
        } else if (Short.TYPE == type || Short.class == type) {
            return Short.parseShort(StringUtils.isNull(value) ? "0" : value);
        } else if (Character.TYPE == type || Character.class == type) {
            // Only the first character is kept, and no default applies to empty text here.
            return Character.valueOf(value.charAt(0));
        } else if (Byte.TYPE == type || Byte.class == type) {
            return Byte.valueOf(StringUtils.isNull(value) ? "0" : value);
        } else if (Double.TYPE == type || Double.class == type) {
            return Double.parseDouble(StringUtils.isNull(value) ? "0" : value);
        } else if (Date.class == type) {
            // Date 类型直接由字符串构造
            return new Date(value);
        } else {
            // Types not matched above, such as String, receive the text unchanged.
            return value;
        }
    }
}
