/*
 * Maps model objects to SQLite rows and back using reflection, as a process-wide singleton over a
 * DBHelper. Writers convert each object's annotated fields into ContentValues, usually insert them
 * inside a transaction, and some read the generated id back into the object. Readers run a query
 * and turn every cursor row into a fresh instance of the requested class by matching column names
 * to field names. Every public method takes the dbHelper monitor first, and the shared database
 * field is opened and closed inside that lock, so calls run one at a time. Failures are mostly
 * swallowed: callers get an empty list, 0, -1, false or "-1" instead of an exception.
 */
package com.prirator.suitcase.database;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.util.ReflectUtil;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.http.HttpLog;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class DBDataImpl {
    private static final String TAG = null;
    /**
     * The single instance, created on the first getInstance call and reused afterwards.
     */
    private static DBDataImpl dbdataimpl;
    /**
     * Serves both as the source of database handles and as the lock object for every public method
     * here.
     */
    private DBHelper dbHelper;
    /**
     * Shared by the write methods: each assigns it, uses it and closes it in its finally block,
     * which only works because they all hold the dbHelper lock while doing so.
     */
    private SQLiteDatabase database;

    /**
     * Creates the instance on first use; every later call returns the same object.
     */
    public static DBDataImpl getInstance() {
        if (dbdataimpl == null) {
            dbdataimpl = new DBDataImpl();
        }
        return dbdataimpl;
    }

    private DBDataImpl() {
        dbHelper = DBHelper.getInstance();
    }

    /**
     * Opens a writable handle, lets the helper drop the named table, and closes the handle; any
     * exception is ignored.
     */
    public void dorptable(String table) {
        synchronized (dbHelper) {
            try {
                database = dbHelper.getWritableDatabase();
                dbHelper.dropTables(database, table);
            } catch (Exception e) {

            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
    }

    /**
     * Same open, delegate, close pattern as dorptable, applied to the helper's exchange-rate
     * rebuild.
     */
    public void rebuildExrateTable() {
        synchronized (dbHelper) {
            try {
                database = dbHelper.getWritableDatabase();
                dbHelper.rebuildExrateTable(database);
            } catch (Exception e) {
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
    }

    /**
     * Looks the name up in sqlite_master with a bound argument, so quotes in the name cannot
     * change the SQL. One or more rows means true; an exception leaves the result false.
     */
    public boolean isTheTableExist(String tableName) {
        boolean flag = false;
        synchronized (dbHelper) {
            try {
                database = dbHelper.getWritableDatabase();
                Cursor cursor = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
                if (cursor != null && cursor.getCount() > 0) {
                    flag = true;
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
        return flag;
    }

    /**
     * The table name is concatenated into the SQL, so it must be a valid table name. Resetting
     * sqlite_sequence only has an effect for AUTOINCREMENT tables, because others have no row
     * there.
     */
    public void clearFeedTable(String table) {
        String sql = "DELETE FROM " + table + ";";
        synchronized (dbHelper) {
            try {
                database = dbHelper.getWritableDatabase();
                database.execSQL(sql);
                String updateSeq = "update sqlite_sequence set seq=0 where name=?"; //清空自增ID,每次插入为1
                database.execSQL(updateSeq, new Object[]{table});
            } catch (Exception e) {
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
    }

    /**
     * Returns true only when the query succeeds and yields no rows. A missing table throws, which
     * is caught, so it gives false, not true.
     */
    public boolean isTheTableClear(String tableName) {
        boolean flag = false;
        synchronized (dbHelper) {
            try {
                database = dbHelper.getWritableDatabase();
                Cursor cursor = database.rawQuery("select * from '" + tableName + "'", null);
                if (cursor.getCount() < 1) {
                    flag = true;
                }
                cursor.close();
            } catch (Exception e) {
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
        return flag;
    }

    /**
     * Inserts all modules in one transaction and writes each row's id column back into the
     * matching module. Returns the last rowid, 0 for a null or empty list, and -1 after an insert
     * failure or an exception.
     */
    public long insert(String table, ArrayList<? extends Module> modules) {
        synchronized (dbHelper) {
            // Starting at 0 lets the first iteration pass the -1 guard below.
            long id = 0;
            if (modules != null) {
                try {
                    database = dbHelper.getWritableDatabase();
                    database.beginTransaction();
                    int n = modules.size();
                    for (int i = 0; i < n; i++) {
                        // SQLiteDatabase.insert returns -1 when a row fails. The check sits at the
                        // top of the next iteration, so the loop ends right after the first
                        // failure.
                        if (id != -1) {
                            ContentValues values = moduleToContentValues(modules.get(i));
                            id = database.insert(table, "", values);
                            // Maps the returned rowid to the table's id column. Example: insert
                            // returns 12, this selects id where rowid = 12, and the module's id is
                            // set from the single row found.
                            Cursor cursor = database.rawQuery("select id from " + table + " where rowid = " + id, null);
                            if (cursor != null) {
                                int count = cursor.getCount();
                                if (count == 1) {
                                    cursor.moveToFirst();
                                    modules.get(i).id = cursor.getInt(0);
                                }
                                cursor.close();
                            }
                        } else {
                            break;
                        }
                    }
                    // Also reached after a -1 break. Example: with three modules where the second
                    // fails, the first row commits, the third is never tried, and -1 is returned.
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    // The commit flag was never set on this path, so endTransaction below rolls
                    // back every row from this call.
                    id = -1;
                    HttpLog.logE("数据插入失败");
                } finally {
                    if (database != null) {
                        // endTransaction must come before close: it commits or rolls back
                        // depending on whether setTransactionSuccessful ran.
                        database.endTransaction();
                        database.close();
                    }
                }
            }
            return id;
        }
    }

    /**
     * Like insert(table, modules), but generated ids are not copied back. On an exception the
     * rollback still happens, but id keeps the last rowid it held.
     */
    public long insertCityData(String table, ArrayList<? extends Module> modules) {
        synchronized (dbHelper) {
            long id = 0;
            if (modules != null) {
                try {
                    database = dbHelper.getWritableDatabase();
                    database.beginTransaction();
                    int n = modules.size();
                    for (int i = 0; i < n; i++) {
                        if (id != -1) {
                            ContentValues values = moduleToContentValues(modules.get(i));
                            id = database.insert(table, "", values);
                        } else {
                            break;
                        }
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    HttpLog.logE("数据插入失败");
                } finally {
                    if (database != null) {
                        database.endTransaction();
                        database.close();
                    }
                }
            }
            // Runs whether or not anything was inserted, and logs the time at which the method
            // finished.
            HttpLog.logE("" + System.currentTimeMillis());
            return id;
        }
    }

    /**
     * Inserts one City in its own transaction. Returns the rowid, -1 when insert fails, and 0 when
     * the argument is null or an exception is thrown before insert returns.
     */
    public long insertCityData(String table, City modules) {
        synchronized (dbHelper) {
            long id = 0;
            if (modules != null) {
                try {
                    database = dbHelper.getWritableDatabase();
                    database.beginTransaction();

                    ContentValues values = moduleToContentValues(modules);
                    id = database.insert(table, "", values);
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    if (database != null) {
                        database.endTransaction();
                        database.close();
                    }
                }
            }
            return id;
        }
    }

    /**
     * Inserts prepared ContentValues exactly as given. No reflection and no time stamp are
     * applied, and the stop-on-first-failure rule matches the module version.
     */
    public long insert(String table, ArrayList<ContentValues> contentValues, boolean flag) {
        synchronized (dbHelper) {
            long id = 0;
            if (contentValues != null) {
                try {
                    database = dbHelper.getWritableDatabase();
                    database.beginTransaction();
                    int n = contentValues.size();
                    for (int i = 0; i < n; i++) {
                        if (id != -1) {
                            id = database.insert(table, "", contentValues.get(i));
                        } else {
                            break;
                        }
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    if (database != null) {
                        database.endTransaction();
                        database.close();
                    }
                }
            }
            return id;
        }
    }

    /**
     * Works on a database the caller supplies (the parameter hides the field) and opens no
     * transaction, so any transaction belongs to the caller. The handle is closed only when flag
     * is true; with false the caller keeps ownership.
     */
    public long insert(SQLiteDatabase database, String table, ArrayList<? extends Module> modules, boolean flag) {
        synchronized (dbHelper) {
            long id = 0;
            if (modules != null) {
                try {
                    int n = modules.size();
                    for (int i = 0; i < n; i++) {
                        if (id != -1) {
                            ContentValues values = moduleToContentValues(modules.get(i));
                            id = database.insert(table, "", values);
                        } else {
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.toString();
                } finally {
                    if (database != null && flag) {
                        database.close();
                    }
                }
            }
            return id;
        }
    }

    /**
     * The rowid is appended to the SQL as a number. The first mapped row is cast unchecked to T,
     * and null is returned when nothing matches or the query fails.
     */
    public <T extends Module> T searchModuleByRowId(long rowid, String table, Class clazz) {
        String where = " where rowid = " + rowid;
        // Takes no lock here; selectBySql acquires the dbHelper lock itself.
        ArrayList<Module> modules = DBDataImpl.getInstance().selectBySql("select * from " + table + where, null, clazz);
        if (modules != null && modules.size() > 0) {
            return (T) modules.get(0);
        }
        return null;
    }

    /**
     * Deletes by the module's id, passed as a string argument bound to "id=?".
     */
    public int delete(String table, Module module) {
        synchronized (dbHelper) {
            return dbHelper.delete(table, "id=?", new String[]{"" + module.id});
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        synchronized (dbHelper) {
            return dbHelper.delete(table, whereClause, whereArgs);
        }
    }

    public int deleteCityData(String table, String whereClause, String[] whereArgs) {
        synchronized (dbHelper) {
            return dbHelper.delete(table, whereClause, whereArgs);
        }
    }

    /**
     * Converts the module with a time stamp and passes both the values and the module itself to
     * the helper's insert.
     */
    public long insert(String table, Module module) {
        synchronized (dbHelper) {
            ContentValues values = moduleToContentValues(module);
            return dbHelper.insert(table, null, values, module);
        }
    }

    /**
     * Each select overload returns a raw list of objects created from the type class by
     * changeToList. Any exception, including a null cursor, yields the empty list created up
     * front.
     */
    public ArrayList select(String table, String[] columns, String selection,
                                    String[] selectionArgs, String groupBy, String orderBy, Class type) {
        ArrayList<Module> list = new ArrayList<Module>();
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = dbHelper.getReadableDatabase();
                c = db.query(table, columns, selection, selectionArgs, null, null, groupBy, orderBy);
                changeToList(c, list, type);
            } catch (Exception e) {
            } finally {
                close(c, db);
            }
        }
        return list;
    }

    /**
     * Same as the previous overload, but with the distinct flag passed through to the query.
     */
    public ArrayList select(boolean distinct, String table, String[] columns, String selection,
                                    String[] selectionArgs, String groupBy, String orderBy, Class type) {
        ArrayList<Module> list = new ArrayList<Module>();
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = dbHelper.getReadableDatabase();
                c = db.query(distinct, table, columns, selection, selectionArgs, null, null, groupBy, orderBy);
                changeToList(c, list, type);
            } catch (Exception e) {
            } finally {
                close(c, db);
            }
        }
        return list;
    }

    /**
     * Reads every row of the table, limited to the given columns. Columns not listed leave their
     * fields at default values.
     */
    public ArrayList select(String table, String[] columns, Class type) {
        ArrayList<Module> list = new ArrayList<Module>();
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = dbHelper.getReadableDatabase();
                c = db.query(table, columns, null, null, null, null, null, null);
                changeToList(c, list, type);
            } catch (Exception e) {
            } finally {
                close(c, db);
            }
        }
        return list;
    }

    /**
     * All columns, filtered by the selection with bound arguments.
     */
    public ArrayList select(String table, String selection, String[] selectionArgs, Class type) {
        ArrayList<Module> list = new ArrayList<>();
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = dbHelper.getReadableDatabase();
                c = db.query(table, null, selection, selectionArgs, null, null, null, null);
                changeToList(c, list, type);
            } catch (Exception e) {
                e.toString();
            } finally {
                close(c, db);
            }
        }
        return list;
    }

    /**
     * Uses the caller's database and closes it only when flag is true. The cursor is closed by
     * changeToList either way.
     */
    public ArrayList select(SQLiteDatabase db, String table, String selection,
                                    String[] selectionArgs, Class type, boolean flag) {
        ArrayList<Module> list = new ArrayList<>();
        synchronized (dbHelper) {
            Cursor c = null;
            try {
                c = db.query(table, null, selection, selectionArgs, null, null, null, null);
                changeToList(c, list, type);
            } catch (Exception e) {
                e.toString();
            } finally {
                if (flag) {
                    close(c, db);
                }
            }
        }
        return list;
    }

    public ArrayList select(String table, String selection,
                                    String[] selectionArgs, String groupBy, Class type) {
        ArrayList<Module> list = new ArrayList<Module>();
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = dbHelper.getReadableDatabase();
                c = db.query(table, null, selection, selectionArgs, null, null, groupBy, null);
                changeToList(c, list, type);
            } catch (Exception e) {
            } finally {
                close(c, db);
            }
        }
        return list;
    }

    /**
     * Runs arbitrary SQL. selectionArgs fill "?" placeholders in order and may be null when there
     * are none.
     */
    public ArrayList selectBySql(String sql, String[] selectionArgs, Class type) {
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor c = null;
            ArrayList<Module> list = new ArrayList<>();
            try {
                db = dbHelper.getReadableDatabase();
                c = db.rawQuery(sql, selectionArgs);
                changeToList(c, list, type);
            } catch (Exception e) {
            } finally {
                close(c, db);
            }
            return list;
        }
    }

    /**
     * Returns the whole table as objects of the given type.
     */
    public ArrayList select(String table, Class type) {
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor c = null;
            ArrayList<Module> list = new ArrayList<>();
            try {
                db = dbHelper.getReadableDatabase();
                c = db.query(table, null, null, null, null, null, null, null);
                changeToList(c, list, type);
            } catch (Exception e) {
            } finally {
                close(c, db);
            }
            return list;
        }
    }

    /**
     * Same as select(table, selection, args, type), but rows go through cityChangeToModule, which
     * trims strings and renames the ST-prefixed columns.
     */
    public ArrayList selectCityData(String table, String selection,
                                            String[] selectionArgs, Class type) {
        ArrayList<Module> list = new ArrayList<>();
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = dbHelper.getReadableDatabase();
                c = db.query(table, null, selection, selectionArgs, null, null, null, null);
                cityChangeToList(c, list, type);
            } catch (Exception e) {
                e.toString();
            } finally {
                close(c, db);
            }
        }
        return list;
    }

    /**
     * Collects only the first column of each row as a string, in orderBy order. The loop runs over
     * getCount rows instead of checking moveToNext.
     */
    public ArrayList<String> select(String table, String[] columns, String orderBy) {
        ArrayList<String> list = new ArrayList<String>();
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = dbHelper.getReadableDatabase();
                c = db.query(table, columns, null, null, null, null, orderBy, null);
                int n = c.getCount();
                c.moveToFirst();
                for (int i = 0; i < n; i++) {
                    list.add(c.getString(0));
                    c.moveToNext();
                }
            } catch (Exception e) {
            } finally {
                close(c, db);
            }
        }
        return list;
    }

    /**
     * Same first-column string collection as the previous overload, filtered by selection and
     * arguments.
     */
    public ArrayList<String> select(String table, String columns[], String selection,
                                    String[] selectionArgs, String orderBy) {
        ArrayList<String> list = new ArrayList<String>();
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = dbHelper.getReadableDatabase();
                c = db.query(table, columns, selection, selectionArgs, null, null, orderBy, null);
                int n = c.getCount();
                c.moveToFirst();
                for (int i = 0; i < n; i++) {
                    list.add(c.getString(0));
                    c.moveToNext();
                }
            } catch (Exception e) {
            } finally {
                close(c, db);
            }
        }
        return list;
    }

    /**
     * count(id) counts the rows whose id is not NULL. The finally block closes the cursor even on
     * the early return, and -1 means the query threw.
     */
    public int getTotalNumber(String table, String selection, String[] selectionArgs) {
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = dbHelper.getReadableDatabase();
                c = db.query(table, new String[]{"count(id)"}, selection, selectionArgs, null, null, null, null);
                c.moveToFirst();
                return c.getInt(0);
            } catch (Exception e) {
            } finally {
                close(c, db);
            }
            return -1;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public String getMax(String table, String field, String selection, String[] selectionArgs) {
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = dbHelper.getReadableDatabase();
                // field is placed into the SQL unquoted, so it can be a column name or an
                // expression.
                c = db.query(table, new String[]{"max(" + field + ")"}, selection, selectionArgs, null, null, null, null);
                c.moveToFirst();
                // NULL (which max returns for no matching rows) and blob fall through to "-1".
                // getType needs API 11, hence the TargetApi annotation.
                if (c.getType(0) == Cursor.FIELD_TYPE_STRING) {
                    return c.getString(0);
                } else if (c.getType(0) == Cursor.FIELD_TYPE_FLOAT) {
                    return c.getFloat(0) + "";
                } else if (c.getType(0) == Cursor.FIELD_TYPE_INTEGER) {
                    return c.getInt(0) + "";
                }
            } catch (Exception e) {
            } finally {
                close(c, db);
            }
            return "-1";
        }
    }

    /**
     * Without GROUP BY, max() always yields exactly one row, even when nothing matches. So the
     * count check passes, and the value read is that row's possibly NULL max. "-1" comes back only
     * when something throws.
     */
    public String getMaxField(String table, String field, String selection, String[] selectionArgs) {
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = dbHelper.getReadableDatabase();
                c = db.query(table, new String[]{"max(" + field + ")"}, selection, selectionArgs, null, null, null, null);
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    return c.getString(0);
                }
            } catch (Exception e) {
            } finally {
                close(c, db);
            }
            return "-1";
        }
    }

    /**
     * Every annotated field is written, so a null string field overwrites the column with "". An
     * empty time is filled with the current time before the update.
     */
    public int update(String table, Module module) {
        synchronized (dbHelper) {
            ContentValues values = moduleToContentValues(module, true);
            return dbHelper.update(table, values, "id=?", new String[]{"" + module.id});
        }
    }

    /**
     * Same conversion as update(table, module), but the caller chooses which rows are updated.
     */
    public int update(String table, Module module, String whereClause, String[] whereArgs) {
        synchronized (dbHelper) {
            ContentValues values = moduleToContentValues(module, true);
            return dbHelper.update(table, values, whereClause, whereArgs);
        }
    }

    /**
     * Passes ready-made values to the helper without conversion or time stamping.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        synchronized (dbHelper) {
            return dbHelper.update(table, values, whereClause, whereArgs);
        }
    }


    /**
     * Runs the statement through the helper and returns its integer result.
     */
    public int execSQL(String sql) {
        synchronized (dbHelper) {
            return dbHelper.execSQL(sql);
        }
    }

    /**
     * The cursor must not be null: getCount would throw, and the caller's catch would return an
     * empty list. The cursor is always closed here, which is why close() checks isClosed first.
     * Example: if row 3 of 5 fails to convert, the list holds rows 1 and 2.
     */
    private void changeToList(Cursor cursor, List<Module> list, Class<? extends Module> type) {
        int n = cursor.getCount();
        cursor.moveToFirst();
        // Java monitors are reentrant, so taking the dbHelper lock again while the caller already
        // holds it does not block.
        synchronized (dbHelper) {
            try {
                for (int i = 0; i < n; i++) {
                    try {
                        list.add(changeToModule(cursor, type));
                        cursor.moveToNext();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // stop reading at the first row that cannot be converted
                        break;
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Identical to changeToList except that rows go through cityChangeToModule.
     */
    private void cityChangeToList(Cursor cursor, List<Module> list, Class<? extends Module> type) {
        int n = cursor.getCount();
        cursor.moveToFirst();
        synchronized (dbHelper) {
            try {
                for (int i = 0; i < n; i++) {
                    try {
                        list.add(cityChangeToModule(cursor, type));
                        cursor.moveToNext();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // stop reading at the first row that cannot be converted
                        break;
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Creates the object through its no-arg constructor and fills one field per column. STBegin,
     * STEnd and STFix columns are first renamed to stBegin, stEnd and stFix so they match the
     * field names. Columns with no field are skipped silently, and strings are trimmed.
     */
    private Module cityChangeToModule(Cursor cursor, Class type) throws IllegalAccessException,
            InstantiationException, SecurityException, NoSuchFieldException {
        synchronized (dbHelper) {
            String[] fieldName = cursor.getColumnNames();
            int n = fieldName.length;
            Module item = (Module) type.newInstance();
            for (int i = 0; i < n; i++) {
                String name = fieldName[i];
                Field field = null;
                try {
                    if ("STBegin".equals(name)) {
                        name = "stBegin";
                    }
                    if ("STEnd".equals(name)) {
                        name = "stEnd";
                    }
                    if ("STFix".equals(name)) {
                        name = "stFix";
                    }
                    // getField finds only public fields, inherited ones included. The fallback
                    // finds declared fields of any visibility on the class itself and needs
                    // setAccessible before they can be set.
                    field = type.getField(name);
                } catch (NoSuchFieldException e) {
                    try {
                        field = type.getDeclaredField(name);
                    } catch (Exception e1) {
                        continue;
                    }
                    field.setAccessible(true);
                }
                // A field that matches none of the four type checks keeps its default value.
                if (ReflectUtil.isString(field)) {
                    field.set(item, cursor.getString(i) != null ? cursor.getString(i).trim() : null);
                } else if (ReflectUtil.isInt(field)) {
                    field.setInt(item, cursor.getInt(i));
                } else if (ReflectUtil.isFloat(field)) {
                    field.setFloat(item, cursor.getFloat(i));
                } else if (ReflectUtil.isBoolean(field)) {
                    // Booleans are stored as text, so only the exact string "true" gives true.
                    // NULL or any other text gives false.
                    if ("true".equals(cursor.getString(i))) {
                        field.setBoolean(item, true);
                    } else {
                        field.setBoolean(item, false);
                    }
                }
            }
            return item;
        }
    }

    /**
     * Generic row mapper: column names must equal field names exactly. Unmatched columns are
     * skipped after printing the lookup error, and string values are set as read, without
     * trimming.
     */
    private Module changeToModule(Cursor cursor, Class type) throws IllegalAccessException,
            InstantiationException, SecurityException, NoSuchFieldException {
        synchronized (dbHelper) {
            String[] fieldName = cursor.getColumnNames();
            int n = fieldName.length;
            Module item = (Module) type.newInstance();
            for (int i = 0; i < n; i++) {
                Field field = null;
                try {
                    field = type.getField(fieldName[i]);
                } catch (NoSuchFieldException e) {
                    try {
                        field = type.getDeclaredField(fieldName[i]);
                    } catch (Exception e1) {
                        e.printStackTrace();
                        continue;
                    }
                    field.setAccessible(true);
                }
                if (ReflectUtil.isString(field)) {
                    field.set(item, cursor.getString(i) != null ? cursor.getString(i) : null);
                } else if (ReflectUtil.isInt(field)) {
                    field.setInt(item, cursor.getInt(i));
                } else if (ReflectUtil.isFloat(field)) {
                    field.setFloat(item, cursor.getFloat(i));
                } else if (ReflectUtil.isBoolean(field)) {
                    // Reads back the "true"/"false" text that moduleToContentValues writes for
                    // boolean fields.
                    if ("true".equals(cursor.getString(i))) {
                        field.setBoolean(item, true);
                    } else {
                        field.setBoolean(item, false);
                    }
                }
            }
            return item;
        }
    }

    /**
     * Public entry point; it always passes true, so a missing or empty time gets stamped.
     */
    public ContentValues moduleToContentValues(Module module) {
        return moduleToContentValues(module, true);
    }

    /**
     * Reads only the fields declared on the runtime class, so inherited fields are not written. A
     * field is written when it has FieldProp and either skip is false or needConvetToContentValue
     * is true. Example: skip=true with needConvetToContentValue=false leaves the field out, while
     * skip=true with needConvetToContentValue=true includes it.
     */
    private ContentValues moduleToContentValues(Module module, boolean hasTime) {
        ContentValues values = new ContentValues();
        final Field[] declaredFields = module.getClass().getDeclaredFields();
        //将对象的所有fields设置为可访问
        AccessController.doPrivileged(new PrivilegedAction<Void>() {
            @Override
            public Void run() {
                // Makes private fields readable so the get calls below do not throw
                // IllegalAccessException.
                AccessibleObject.setAccessible(declaredFields, true);
                return null;
            }
        });
        try {
            for (Field field : declaredFields) {
                FieldProp annotation = field.getAnnotation(FieldProp.class);
                if (annotation != null && (!annotation.skip() || annotation.needConvetToContentValue())) {
                    String fieldName = field.getName();
                    // A field named updateType is never written, even when annotated.
                    if ("updateType".equals(fieldName)) {
                        continue;
                    }
                    try {
                        if (ReflectUtil.isString(field)) {
                            // null is stored as an empty string, so the column never receives NULL
                            // from a string field.
                            String stringValue = field.get(module) == null ? "" : (String) field.get(module);
                            values.put(fieldName, stringValue);
                        } else if (ReflectUtil.isInt(field)) {
                            int intValue = field.getInt(module);
                            values.put(fieldName, intValue);
                        } else if (ReflectUtil.isFloat(field)) {
                            float flaotValue = field.getFloat(module);
                            values.put(fieldName, flaotValue);
                        } else if (ReflectUtil.isBoolean(field)) {
                            // Stored as the text "true" or "false", which the row mappers compare
                            // against "true".
                            String booleanValue = field.getBoolean(module) + "";
                            values.put(fieldName, booleanValue);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            final String timeStr = "time";
            // hasTime must be true, and the time key must be absent or empty. A module that
            // already carries a non-empty time keeps it.
            if ((!values.containsKey(timeStr) || XYZUtils.isEmpty(values.getAsString(timeStr))) && hasTime) {
                values.put(timeStr, Constant.Format.DATE_LONG_FORMAT.format(new Date()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Two separate try blocks, so a failure while closing the cursor still lets the helper close
     * the database.
     */
    private void close(Cursor cursor, SQLiteDatabase database) {
        try {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            dbHelper.closeDb(database);
        } catch (Exception e) {
        }
    }
}
