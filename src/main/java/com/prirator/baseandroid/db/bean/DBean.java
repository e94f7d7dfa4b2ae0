/*
 * Maps annotated bean subclasses onto SQLite tables and forwards each query, insert, update and
 * delete to a SqliteHelp built around the bean. Open databases are cached per subclass in a static
 * map, so beans of one class reuse the handle getDb opened until close or forcedClosed drops it.
 * Table name and primary key come from annotations and feed getSql. A transaction begun by
 * openSupportTransaction is committed in close, so batched calls belong between those two.
 */
package com.prirator.baseandroid.db.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirator.baseandroid.bean.BaseBean;
import com.prirator.baseandroid.db.BaseSqliteOpenHelp;
import com.prirator.baseandroid.db.SqliteHelp;
import com.prirator.baseandroid.db.interfaces.DbAble;
import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.baseandroid.util.PropertyDescriptor;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class DBean extends BaseBean implements DbAble {
	/**
	 * Static, so one flag is shared by beans of every subclass: while it is true,
	 * openSupportTransaction begins nothing new and close commits.
	 */
	@JSONField(serialize = false)
	private static boolean isSupportTransaction;
	//动态数据库
	@JSONField(serialize = false)
	private static HashMap<Class<? extends DBean>, SQLiteDatabase> dbmaps = new HashMap<Class<? extends DBean>, SQLiteDatabase>();
	//子类数据库
	@JSONField(serialize = false)
	private SQLiteDatabase writableDatabase;
	/**
	 * Created lazily by getSqliteHelp and cleared in close, so the first operation after close
	 * builds a fresh helper.
	 */
	@JSONField(serialize = false)
	private SqliteHelp<? extends DbAble> sqliteHelp;

	/**
	 * Beans still holding a closed handle reopen one on their next getDb, since getDb checks
	 * isOpen.
	 */
	@JSONField(serialize = false)
	public static void forcedClosed() {
		for (SQLiteDatabase sqLiteDatabase : dbmaps.values()) {
			if (sqLiteDatabase.isOpen())
				sqLiteDatabase.close();
		}
		dbmaps.clear();
	}

	@JSONField(serialize = false)
	public void openSupportTransaction() {
		if (writableDatabase == null)
			writableDatabase = getDb();
		// The flag becomes true even if the database was closed and no transaction was begun.
		if (!isSupportTransaction && writableDatabase.isOpen())
			writableDatabase.beginTransaction();
		isSupportTransaction = true;
	}

	@Override
	@JSONField(serialize = false)
	public SQLiteDatabase getDb() {
		// Falls back to the handle cached for this runtime class, so a second bean of the same
		// class reuses it; a missing or closed handle is replaced by a newly opened one that is
		// also cached.
		if (writableDatabase == null)
			writableDatabase = dbmaps.get(getClass());
		if (writableDatabase != null && writableDatabase.isOpen())
			return writableDatabase;
		writableDatabase = BaseSqliteOpenHelp.getSqlHelp(this).getWritableDatabase();
		dbmaps.put(getClass(), writableDatabase);
		return writableDatabase;
	}

	@JSONField(serialize = false)
	private SqliteHelp getSqliteHelp() {
		if (sqliteHelp == null)
			sqliteHelp = new SqliteHelp(this);
		return sqliteHelp;
	}

	@JSONField(serialize = false)
	public <T extends BaseBean> T fillData(String filedName, String WhereStatement) {
		getSqliteHelp().select(filedName, WhereStatement);
		// Returns this same instance unchecked-cast to T, so T must fit the bean's runtime type or
		// the caller gets a ClassCastException.
		return (T) this;
	}

	@JSONField(serialize = false)
	public <T extends BaseBean> List<T> select() {
		return (List<T>) getSqliteHelp().select();
	}

	@JSONField(serialize = false)
	public <T extends BaseBean> List<T> select(String whereStatement) {
		return (List<T>) getSqliteHelp().select(whereStatement);
	}

	@JSONField(serialize = false)
	public Cursor getCursor() {
		return getSqliteHelp().getCursor();
	}

	/**
	 * 分页查询
	 */
	@JSONField(serialize = false)
	public static <T extends DBean> List<T> selectLimit(Class<T> clazz, int pageNo, int pageSize) {
		// The subclass needs an accessible no-arg constructor. If it fails, a RuntimeException
		// carrying the cause is thrown.
		DBean bean = null;
		try {
			bean = clazz.newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return SqliteHelp.selectLimit(bean, pageNo, pageSize);
	}

	@JSONField(serialize = false)
	public void insert() {
		getSqliteHelp().insert();
	}

	@JSONField(serialize = false)
	public <T extends DBean> void update(T bean) {
		getSqliteHelp().update(bean);
	}

	/**
	 * @param colum 列名
	 * @param whereStatement WHERE后面的sql语句
	 */
	@JSONField(serialize = false)
	public void update(String colum, String whereStatement) {
		getSqliteHelp().update(colum, whereStatement);
	}

	@JSONField(serialize = false)
	public static <T extends DBean> void inserts(List<T> list) {
		SqliteHelp.inserts(list);
	}

	@JSONField(serialize = false)
	public void delete() {
		getSqliteHelp().delete();
	}

	@JSONField(serialize = false)
	public static <T extends DBean> int deleteAll(Class<T> clazz) {
		DBean bean = null;
		try {
			bean = clazz.newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return SqliteHelp.deleteAll(bean);
	}
	@JSONField(serialize = false)
	public static <T extends DBean> List<T> selectAll(Class<T> clazz) {
		DBean bean = null;
		try {
			bean = clazz.newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return SqliteHelp.selectAll(bean);
	}

	@Override
	@JSONField(serialize = false)
	public String getTabName() {
		BaseAnnotation.setTabName annotation = BaseAnnotation.getAnnotation(this, BaseAnnotation.setTabName.class);
		// Subclasses must carry setTabName, otherwise getSql and every caller of this method fail
		// with a RuntimeException.
		if (annotation == null)
			throw new RuntimeException("请为DBean的子类设置setTabName");
		return annotation.value();
	}

	@Override
	@JSONField(serialize = false)
	public String getprimaryKey() {
		Field field = BaseAnnotation.getFieldHasAnnotation(this, BaseAnnotation.isPrimaryKey.class);
		if (field == null)
			throw new RuntimeException("请为DBean的子类设置主键isPrimaryKey");
		return field.getName();
	}

	@JSONField(serialize = false)
	public String getSql() {
		// For table user, key id and getter-backed fields name and age this yields: create table
		// if not exists user(id integer primary key,name varchar,age varchar).
		return "create table if not exists " + getTabName() + "(" + getprimaryKey() + " integer primary key," + getNormalFieldSql();
	}

	@JSONField(serialize = false)
	private String getNormalFieldSql() {
		List<Field> fileds = SqliteHelp.getUsedFields(this);
		StringBuilder sb = new StringBuilder();
		for (Field field : fileds) {
			sb.append(decodeFiledToSql(field));
		}
		// Drops the comma after the last column, so at least one field must produce a column,
		// otherwise the index is -1 and this throws.
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString() + ")";
	}

	@JSONField(serialize = false)
	private String decodeFiledToSql(Field field) {
		// Fields without a getter add an empty string and get no column; every column is typed
		// varchar.
		if (PropertyDescriptor.getGetMethod(getClass(), field.getName()) != null) {
			return field.getName() + " varchar,";
		}
		return "";
	}

	@JSONField(serialize = false)
	public void close() {
		// Marks success before ending, so the work is committed; the shared flag is reset so the
		// next openSupportTransaction begins again.
		if (isSupportTransaction && writableDatabase != null && writableDatabase.isOpen()) {
			writableDatabase.setTransactionSuccessful();
			writableDatabase.endTransaction();
			isSupportTransaction = false;
		}
		if (writableDatabase != null && writableDatabase.isOpen())
			writableDatabase.close();
		writableDatabase = null;
		sqliteHelp = null;
		// Removing the class entry makes the next getDb for this class open a new database instead
		// of finding this closed one.
		dbmaps.remove(getClass());
	}
}
