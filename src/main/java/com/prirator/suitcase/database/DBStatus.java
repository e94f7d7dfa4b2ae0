/*
 * String codes for the status column; the queries' status !='3' filters match DEL_STATUS.
 */
package com.prirator.suitcase.database;

/**
 * 数据库状态
 */
public class DBStatus {
    public static final String ADD_STATUS = "1"; /// /新增

    public static final String MOD_STATUS = "2"; /// /修改

    public static final String DEL_STATUS = "3"; /// /删除

    public static final String REAL_DELETE = "realDelete";
}
