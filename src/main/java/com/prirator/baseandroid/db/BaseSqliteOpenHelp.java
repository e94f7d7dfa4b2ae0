package com.prirator.baseandroid.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirator.baseandroid.BaseApp;
import com.prirator.baseandroid.db.interfaces.DbAble;

import java.util.HashMap;

/**
 * Opens the base library's database for a DbAble class and makes sure that class's table exists
 * (its create statement runs on every open, and is "if not exists"). One helper is kept per bean
 * class; all classes share one database file.
 */
public class BaseSqliteOpenHelp extends SQLiteOpenHelper {

    /** File name of the database holding the DbAble tables. */
    public static final String DB_NAME = "baseandroid.db";
    private static final int DB_VERSION = 1;

    private static final HashMap<Class<?>, BaseSqliteOpenHelp> helps = new HashMap<Class<?>, BaseSqliteOpenHelp>();

    private final String createSql;

    private BaseSqliteOpenHelp(Context context, DbAble bean) {
        super(context, DB_NAME, null, DB_VERSION);
        this.createSql = bean.getSql();
    }

    /**
     * The helper of the bean's class, created on first use with BaseApp's application context.
     */
    public static synchronized BaseSqliteOpenHelp getSqlHelp(DbAble bean) {
        BaseSqliteOpenHelp help = helps.get(bean.getClass());
        if (help == null) {
            help = new BaseSqliteOpenHelp(BaseApp.getAPP(), bean);
            helps.put(bean.getClass(), help);
        }
        return help;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly())
            db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(createSql);
    }
}
