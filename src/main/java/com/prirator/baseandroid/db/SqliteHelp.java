package com.prirator.baseandroid.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirator.baseandroid.db.interfaces.DbAble;
import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.baseandroid.util.PropertyDescriptor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Table operations of one DbAble bean: reads rows into new instances of the bean's class
 * (through its public no-argument constructor), and inserts, updates and deletes the bean's row,
 * which is found by its primary key. The bean's own database handle is used and left open.
 */
public class SqliteHelp<T extends DbAble> {

    private final DbAble bean;

    public SqliteHelp(DbAble bean) {
        this.bean = bean;
    }

    /**
     * The non-static fields declared on the bean's own class, without the primary key field.
     * These are the table's ordinary columns.
     */
    public static List<Field> getUsedFields(DbAble bean) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic())
                continue;
            if (field.getAnnotation(BaseAnnotation.isPrimaryKey.class) != null)
                continue;
            fields.add(field);
        }
        return fields;
    }

    /**
     * Fills the bean from the first row matching whereStatement, reading the given column list
     * (for example "*" or "name,age"). The bean is unchanged when no row matches.
     */
    public void select(String filedName, String whereStatement) {
        Cursor cursor = bean.getDb().query(bean.getTabName(), new String[] {filedName}, whereStatement,
                null, null, null, null, "1");
        try {
            if (cursor.moveToFirst())
                bean.fillData(cursor);
        } finally {
            cursor.close();
        }
    }

    /** Every row of the table. */
    public List<T> select() {
        return select(null);
    }

    /** The rows matching whereStatement (the SQL after WHERE); null selects every row. */
    public List<T> select(String whereStatement) {
        return toList(bean, bean.getDb().query(bean.getTabName(), null, whereStatement, null, null, null, null));
    }

    /**
     * A cursor over every row of the table, ordered by primary key. The caller closes it.
     */
    public Cursor getCursor() {
        return bean.getDb().query(bean.getTabName(), null, null, null, null, null, bean.getprimaryKey());
    }

    /**
     * Inserts the bean as a new row and sets its primary key property to the new row id.
     */
    public void insert() {
        long rowId = bean.getDb().insert(bean.getTabName(), null, bean.getContentValues());
        if (rowId != -1)
            PropertyDescriptor.invokeSet(bean, bean.getprimaryKey(), String.valueOf(rowId));
    }

    /**
     * Writes the values of the given bean into this bean's row.
     */
    public void update(DbAble newBean) {
        bean.getDb().update(bean.getTabName(), newBean.getContentValues(), bean.getprimaryKey() + "=?",
                new String[] {primaryKeyValue()});
    }

    /**
     * Writes this bean's value of the column into the rows matching whereStatement.
     */
    public void update(String colum, String whereStatement) {
        ContentValues values = new ContentValues();
        Object value = PropertyDescriptor.invokeGet(bean, colum);
        if (value == null)
            values.putNull(colum);
        else
            values.put(colum, String.valueOf(value));
        bean.getDb().update(bean.getTabName(), values, whereStatement, null);
    }

    /** Deletes this bean's row. */
    public void delete() {
        bean.getDb().delete(bean.getTabName(), bean.getprimaryKey() + "=?", new String[] {primaryKeyValue()});
    }

    /**
     * One page of rows in primary key order; pageNo counts from 1.
     */
    public static <M extends DbAble> List<M> selectLimit(DbAble bean, int pageNo, int pageSize) {
        String limit = ((pageNo - 1) * pageSize) + "," + pageSize;
        return toList(bean, bean.getDb().query(bean.getTabName(), null, null, null, null, null,
                bean.getprimaryKey(), limit));
    }

    /**
     * Inserts every bean of the list in one transaction, setting each one's primary key.
     */
    public static <M extends DbAble> void inserts(List<M> list) {
        if (list == null || list.isEmpty())
            return;
        SQLiteDatabase db = list.get(0).getDb();
        db.beginTransaction();
        try {
            for (M item : list) {
                new SqliteHelp<M>(item).insert();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes every row of the bean's table and returns how many were deleted. */
    public static int deleteAll(DbAble bean) {
        return bean.getDb().delete(bean.getTabName(), "1", null);
    }

    /** Every row of the bean's table. */
    public static <M extends DbAble> List<M> selectAll(DbAble bean) {
        return toList(bean, bean.getDb().query(bean.getTabName(), null, null, null, null, null, null));
    }

    private String primaryKeyValue() {
        return String.valueOf(PropertyDescriptor.invokeGet(bean, bean.getprimaryKey()));
    }

    /**
     * Reads every row of the cursor into a new instance of the bean's class and closes it.
     */
    @SuppressWarnings("unchecked")
    private static <M extends DbAble> List<M> toList(DbAble bean, Cursor cursor) {
        List<M> list = new ArrayList<M>();
        try {
            while (cursor.moveToNext()) {
                M item = (M) bean.getClass().newInstance();
                item.fillData(cursor);
                list.add(item);
            }
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
