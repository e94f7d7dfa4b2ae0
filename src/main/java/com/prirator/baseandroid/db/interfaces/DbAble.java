package com.prirator.baseandroid.db.interfaces;

import android.database.sqlite.SQLiteDatabase;

import com.prirator.baseandroid.bean.interfaces.BaseBeanInterFace;

/**
 * A bean stored in its own SQLite table: it names the table and its primary key, gives the
 * statement creating the table and the open database holding it.
 */
public interface DbAble extends BaseBeanInterFace {

    /** The open database holding the table. */
    SQLiteDatabase getDb();

    /** The table name. */
    String getTabName();

    /** The name of the primary key column (and property). */
    String getprimaryKey();

    /** The "create table if not exists" statement of the table. */
    String getSql();
}
