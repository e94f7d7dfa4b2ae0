package com.prirator.suitcase.database;

/**
 * 类 DBField 将字段按照类型区分
 */
public class DBField {

    public String fieldName;

    /**
     * Plain string, with no check against a fixed set of type names.
     */
    public String fieldType;
}
