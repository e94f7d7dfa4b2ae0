/*
 * Base for data objects that move their values to and from JSON through fastjson, a database
 * cursor, a disk cache, and ContentValues for inserts. Field copying goes through getters and
 * setters found by PropertyDescriptor. Only fields declared on the concrete subclass itself are
 * walked, not inherited ones. JSON is the shared path: fillData from another bean and
 * fillDataFromCache both end in parseJsonToBean.
 */
package com.prirator.baseandroid.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.prirator.baseandroid.BaseApp;
import com.prirator.baseandroid.bean.interfaces.BaseBeanInterFace;
import com.prirator.baseandroid.db.SqliteHelp;
import com.prirator.baseandroid.db.interfaces.DbAble;
import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.baseandroid.manager.ACache;
import com.prirator.baseandroid.util.BaseStringUtils;
import com.prirator.baseandroid.util.PropertyDescriptor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 基本数据传递对象<br>
 * 继承此类获得JSon的互相转化和简单的DAO操作
 */
public class BaseBean implements BaseBeanInterFace {

    /**
     * 将空的String设置为‘’
     */
    @Override
    public void conversionStringNull() {
        Field[] declaredFields = getClass()
                .getDeclaredFields();
        for (Field field : declaredFields) {
            Method getMethod = PropertyDescriptor
                    .getGetMethod(getClass(), field.getName());
            // 没有get方法的字段不参与转化
            if (getMethod == null)
                continue;
            field.setAccessible(true);
            try {
                Object object = field.get(this);
                // The type is matched by its string form, so only plain String fields are set to
                // empty.
                if (field.getGenericType().toString().equals("class java.lang.String")
                        && object == null) {
                    field.set(this, "");
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 要求类提供一个无参构造方法
     */
    @SuppressWarnings({
            "unchecked"
    })
    @Override
    public <T extends BaseBeanInterFace> T copy() {
        @SuppressWarnings("rawtypes")
        Constructor constructor;
        try {
            // Builds a fresh instance through the public no-arg constructor, and no field values
            // are carried over. Any failure gives null.
            constructor = getClass().getConstructor();
            Object newInstance = constructor.newInstance();
            return (T) newInstance;
        } catch (NoSuchMethodException e) {
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseBean> T fillData(T t) {
        // Copies by serializing the source to JSON and parsing that into this bean, so only
        // properties fastjson both writes and reads come through.
        String json = t.toJSONString();
        parseJsonToBean(json);
        return (T) this;
    }

    /**
     * 将当前类转换成Json
     */
    @Override
    public String toJSONString() {
        return JSON.toJSONString(this);
    }

    /**
     * 直接将json解析至填充当前类
     */
    @Override
    public boolean parseJsonToBean(String json) {
        // Returns false only when parsing yields null; errors thrown by fastjson itself are not
        // caught here.
        BaseBean parseObject = (BaseBean) JSON.parseObject(json, getClass());
        if (parseObject == null)
            return false;
        Field[] declaredFields = getClass().getDeclaredFields();
       Class<? extends BaseBean> clazz=parseObject
                .getClass();
        for (Field field : declaredFields) {
            Method setMethod = PropertyDescriptor
                    .getSetMethod(getClass(), field.getName());
            
            Method getMethod = PropertyDescriptor
                    .getGetMethod(clazz, field.getName());
            // 没有set或get方法的字段不参与转化
            if (setMethod == null || getMethod == null)
                continue;
            try {
                
                // Each field is read from the parsed copy through its getter and written into this
                // bean through its setter, so existing values are overwritten, including with
                // null.
                setMethod.invoke(this, getMethod.invoke(parseObject));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 使用结果集填充当前类
     */
    @Override
    public void fillData(Cursor cursor) {
        String[] columnNames = cursor.getColumnNames();
        for (String columnName : columnNames) {
            // Every column is read as a string and set by column name; conversion to the field's
            // type is up to invokeSet.
            String string = cursor
                    .getString(cursor.getColumnIndex(columnName));
            PropertyDescriptor.invokeSet(this,
                    columnName, string);
        }
    }

    /**
     * 组装插入数据库需要的ContentValues
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // Beans that are not DbAble yield empty values.
        if (!(this instanceof DbAble))
            return values;
        for (Field field : SqliteHelp.getUsedFields((DbAble) this)) {
            String name = field.getName();
            Object value = PropertyDescriptor.invokeGet(this,
                    name);
            // Null values and values equal to Integer 0 are skipped. An int field holding 0 is
            // left out, while a long 0L does not equal Integer 0 and is stored as "0".
            if (value == null || value.equals(0))
                continue;
            boolean isPrimaryKey = field
                    .getAnnotation(BaseAnnotation.isPrimaryKey.class) != null;
            // Primary-key fields are never put; every other value is stored as its string form.
            if (value != null && !isPrimaryKey) {
                values.put(name, String.valueOf(value));
            }
        }
        return values;
    }

    /**
     * 存储当前类到指定key去
     */
    @Override
    public void saveToCache(String keyvalue) {
        // Stored under the key as this bean's JSON in the app-wide ACache.
        ACache.get(BaseApp.getAPP()).put(
                keyvalue, toJSONString());
    }

    /**
     * 从指定缓存取出当前类数据
     */
    @Override
    public boolean fillDataFromCache(String keyvalue) {
        String json = ACache.get(BaseApp.getAPP())
                .getAsString(keyvalue);
        // Returns false when BaseStringUtils.isNull rejects the cached string; otherwise returns
        // the result of parseJsonToBean.
        if (BaseStringUtils.isNull(json))
            return false;
        return parseJsonToBean(json);
    }

}
