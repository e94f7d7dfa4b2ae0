package com.prirator.baseandroid.bean.interfaces;

import android.content.ContentValues;
import android.database.Cursor;

import com.prirator.baseandroid.bean.BaseBean;

/**
 * What a base bean offers: JSON conversion, copying, filling from a cursor or the local cache,
 * and the ContentValues for a database write.
 */
public interface BaseBeanInterFace {

    /** Sets the String properties that are null to "". */
    void conversionStringNull();

    /** A new empty instance of the same class. */
    <T extends BaseBeanInterFace> T copy();

    /** Fills this bean with the properties of t. */
    <T extends BaseBean> T fillData(T t);

    /** This bean as JSON. */
    String toJSONString();

    /** Fills this bean from JSON; false when the JSON gives no object. */
    boolean parseJsonToBean(String json);

    /** Fills this bean from the cursor's current row. */
    void fillData(Cursor cursor);

    /** The values of a database insert or update. */
    ContentValues getContentValues();

    /** Stores this bean in the local cache under the key. */
    void saveToCache(String keyvalue);

    /** Fills this bean from the local cache; false when nothing is stored under the key. */
    boolean fillDataFromCache(String keyvalue);
}
