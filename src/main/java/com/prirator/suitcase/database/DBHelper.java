/*
 * Singleton SQLite helper for the app's local database. On the first getInstance call it copies a
 * bundled raw database file into the app's database path if none exists there, and only then
 * builds the helper. Tables come from bean classes annotated with ValueObject and FieldProp, plus
 * one table built from the hand-made travelLine field list. An upgrade runs in a fixed order: read
 * the existing table names, add missing columns, drop and recreate the tables in updateTables,
 * drop dropTables, then run data migrations gated by version. The insert, update, execSQL and
 * two-argument delete methods each open the writable database and close it again, and they are
 * synchronized on the singleton.
 */
package com.prirator.suitcase.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.AccountMember;
import com.prirator.suitcase.bean.db.AreaWeather;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.db.CountryInfo;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.DayWeather;
import com.prirator.suitcase.bean.db.EmergencyRescueCoutryInfo;
import com.prirator.suitcase.bean.db.EmergencyRescueInfo;
import com.prirator.suitcase.bean.db.ExrateAbbItem;
import com.prirator.suitcase.bean.db.HotelItem;
import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.db.Information;
import com.prirator.suitcase.bean.db.InformationContent;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.ReadedAdvertItem;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.bean.share.Money;
import com.prirator.suitcase.bean.share.MoneyList;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;
import com.prirator.suitcase.business.strategy.bean.AreaDetail;
import com.prirator.suitcase.business.strategy.bean.ColumnDetail;
import com.prirator.suitcase.business.strategy.bean.ContentDetail;
import com.prirator.suitcase.business.translate.bean.TranslateItem;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.ReflectUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.http.HttpLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 数据库辅助类
 * 
 * if:每次修改数据库，版本号需要递增
 * 
 */
public final class DBHelper extends SQLiteOpenHelper {

    // 数据库名称
    public final static String DATABASE_NAME = "suitcase.db";

    // 数据库路径
    private static final String DATABASE_PATH = "/data/data/com.prirator.suitcase/databases";

    /**
     * Full path of the database file. preCreateDB sets it to where SQLiteOpenHelper opens
     * DATABASE_NAME, and buildCityDatabase writes the bundled copy there.
     */
    private static String outFileName = DATABASE_PATH + "/" + DATABASE_NAME;
    // 数据库版本 TODO 每次修改数据库结构均需要把version的值加一
    private static final int DATABASE_VERSION = 13;
    // 需要删除的表
    private static String dropTables = "";

    // 需要更新的表
    private static String updateTables = "TB_AreaDetail,TB_ColumnDetail";
    // 表达式，表示添加字段
    private static String columnsString = "TB_AccountItem(moneyName,moneyMark,remark,picinfo,member,picstatus,version,serverId,userId,status);"
            + "TB_CityData(stFix,startDate,endDate);"
            + "TB_TravelBill(version,serverId,userId,status);"
            + "TB_TravelAssistant(viewspots,title,picstatus,version,userId,status,serverId);"
            + "TB_DayAssistant(viewspots,hotel,tripDay,version,status,serverId,helperServerId);"
            + "TB_TravelGallery(locate,tripDay,version,status,serverId,helperServerId);"
            + "TB_NoteWarn(tripDay,picstatus,version,status,serverId,helperServerId);"
            + "TB_Hoteled(tripDay,picstatus,version,syncStatus,serverId,helperServerId);"
            + "TB_ViewedSpot(tripDay,picstatus,version,status,serverId,helperServerId)";

    // 状态
    public static final String STATUS = "status";

    /**
     * Returned by insert when the insert throws.
     */
    public static final int ERROR_CODE = -1;
    // 同步状态
    public static final String SYNC_STATUS = "syncStatus";

    // 时间戳
    public static final String TIME = "time";
    // 图片状态
    public static final String IMG_STATUS = "picstatus";

    // 版本号
    public static final String VERSION = "version";
    // 服务器ID
    public static final String SERVERID = "serverId";

    public static final String USERID = "userId";

    public static final String HELPER_SERVERID = "helperServerId";

    public static final String ID = "id";

    /**
     * Set once by getInstance and never cleared afterwards.
     */
    private static DBHelper databaseHelper;

    public static final String RESERVE1 = "reserve1";

    public static final String RESERVE2 = "reserve2";

    public static final String RESERVE3 = "reserve3";

    public static final String RESERVE4 = "reserve4";

    public static final String RESERVE5 = "reserve5";

    // 需要建立的表对应的类
    public final Class<?>[] tables;

    /**
     * Name and column names of the one table built from a DBField list rather than from an
     * annotated class.
     */
    public static final String TB_TRAVELLINE = "TB_TravelLine";

    public static final String TRAVELLINE_CITYID = "cityId";

    public static final String TRAVELLINE_CITYNAME = "cityName";

    public static final String TRAVELLINE_STARTDATE = "startDate";

    public static final String TRAVELLINE_ENDDATE = "endDate";

    /**
     * Columns of TB_TravelLine in creation order. The constructor fills it, and each fieldType
     * carries its own leading space.
     */
    public ArrayList<DBField> travelLine = new ArrayList<DBField>();

    /**
     * Comma-joined names of existing tables from sqlite_master. It stays empty until onUpgrade
     * sets it, so before that createTable treats every table as new.
     */
    private String exitTables = "";

    /**
     * 单例模式，载入时初始化
     * 
     */
    private DBHelper() {
        // The helper only records the name and version here, and the file is opened later, so
        // preCreateDB has already copied the bundled file by the time onCreate or onUpgrade is
        // decided.
        super(MyApplication.getInstance().getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        DBField cityId = new DBField();
        cityId.fieldName = TRAVELLINE_CITYID;
        cityId.fieldType = " Integer";
        travelLine.add(cityId);
        DBField cityName = new DBField();
        cityName.fieldName = TRAVELLINE_CITYNAME;
        cityName.fieldType = " text";
        travelLine.add(cityName);
        DBField startDate = new DBField();
        startDate.fieldName = TRAVELLINE_STARTDATE;
        startDate.fieldType = " text";
        travelLine.add(startDate);
        DBField endDate = new DBField();
        endDate.fieldName = TRAVELLINE_ENDDATE;
        endDate.fieldType = " text";
        travelLine.add(endDate);
        // Order of this array is the order in which createAllTables creates the tables.
        tables = new Class[] {
                CountryInfo.class,Information.class,
                InformationContent.class,
                AccountItem.class,
                TranslateItem.class,
                EmergencyRescueCoutryInfo.class,
                EmergencyRescueInfo.class,
                AreaWeather.class,
                DayWeather.class,
                AreaDetail.class,
                ColumnDetail.class,
                ContentDetail.class,
                ExrateAbbItem.class,
                TravelBill.class,
                City.class,
                TravelAssistantItem.class,
                AccountMember.class,
                NoteWarnItem.class,
                DayAssistantItem.class,
                TravelGalleryItem.class,
                ViewedSpotItem.class,
                HotelItem.class,
                HoteledItem.class,
                UserInfo.class,
                ReadedAdvertItem.class,
                SuitcaseImage.class
         };
    }

    /**
     * 创建所有表
     * 
     * @param db 数据库操作类
     */
    private void createAllTables(SQLiteDatabase db) {
        for (int i = 0, len = tables.length; i < len; i++) {
            createTable(db, tables[i]);
        }
        // TB_TravelLine is always created last, after the annotated tables.
        createTable(db, TB_TRAVELLINE, travelLine);
    }

    /**
     * 根据类的注解创建一张表
     * 
     * @param db 数据库操作类
     */
    private void createTable(SQLiteDatabase db, Class<?> clazz) {
        ValueObject valueObject = clazz.getAnnotation(ValueObject.class);
        // Substring search over the comma-joined list, so a name contained in another existing
        // name counts as present. Names judged missing are appended to the static updateTables.
        // Those are dropped and recreated on a later upgrade, but not in the updateTables pass
        // already running, because that pass has already split the string.
        if (exitTables.indexOf(valueObject.tbName()) == -1) {
            updateTables += "," + valueObject.tbName();
        }
        // 主键ID
        StringBuffer sql = new StringBuffer(170);
        sql.append("create table if not exists ");
        sql.append(valueObject.tbName());
        sql.append('(');
        sql.append(ID);
        sql.append(" Integer primary key autoincrement");
        sql.append(',');

        // 对所有字段进行添加
        final Field[] fields = clazz.getDeclaredFields();
        // Makes all declared fields accessible so their annotations and types can be read
        // reflectively.
        AccessController.doPrivileged(new PrivilegedAction<Void>() {
            public Void run() {
                AccessibleObject.setAccessible(fields, true);
                return null;
            }
        });
        String keyName;
        ArrayList<String> listIndexes = new ArrayList<String>();
        for (Field f : fields) {
            FieldProp fieldProp = f.getAnnotation(FieldProp.class);
            // Fields without FieldProp, or with dbField false, get no column.
            if (fieldProp == null || fieldProp != null && !fieldProp.dbField()) {
                continue;
            }
            // Column name is the annotation's keyName when set, otherwise the Java field name.
            if (StringUtils.isNull(fieldProp.keyName())) {
                keyName = f.getName();
            } else {
                keyName = fieldProp.keyName();
            }
            // Indexed names are collected before the type check, so the index list follows the
            // dbIndex flags alone.
            if (fieldProp.dbIndex()) {//判断该字段是否需要索引
                listIndexes.add(keyName);
            }
            // Only string, int, float and boolean fields become columns, and a field of any other
            // type is skipped. Each column leaves a trailing comma, which the final time column
            // absorbs.
            if (ReflectUtil.isString(f)) {
                sql.append(keyName);
                sql.append(" text");// 元素 数据类型
                sql.append(',');
            } else if (ReflectUtil.isInt(f)) {
                sql.append(keyName);
                sql.append(" Integer");// 元素 数据类型
                sql.append(',');
            } else if (ReflectUtil.isFloat(f)) {
                sql.append(keyName);
                sql.append(" float");// 元素 数据类型
                sql.append(',');
            } else if (ReflectUtil.isBoolean(f)) {
                sql.append(keyName);
                sql.append(" BOOLEAN");// 元素 数据类型
                sql.append(',');
            }
        }
        // 最后一列为时间戳
        sql.append(TIME);
        sql.append(" text");
        sql.append(')');
        db.execSQL(sql.toString());

        // One composite index per table over all dbIndex columns. Example: a and b flagged give
        // "create index if not exists IDX on T(a,b)", where IDX is the annotation's dbIndexName.
        if (listIndexes.size() > 0) {
            //建立索引
            sql = new StringBuffer(170);
            sql.append("create index if not exists ");
            sql.append(valueObject.dbIndexName());
            sql.append(" on ");
            sql.append(valueObject.tbName());
            sql.append('(');
            for (int i = 0, len = listIndexes.size(); i < len; i++) {
                sql.append(listIndexes.get(i));
                if (i == len - 1) {
                    sql.append(')');
                } else {
                    sql.append(',');
                }
            }
            db.execSQL(sql.toString());
        }

    }

    /**
     * 根据字段列表创建一张表
     * 
     * @param db 数据库操作类
     */
    private void createTable(SQLiteDatabase db, String tableName, ArrayList<DBField> fields) {
        // Same missing-name bookkeeping as the class-based createTable.
        if (exitTables.indexOf(tableName) == -1) {
            updateTables += "," + tableName;
        }

        // 主键ID
        StringBuffer sql = new StringBuffer(170);
        sql.append("create table if not exists ");
        sql.append(tableName);
        sql.append('(');
        sql.append(ID);
        sql.append(" Integer primary key autoincrement");
        sql.append(',');

        // fieldType is appended directly after the name, so it must begin with a space, as the
        // constructor's values do.
        for (DBField dbField : fields) {
            sql.append(dbField.fieldName);
            sql.append(dbField.fieldType);// 元素 数据类型
            sql.append(',');
        }

        // 最后一列为时间戳
        sql.append(TIME);
        sql.append(" text");
        sql.append(')');
        db.execSQL(sql.toString());
    }
    public void rebuildExrateTable(SQLiteDatabase db) {
        // Uses "if not exists", so an existing exchange-rate table and its rows are left as they
        // are.
        createTable(db, ExrateAbbItem.class);
    }

    /**
     * On first run getInstance copies a prebuilt file, so schema work normally happens in
     * onUpgrade and onDowngrade. This runs only when no usable prebuilt file is in place (the copy
     * failed, or the bundled file is empty), and then creates every table, empty.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Must run first, because addColumn only alters tables whose names appear in exitTables.
        exitTables = getExitTables(db);
        // Runs before updateTables, so account rows can be read and rewritten before any table is
        // dropped and recreated.
        addColumns(db, oldVersion);// 添加 之前可以处理需要处理的数据
        // Every table named in updateTables loses its rows here, because it is dropped and then
        // recreated empty.
        updateTables(db); // 更新表操作
        dropTables(db, dropTables);// 删表
        
        // Each migration runs when the stored version is below its threshold and the new one
        // reaches it. Example: an upgrade from 3 to 13 runs all five blocks in order, and one from
        // 11 to 13 runs only the last two.
        if (oldVersion <4&&newVersion>3) {
        	//旧版本低于4时将账目表中的type表示都转换成新的表示方式
			updateAccountType(db,"TB_AccountItem");
		}
        
        
        if (oldVersion <9&&newVersion>=9) {
        	//旧版本低于9时重新计算各表的行程天数
			updateTravelAssistant(db);
		}

        if (oldVersion <10&&newVersion>=10) {
            updateViewSpot(db);
        }
        
        if (oldVersion <12&&newVersion>=12) {
        	addColumnInTravelAssistantItem(db);
        }
        
        if (oldVersion <13&&newVersion>=13) {
            DBUpdateMgr mgr = new DBUpdateMgr();
            mgr.update(db);
        }

    }

    /**
     * 更新观光地表
     * @param db
     */
    private void updateViewSpot(SQLiteDatabase db) {
        // Plain ALTER with no existence check, so the call throws if the column is already
        // present.
        String sqlalter = "ALTER TABLE TB_ViewedSpot ADD COLUMN tongchenvsid TEXT";
        db.execSQL(sqlalter);
    
    }
    /**
     * 在travelassistant表中增加私有信息字段
     * @param db
     */
    private void addColumnInTravelAssistantItem(SQLiteDatabase db) {
    	// Plain ALTER with no existence check, so the call throws if the column is already
    	// present.
    	String sqlalter = "ALTER TABLE TB_TravelAssistant ADD COLUMN priva TEXT";
    	db.execSQL(sqlalter);
		
	}
    private void updateAccountType(SQLiteDatabase db,String tableName) {
    	 ArrayList<Module> list = null;
         ContentValues values = new ContentValues();
         // Reads every account row, then writes back only accountType, matching each row by id.
         list = DBDataImpl.getInstance().select(db, tableName, null, null, AccountItem.class, false);
         if (list != null) {
             int size = list.size();
             for (int i = 0; i < size; i++) {
                 AccountItem accountItem = (AccountItem) list.get(i);
                 // Each row is mapped once from the value it was read with, so the chain does not
                 // cascade. A row read as "1" ends as "0" and is not mapped again to "9". A null
                 // or non-numeric accountType makes parseInt throw here, and nothing in this
                 // method catches it.
                 updateAccountTypeValues(accountItem);
                 values.put("accountType", accountItem.accountType);
                 db.update(tableName, values, "id ='" + accountItem.id + "'", null);
             }
         }
	}
    
	private void updateTravelAssistant(SQLiteDatabase db) {
		ArrayList<Module> list= null;
		// Leaves immediately on a null or empty list. That guarantees tripIdList below ends with a
		// comma before it is trimmed.
		list = DBDataImpl.getInstance().select(db, "TB_TravelAssistant", null, null, TravelAssistantItem.class, false);
		if (XYZUtils.isEmpty(list)) {
			return;
		}
		
		// All tripDay rewrites share one transaction, so a failure in any statement rolls back all
		// of them.
		try {
			db.beginTransaction();
			String tripIdList = "";
			for (Module m : list) {
				TravelAssistantItem tai = (TravelAssistantItem) m;
				tripIdList += "'" + tai.id + "',";
				
				// 按行程内日程的先后顺序重新计算tripDay
				db.execSQL("UPDATE TB_DayAssistant set tripDay = "
						+ "(select b.count from (select count(*) as count"
						+ ",aids.id as id from TB_DayAssistant a,"
						+ "(select id from TB_DayAssistant) aids"
						+ " where a.id <= aids.id and accountId = '" + tai.id 
						+ "' group by aids.id) as b"
						+ " where TB_DayAssistant.id = b.id)  where exists (select * from "
						+ "(select count(*) as count,aids.id id from TB_DayAssistant a,"
						+ "(select id from TB_DayAssistant where accountId = '" + tai.id + "') aids"
						+ " where a.id <= aids.id and accountId = '" + tai.id 
						+ "' group by aids.id) c where TB_DayAssistant.id = c.id)");
				
			}
			tripIdList = tripIdList.substring(0, tripIdList.length() -1);
			// Copies tripDay from the day row named by dayId. These updates have no where clause,
			// so a row whose dayId matches no day of the listed trips gets NULL.
			db.execSQL("update TB_NoteWarn set tripDay"
					+ " = (select tripDay from "
					+ "TB_DayAssistant a where "
					+ "accountId in (" + tripIdList + ")"
					+ " and TB_NoteWarn.dayId"
					+ " = a.id) ");
			
			db.execSQL("update TB_ViewedSpot set tripDay"
					+ " = (select tripDay from "
					+ "TB_DayAssistant a where "
					+ "accountId in (" + tripIdList + ")"
					+ " and TB_ViewedSpot.dayId"
					+ " = a.id) ");
			
			db.execSQL("update TB_Hoteled set tripDay"
					+ " = (select tripDay from "
					+ "TB_DayAssistant a where "
					+ "accountId in (" + tripIdList + ")"
					+ " and TB_Hoteled.dayId"
					+ " = a.id) ");
			
			db.execSQL("update TB_TravelGallery set tripDay"
					+ " = (select tripDay from "
					+ "TB_DayAssistant a where "
					+ "accountId in (" + tripIdList + ")"
					+ " and TB_TravelGallery.dayId"
					+ " = a.id) ");
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// The error is only logged. setTransactionSuccessful was skipped, so endTransaction
			// undoes every statement of this migration.
			Log.e("Update",e == null ? "" : e.getMessage());
		}finally{
			db.endTransaction();
		}
	}

	private void updateAccountTypeValues(AccountItem accountItem) {
		// Old codes 5 and codes above 9 have no case and keep their value. Example: "4" becomes
		// "2" and "9" becomes "8".
		switch (Integer.parseInt(accountItem.accountType)) {
		case 0:  accountItem.accountType = "9";break;
		case 1:  accountItem.accountType = "0";break;
		case 2:  accountItem.accountType = "0";break;
		case 3:  accountItem.accountType = "1";break;
		case 4:  accountItem.accountType = "2";break;
		case 6:  accountItem.accountType = "3";break;
		case 7:  accountItem.accountType = "6";break;
		case 8:  accountItem.accountType = "7";break;
		case 9:  accountItem.accountType = "8";break;
		}
	}
    /**
     * 删除所有废弃的表
     * 
     * @param db 数据库操作类
     * @param drops 需要删除的表，多个以","分隔
     */
    public void dropTables(SQLiteDatabase db, String drops) {
        // A null or blank list is a no-op, which is the case for the current dropTables value.
        if (drops == null || "".equals(drops.trim())) {
            return;
        }
        String[] tableStr = drops.split(",");
        if (tableStr == null || tableStr.length <= 0) {
            return;
        }
        try {
            for (int i = 0; i < tableStr.length; i++) {
                // needclose is false, so the upgrade's database stays open. dropTable swallows its
                // own errors, so one bad name does not stop the remaining drops.
                dropTable(db, tableStr[i], false);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 删除并重建需要更新的表
     * 
     * @param db 数据库操作类
     */
    private void updateTables(SQLiteDatabase db) {
        if (updateTables == null || "".equals(updateTables.trim())) {
            return;
        }
        db.beginTransaction();
        // Each listed name is dropped, and then all tables are recreated with "if not exists". The
        // dropped ones come back empty with the current schema, and the rest keep their rows.
        String[] tableStr = updateTables.split(",");
        try {
            for (String table : tableStr) {
                String sql = "drop table if exists " + table;
                db.execSQL(sql);
            }
            createAllTables(db);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // After a failure the drops and recreations are rolled back and the upgrade continues
            // with the next step.
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 添加列
     * 
     * @param db 数据库操作类
     * @param oldVersion 当前数据库版本
     */
    private void addColumns(SQLiteDatabase db, int oldVersion) {
        if (columnsString == null || "".equals(columnsString.trim())) {
            return;
        }
        String[] columnStr = columnsString.split(";");
        ArrayList<Module> list = null;
        // Rows from version 2 or older are read before the columns change, so that they can be
        // rewritten in the normalised form below.
        if (oldVersion <= 2) {
            list = DBDataImpl.getInstance().select(db, "TB_AccountItem", null, null, AccountItem.class, false);
        }
        for (String columns : columnStr) {
            // Example: "TB_CityData(stFix,startDate,endDate)" gives table TB_CityData and columns
            // stFix, startDate and endDate. The last character is dropped as the closing
            // parenthesis, and a segment without '(' makes substring throw.
            int index = columns.indexOf('(');
            String tableName = columns.substring(0, index);
            String columnsTmp = columns.substring(index + 1, columns.length() - 1);
            String[] colunmStr = columnsTmp.split(",");
            for (String column : colunmStr) {
                addColumn(db, tableName, column);
            }
        }

        if (oldVersion <= 2 && list != null) {
            int len = list.size();
            if (oldVersion == 1) {
                MoneyList.init();
                HashMap<String, Money> map = null;
                ArrayList<Money> moneys = (ArrayList<Money>) CacheUtils.getInstance().getData("total_moneys");
                if (moneys != null) {
                    map = new HashMap<String, Money>();
                    for (int i = 0; i < moneys.size(); i++) {
                        map.put(moneys.get(i).name, moneys.get(i));
                    }
                }
            }
            if (len > 0) {
                for (int i = 0; i < len; i++) {// 将保存的之前升级前的记录进行升级
                    AccountItem ai = (AccountItem) list.get(i);
                    // Normalises dates to year/MM/dd with either '.' or '/' accepted as separator.
                    // Example: "2014.3.5" becomes "2014/03/05" and "2014/12/1" becomes
                    // "2014/12/01". A date with fewer than three parts makes the array access
                    // throw.
                    if (ai.date != null) {
                        String[] dateStrings;
                        if (ai.date.contains(".")) {
                            dateStrings = ai.date.split("\\.");
                        } else {
                            dateStrings = ai.date.split("/");
                        }
                        String month = dateStrings[1].length() == 1 ? "0" + dateStrings[1] : dateStrings[1];
                        String day = dateStrings[2].length() == 1 ? "0" + dateStrings[2] : dateStrings[2];
                        ai.date = dateStrings[0] + "/" + month + "/" + day;
                    }
                }
                // 将之前的数据删除
                delete(db, "TB_AccountItem", null, null, false);
                DBDataImpl.getInstance().insert(db, "TB_AccountItem", list, false);

            }
        }
    }

    /**
     * 向表中添加一列
     * 
     * @param db 数据库操作类
     * @param tableName 添加列的表名
     * @param columnName 列名
     */
    private void addColumn(SQLiteDatabase db, String tableName, String columnName) {
        // Substring check against exitTables. A missing table, or any query or ALTER error, leaves
        // the table unchanged without reporting.
        if (exitTables.contains(tableName)) {// 如果表格存在
            Cursor cursor = null;
            try {
                // Queries the whole table only to read its column names, and any column not found
                // is added as text.
                cursor = db.query(tableName, null, null, null, null, null, null);
                boolean hasName = false;
                String[] nameArray = cursor.getColumnNames();
                for (String name : nameArray) {
                    if (name.equals(columnName)) {
                        hasName = true;
                        break;
                    }
                }
                if (!hasName) {
                    String sql = "alter table " + tableName + " add column " + columnName + " text;";
                    db.execSQL(sql);
                }
            } catch (Exception ex) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 查询现有所有表
     * 
     * @param db 数据库操作类
     * @return 表名，多个表用","隔开
     */
    private String getExitTables(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        Cursor cursor = null;
        try {
            // sqlite_master also lists index and internal names, and all of them land in the list.
            // Example result: "TB_City,sqlite_sequence,", always ending with a comma when not
            // empty.
            cursor = db.query("sqlite_master", new String[] {
                "name"
            }, null, null, null, null, null);
            int len = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < len; i++) {
                sb.append(cursor.getString(0));
                sb.append(',');
                cursor.moveToNext();
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sb.toString();
    }

    
    /**
     * 降级操作：旧版本为9999时重建所有表
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Only a stored version of 9999 triggers work, and it recreates missing tables without
    	// dropping any. Every other downgrade is accepted with the schema left as it is.
    	if(oldVersion == 9999) {
	    	try {
	            db.beginTransaction();
	            createAllTables(db);
	            db.setTransactionSuccessful();
	        } catch (Exception ex) {
	            ex.printStackTrace();
	        } finally {
	            db.endTransaction();
	        }
    	}
    }

    /**
     * 单例的方式，保证全局只有操作数据库的对象
     * 
     * @return 操作数据库的对象
     */
    public synchronized static DBHelper getInstance() {
        // Class-level lock, so two threads cannot both copy the file or build two helpers.
        if (databaseHelper == null) {
            preCreateDB();
            databaseHelper = new DBHelper();
        }
        return databaseHelper;
    }

    /**
     * 如果数据库不存在，则拷贝到相应目录下
     * 
     */
    private static void preCreateDB() {
        File file = MyApplication.getInstance().getDatabasePath(DATABASE_NAME);
        // Replaces the hard-coded default with the path the platform actually uses for
        // DATABASE_NAME, which is where SQLiteOpenHelper opens the file.
        outFileName = file.getPath();
        // An existing database is never overwritten, so the bundled file is copied only once per
        // install.
        if (!file.exists()) {
            HttpLog.logE("将Raw下面的db文件拷贝到/data/data/com.prirator.suitcase/databases文件目录下.");
            buildCityDatabase();
        }
    }

    /**
     * 将本地的db文件创建到系统默认目录下
     * 
     */
    private static boolean buildCityDatabase() {
        InputStream myInput = MyApplication.getInstance().getResources().openRawResource(R.raw.citydata);
        File outFile = new File(outFileName);

        // mkdir creates only the last directory level, and if that fails nothing is copied.
        // preCreateDB ignores the false result, and onCreate then builds empty tables.
        File path = outFile.getParentFile();
        if (!path.exists()) {
            if (!path.mkdir()) {
                HttpLog.logE("本地城市数据库创建失败");
                return false;
            }
        }
        if (outFile.exists()) {
            outFile.delete();
        }
        try {
            OutputStream myOutput = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.close();
            myInput.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            HttpLog.logE("本地城市数据库创建失败");
            return false;
        }
    }

    /**
     * 关闭数据库
     * 
     * @param db 需要关闭的对数据库的操作
     */
    public void closeDb(SQLiteDatabase db) {
        if (db != null && db.isOpen())
            db.close();
    }

    /**
     * 删除一张表，使用时请特别注意，一般不会在代码中调用此方法
     * 
     * @param tableName 需要删除的数据库表名
     */
    private synchronized void dropTable(SQLiteDatabase database, String tableName, boolean needclose) {
        // Uses "if exists", so a missing table is no error. A null database is replaced by the
        // writable one, and needclose decides whether it is closed afterwards.
        String sql = "drop table if exists " + tableName;
        SQLiteDatabase db = null;
        try {
            if (database == null) {
                db = getWritableDatabase();
            } else {
                db = database;
            }
            db.execSQL(sql);
        } catch (Exception e) {

        } finally {
            if (needclose) {
                closeDb(db);
            }
        }
    }

    /**
     * 向数据库中插入一条数据
     * 
     * @param tbName 数据库表名
     * @param nullColumnHack 一般写null即可
     * @param values 需要向数据库表中插入的数据
     * @return
     */
    public synchronized long insert(String tbName, String nullColumnHack, ContentValues values, Module m) {
        SQLiteDatabase db = null;
        long insertId = -1;
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            SQLiteDatabase mSQLiteDatabase = getReadableDatabase();
            // Returns the new rowid, or -1 if the insert fails without throwing.
            insertId = db.insert(tbName, nullColumnHack, values);// 返回行号
            // id is declared Integer primary key, so it aliases the rowid, and the query copies it
            // into m.id. With a -1 rowid no row matches and m.id keeps its old value.
            cursor = mSQLiteDatabase.rawQuery("select id from " + tbName + " where rowid = " + insertId, null);
            if (cursor != null && cursor.getCount() == 1) {
                cursor.moveToFirst();
                m.id = cursor.getInt(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            insertId = ERROR_CODE;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Each call closes the database, so the next call through this helper reopens it.
            closeDb(db);
        }
        return insertId;
    }

    /**
     * 删除数据库相应表中的数据
     * 
     * @param tableName 数据库表名
     * @param whereClause 查找sql语句，例如id = ?
     * @param whereArgs 查询语句使用的对应参数
     */
    public synchronized int delete(String tableName, final String whereClause, final String[] whereArgs) {
        // Stays -1 when the delete throws. A null whereClause deletes every row.
        int deleteCount = -1;
        SQLiteDatabase db = null;// 获取可写数据库
        try {
            db = getWritableDatabase();
            deleteCount = db.delete(tableName, whereClause, whereArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDb(db);
        }
        return deleteCount;
    }

    /**
     * Works on the caller's database and closes it only when needClose is true, which lets
     * onUpgrade use it without closing the upgrade's database.
     */
    public synchronized int delete(SQLiteDatabase db, String tableName, final String whereClause, final String[] whereArgs,
            boolean needClose) {
        int deleteCount = -1;
        try {
            deleteCount = db.delete(tableName, whereClause, whereArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (needClose)
                closeDb(db);
        }
        return deleteCount;
    }

    /**
     * 更新数据
     * 
     * @param upTbName 数据库表名
     * @param value 更新的值
     * @param whereClause 查找sql语句，例如id = ?
     * @param whereArgs 查询语句使用的对应参数
     */
    public synchronized int update(String upTbName, ContentValues value, String whereClause, String[] whereArgs) {
        // Stays -1 when the update throws.
        int updateCount = -1;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();// 获取可写数据库
            updateCount = db.update(upTbName, value, whereClause, whereArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDb(db);
        }
        return updateCount;
    }

    /**
     * 执行sql语句，使用时请先格外小心，不熟悉sql语句的案例请千万别用
     * 
     * @param sql
     * @return 成功返回1，失败返回-1
     */
    public synchronized int execSQL(String sql) {
        // Any SQL error is swallowed and reported only through the -1 result.
        int result = -1;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.execSQL(sql);
            result = 1;
        } catch (Exception e) {
            result = -1;
        } finally {
            closeDb(db);
        }
        return result;
    }
}
