/*
 * Scopes local SQLite reads and writes to the logged-in user and to a soft-delete scheme, then
 * hands them to DBDataImpl. getInstance(type) reloads the shared userId from SharedPreferences and
 * records a module type, so it has to be called right before the module-based methods, whose casts
 * depend on that type. Condition builders add a userId predicate (or an ownerless predicate when
 * nobody is logged in) and a filter that hides rows whose sync status is '3'; selects, updates,
 * deletes, getMaxField and execSQL pass their where clauses through them. For a logged-in user,
 * deletes mark rows with status '3' and physically remove only rows without a server id, while
 * updates stamp status '2'.
 */
package com.prirator.suitcase.business.pub.pubmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;

import java.util.ArrayList;

/**
 * 加入用户信息的数据库操作类
 */
public class DBManagerWithUser {

    /**
     * Type codes compared with typeM, each naming the Module subclass an argument is cast to; the
     * first three also drive userId stamping, and all eight drive status stamping in
     * addStatusToModule.
     */
    public static final int ACCOUNTITEM = 1;
    public static final int TRAVELASSIS = 2;
    public static final int TRAVELBILL = 3;
    public static final int TA_WEATHER = 4;
    public static final int TA_NOTE = 5;
    public static final int TA_HOTEL = 6;
    public static final int TA_VIEWSPOT = 7;
    public static final int TA_GALLERY = 8;

    /**
     * Module type from the latest getInstance call; the instance is one shared object, so a later
     * getInstance with another type changes the casts for every holder of that instance.
     */
    static int typeM;
    /**
     * Lazily created single instance handed out by every getInstance call.
     */
    private static DBManagerWithUser dbdataimpl = null;
    /**
     * Current user, reloaded on each getInstance; a blank value is treated throughout as not
     * logged in, which gives ownerless predicates and physical deletes.
     */
    static String userId = "";

    private DBManagerWithUser() {
    }

    /**
     * userId and typeM are refreshed on every call, even when the instance already exists, so the
     * returned object reflects the latest login and the type just passed.
     */
    public static DBManagerWithUser getInstance(int type) {
        userId = SharedPreferenceUtil.getString("userId", "");
        typeM = type;
        if (null == dbdataimpl)
            dbdataimpl = new DBManagerWithUser();
        return dbdataimpl;
    }

    /**
     * Stamps the current userId onto each list element only for ACCOUNTITEM, TRAVELASSIS or
     * TRAVELBILL; with another type or a blank userId the list is left unchanged. An element that
     * is not the subclass matching typeM throws ClassCastException.
     */
    public void addUserIdToMouduleList(ArrayList<? extends Module> moduleList) {
        if (!StringUtils.isNull(userId)) {
            for (int i = 0, icount = moduleList.size(); i < icount; i++) {
                switch (typeM) {
                    case ACCOUNTITEM:
                        AccountItem accountItem = (AccountItem)moduleList.get(i);
                        accountItem.userId = userId;
                        break;
                        
                    case TRAVELASSIS:
                        TravelAssistantItem travelAssistantItem = (TravelAssistantItem)moduleList.get(i);
                        travelAssistantItem.userId = userId;
                        break;
                        
                    case TRAVELBILL:
                        TravelBill travelBill = (TravelBill)moduleList.get(i);
                        travelBill.userId = userId;
                        break;
                }
            }
        }
    }

    /**
     * Same rule as the list version for one module: only the first three type codes get a userId,
     * and nothing happens when no user is logged in.
     */
    public void addUserIdToModule(Module module) {
        if (!StringUtils.isNull(userId)) {
            switch (typeM) {
                case ACCOUNTITEM:
                    AccountItem accountItem = (AccountItem)module;
                    accountItem.userId = userId;
                    break;
                    
                case TRAVELASSIS:
                    TravelAssistantItem travelAssistantItem = (TravelAssistantItem)module;
                    travelAssistantItem.userId = userId;
                    break;
                    
                case TRAVELBILL:
                    TravelBill travelBill = (TravelBill)module;
                    travelBill.userId = userId;
                    break;
            }
        }
    }

    /**
     * 设置同步状态，返回serverId，为空时表示没有服务器id
     * @param module
     * @param status
     * @return
     */
    public String addStatusToModule(Module module, String status) {
        // Status is written only when a user is logged in; with a blank userId or an unmatched
        // typeM nothing changes and null is returned, which delete(tableName, module) reads as
        // having no server id.
        if (!StringUtils.isNull(userId)) {
            switch (typeM) {
                case ACCOUNTITEM:
                    AccountItem accountItem = (AccountItem)module;
                    accountItem.status = status;
                    return accountItem.serverId;
                    
                case TRAVELASSIS:
                    TravelAssistantItem travelAssistantItem = (TravelAssistantItem)module;
                    travelAssistantItem.status = status;
                    return travelAssistantItem.serverId;
                    
                case TRAVELBILL:
                    TravelBill travelBill = (TravelBill)module;
                    travelBill.status = status;
                    return travelBill.serverId;
                    
                case TA_WEATHER:
                    DayAssistantItem dayAssistantItem = (DayAssistantItem)module;
                    dayAssistantItem.status = status;
                    return dayAssistantItem.serverId;
                    
                case TA_NOTE:
                    NoteWarnItem noteWarnItem = (NoteWarnItem)module;
                    noteWarnItem.status = status;
                    return noteWarnItem.serverId;
                    
                case TA_HOTEL:
                    HoteledItem hoteledItem = (HoteledItem)module;
                    // Hotel items keep their sync state in syncStatus rather than status, matching
                    // the column name getSyncStatusKey returns for TB_Hoteled.
                    hoteledItem.syncStatus = status;
                    return hoteledItem.serverId;
                    
                case TA_VIEWSPOT:
                    ViewedSpotItem viewedSpotItem = (ViewedSpotItem)module;
                    viewedSpotItem.status = status;
                    return viewedSpotItem.serverId;
                    
                case TA_GALLERY:
                    TravelGalleryItem galleryItem = (TravelGalleryItem)module;
                    galleryItem.status = status;
                    return galleryItem.serverId;
            }
        }
        return null;
    }

    /**
     * 根据传入的TA的Id的值来使原本条件的userId能够为在TA的子表中也可以被读到
     * @param condition原本的条件
     * @param id 作为连表的条件id值
     * @param isId  true表示连接表查询语句中用的本地id，false表示用的服务器id
     * @return
     */
    public String addTripHelperUserIdToCondition(String condition,String id,boolean isId) {
        //1.当userId在条件中才会返回条件；2.原来的条件中包含了userId=就不再添加
        if (!StringUtils.isNull(condition)&&condition.indexOf("userId=") != -1)
            return condition;

        // Turns a missing condition into an empty string so the += below does not start from the
        // text null.
        if (StringUtils.isNull(condition))
            condition = "";
        // " AND " is added only when a clause already exists, so an empty input yields just the
        // subquery.
        condition += StringUtils.isNull(condition) ? "" : " AND ";
        
        // Example: condition "type=1", userId u1, id "5", isId true gives "type=1 AND dayId in
        // (select b.id from TB_TravelAssistant as a, TB_DayAssistant as b on a.id = b.accountId
        // where a.userId='u1' AND a.id=5)", limiting child rows to days of that one trip owned by
        // u1.
        if(!XYZUtils.isEmpty(id)){
            if(StringUtils.isNull(userId)){
                // With no logged-in user, only trips whose userId is empty or NULL qualify. A
                // non-numeric id makes Integer.valueOf throw NumberFormatException, and only the
                // parsed number is written into the SQL.
                condition+= "dayId in (select b.id from TB_TravelAssistant as a, TB_DayAssistant as b on a.id = b.accountId"
                          +" where (a.userId='' OR a.userId is null) AND "+(isId?"a.id":"a.serverId")+"="+Integer.valueOf(id)+")";
            }else{
                // sqlEscapeString wraps the userId in single quotes and doubles any quote inside
                // it, so ab'c becomes 'ab''c'.
                condition+= "dayId in (select b.id from TB_TravelAssistant as a, TB_DayAssistant as b on a.id = b.accountId"
                          +" where a.userId="+ DatabaseUtils.sqlEscapeString(userId)+" AND "+(isId?"a.id":"a.serverId")+"="+Integer.valueOf(id)+")";
            }
        }else{
            // Without an id the subquery covers the days of every trip the current user, or no
            // user, owns.
            if(StringUtils.isNull(userId)){
                condition+="dayId in (select b.id from TB_TravelAssistant as a, TB_DayAssistant as b on a.id = b.accountId"
                        +" where (a.userId='' OR a.userId is null))";
            }else{
                condition+= "dayId in (select b.id from TB_TravelAssistant as a, TB_DayAssistant as b on a.id = b.accountId"
                        +" where a.userId="+ DatabaseUtils.sqlEscapeString(userId)+")";
            }
        }

        return condition;
    }

    /**
     * Builds the same trip-owner subquery as addTripHelperUserIdToCondition but matches it against
     * the row's own id instead of dayId. It is meant for the day rows of TB_DayAssistant
     * themselves, while the other builder is for child tables keyed by dayId.
     */
    public String addTHWeatherUserIdToCondition(String condition,String id,boolean isId) {
        //1.当userId在条件中才会返回条件；2.原来的条件中包含了userId=就不再添加
        if (!StringUtils.isNull(condition)&&condition.indexOf("userId=") != -1)
            return condition;

        if (StringUtils.isNull(condition))
            condition = "";
        condition += StringUtils.isNull(condition) ? "" : " AND ";
        
        if(!XYZUtils.isEmpty(id)){
            if(StringUtils.isNull(userId)){
                condition+= "id in (select b.id from TB_TravelAssistant as a, TB_DayAssistant as b on a.id = b.accountId"
                          +" where (a.userId='' OR a.userId is null) AND "+(isId?"a.id":"a.serverId")+"="+Integer.valueOf(id)+")";
            }else{
                condition+= "id in (select b.id from TB_TravelAssistant as a, TB_DayAssistant as b on a.id = b.accountId"
                          +" where a.userId="+ DatabaseUtils.sqlEscapeString(userId)+" AND "+(isId?"a.id":"a.serverId")+"="+Integer.valueOf(id)+")";
            }
        }else{
            if(StringUtils.isNull(userId)){
                condition+="id in (select b.id from TB_TravelAssistant as a, TB_DayAssistant as b on a.id = b.accountId"
                        +" where (a.userId='' OR a.userId is null))";
            }else{
                condition+= "id in (select b.id from TB_TravelAssistant as a, TB_DayAssistant as b on a.id = b.accountId"
                        +" where a.userId="+ DatabaseUtils.sqlEscapeString(userId)+")";
            }
        }

        return condition;
    }
    /**
     * Example: an empty condition with no user gives "(userId='' OR userId is null)"; "type=1"
     * with user u1 gives "type=1 AND userId='u1'". The check above is a plain substring test, so
     * any existing "userId=" text, even inside a subquery, suppresses the addition.
     */
    public String addUserIdToCondition(String condition) {
        //1.当userId在条件中才会返回条件,；2.原来的条件中包含了userId=就不在添加
        if (!StringUtils.isNull(condition)&&condition.indexOf("userId=") != -1)
            return condition;

        if (StringUtils.isNull(condition))
            condition = "";
        condition += StringUtils.isNull(condition) ? "" : " AND ";
        if(StringUtils.isNull(userId)){
            condition += "(userId='' OR userId is null)";
        }else{
            condition += "userId=" + DatabaseUtils.sqlEscapeString(userId);
        }

        return condition;
    }
    
    /**
     * 添加不是已经逻辑删除了的字段
     * @param condition 
     * @return
     */
    public String addStatusNotDeleteToCondition(String condition,String tableName) {
        // The status column name differs by table, so the skip check and the filter below both use
        // the key for this table.
        String tempKey = getSyncStatusKey(tableName);
        //原来的条件中已包含状态条件就不再添加
        if (!StringUtils.isNull(condition) && (condition.indexOf(tempKey + "=") != -1|| condition.indexOf(tempKey + "!=") != -1))
            return condition;

        if (StringUtils.isNull(condition))
            condition = "";
        condition += StringUtils.isNull(condition) ? "" : " AND ";

        // The extra is null test is needed because in SQL a NULL status makes status!='3' unknown,
        // which would hide rows never given a status. Example for TB_Bill with "userId='u1'":
        // "userId='u1' AND (status!='3' OR status is null)".
        condition += "("+tempKey+"!='3' OR "+tempKey+" is null)"; 

        return condition;
    }

    /**
     * Appends the user predicate to the end of a full SQL string instead of to a bare condition,
     * so it is joined after whatever the statement ends with.
     */
    public String addUserIdToSql(String sql) {
        //1.当userId在条件中才会返回条件；2.原来的条件中包含了userId=就不再添加
        if (!StringUtils.isNull(sql)&&sql.indexOf("userId=") != -1)
            return sql;

        // Only the lowercase substring "where" is looked for; "select * from T" with user u1
        // becomes "select * from T where userId='u1'".
        if (sql.indexOf("where") != -1)
            sql += " AND ";
        else
            sql += " where ";
        
        if(StringUtils.isNull(userId)){
            sql += "(userId='' OR userId is null)";
        }else{
            sql += "userId=" + DatabaseUtils.sqlEscapeString(userId);
        }

        return sql;
    }
    
    
    /**
     * 生成字段为空的条件
     * isBracketed:true时，语句前后都有个括号
     * @param queStr
     * @return
     */
    public static String getNullCondition(String queStr,boolean isBracketed){
        // Example: ("serverId", true) gives "(serverId='' OR serverId is null)". The brackets
        // matter when the result is joined with AND, since AND binds tighter than OR.
        StringBuilder sb = new StringBuilder();
        if(isBracketed){
            sb.append("(");
        }
        sb.append(queStr).append("='' OR ").append(queStr).append(" is null");
        if(isBracketed){
            sb.append(")");
        }
        return sb.toString();
    }
    /**
     * 生成字段不为空的条件
     * isBracketed:true时，语句前后都有个括号
     * @param queStr
     * @return
     */
    public static String getNotNullCondition(String queStr,boolean isBracketed){
        // Example: ("serverId", false) gives "serverId!='' AND serverId is not null", which
        // matches only rows that carry a real value.
        StringBuilder sb = new StringBuilder();
        if(isBracketed){
            sb.append("(");
        }
        sb.append(queStr).append("!='' AND ").append(queStr).append(" is not null");
        if(isBracketed){
            sb.append(")");
        }
        return sb.toString();
    }
    /**
     * 插入list
     * 
     * @param tableName
     * @param modules
     * @return
     */
    public long insert(String tableName, ArrayList<? extends Module> modules) {
        // Sets the userId on the list items first, so the inserted rows carry the owner that later
        // select filters match.
        addUserIdToMouduleList(modules);
        return DBDataImpl.getInstance().insert(tableName, modules);
    }

    /**
     * Inserts the list exactly as given; each item's existing userId is kept.
     */
    public long insertNoUserId(String tableName, ArrayList<? extends Module> modules) {
        return DBDataImpl.getInstance().insert(tableName, modules);
    }
    
    /**
     * 插入单个实体
     */
    public long insert(String tableName, Module module) {
        // The single module is stamped with the userId before insertion, following the same type
        // rule as addUserIdToModule.
        addUserIdToModule(module);
        return DBDataImpl.getInstance().insert(tableName, module);
    }

    /**
     * Inserts without touching the module's userId.
     */
    public long insertNoUserId(String tableName, Module module) {
        return DBDataImpl.getInstance().insert(tableName, module);
    }

    /**
     * Removes one module. With no logged-in user it is always a physical delete; otherwise the
     * sync status and server id decide between a physical and a logical delete.
     */
    public int delete(String tableName, Module module) {
        //从没登录过或没有serverId时真删除，否则逻辑删除
        if(StringUtils.isNull(userId)){
            return DBDataImpl.getInstance().delete(tableName, module);
        }else{
            // addStatusToModule sets the module's status to "3" before either branch. A blank
            // returned serverId means the row never reached the server, so it is removed;
            // otherwise the update saves status '3' and the status filters hide the row.
            if(StringUtils.isNull(addStatusToModule(module,"3"))){
                return DBDataImpl.getInstance().delete(tableName, module);
            }else{
                return DBDataImpl.getInstance().update(tableName, module);    
            }
        }
    }
    /**
     * 根据传入的判断方式来删除
     * @param tableName
     * @param whereClause
     * @param whereArgs
     * @return
     */
    public int delete(String tableName, String whereClause, String[] whereArgs) {
        // The user predicate is added first, so every branch below acts only on the current user's
        // rows, or on ownerless rows when nobody is logged in.
        String temp = addUserIdToCondition(whereClause);
        String statusKey = getSyncStatusKey(tableName);
        // A whereArgs of exactly one element "realDelete" is a marker and not a bound value: it is
        // replaced with null, so the clause must then contain no ? placeholders.
        if (null!=whereArgs && whereArgs.length == 1 && "realDelete".equals(whereArgs[0])){//当删除使用 realDelete 时使用真删除
            return DBDataImpl.getInstance().delete(tableName,temp,null);
        }else{
            // Any "serverId" substring in the built condition forces a physical delete, including
            // one the caller wrote into whereClause.
            if(StringUtils.isNull(userId)||temp.indexOf("serverId") != -1){//从没登录过或者条件中包含论服务器id时使用真删除
                return DBDataImpl.getInstance().delete(tableName,temp,whereArgs);    
            }else{//登陆过但是serverId为空时真删除，serverId不为空时逻辑删除
                // The logical branch changes only the status column, to '3', leaving the rest of
                // each row intact for later sync.
                ContentValues contentValues = new ContentValues();
                contentValues.put(statusKey, "3");
                // Runs before the delete, so mod counts every matched row, including those the
                // next line removes.
                int mod = DBDataImpl.getInstance().update(tableName, contentValues, temp, whereArgs);
                // Removes matched rows whose serverId is empty or NULL, since they were never
                // synced and need no deletion marker. The bracketed null condition keeps the OR
                // from escaping the AND.
                DBDataImpl.getInstance().delete( tableName, temp+" AND "+getNullCondition("serverId", true), whereArgs); 
                return mod;
            }
        }
    }
    
    /**
     * Same flow as the condition-based delete, with the trip subquery in place of the plain userId
     * predicate. When id is given and isId is false the subquery contains "a.serverId", so the
     * serverId test below is met and the delete is physical.
     */
    public int deleteForTripHelperSubModule(String tableName, String whereClause, String[] whereArgs,String id, boolean isId) {
        String temp = addTripHelperUserIdToCondition(whereClause,id,isId);
        String statusKey = getSyncStatusKey(tableName);
        if (null!=whereArgs && whereArgs.length == 1 && "realDelete".equals(whereArgs[0])){//当删除使用 realDelete 时使用真删除
            return DBDataImpl.getInstance().delete(tableName,temp,null);
        }else{
            if(StringUtils.isNull(userId)||temp.indexOf("serverId") != -1){//从没登录过或者条件中包含论服务器id时使用真删除
                return DBDataImpl.getInstance().delete(tableName,temp,whereArgs);    
            }else{//登陆过但是serverId为空时真删除，serverId不为空时逻辑删除
                ContentValues contentValues = new ContentValues();
                contentValues.put(statusKey, "3");
                int mod = DBDataImpl.getInstance().update(tableName, contentValues, temp, whereArgs);
                DBDataImpl.getInstance().delete(tableName, temp+" AND "+getNullCondition("serverId", true), whereArgs); 
                return mod;
            }
        }
    }
    /**
     * 根据传入的判断方式来删除,同时也是表格中带有status项的，有逻辑删除以及物理删除
     * @param tableName
     * @param condition 
     * @param whereArgs
     * @return
     */
    public int deleteNoUserId(String tableName, String condition, String[] whereArgs) {
        // Uses the caller's condition as given, with no user predicate. A null condition is
        // allowed: the update then matches every row, and the cleanup delete uses only the
        // serverId test.
        String statusKey = getSyncStatusKey(tableName);
        if (null!=whereArgs && whereArgs.length == 1 && "realDelete".equals(whereArgs[0])){//当删除使用 realDelete 时使用真删除
            return DBDataImpl.getInstance().delete(tableName,condition,null);
        }else{
            if(StringUtils.isNull(userId)||(condition != null && condition.indexOf("serverId") != -1)){//从没登录过或者条件中包含论服务器id时使用真删除
                return DBDataImpl.getInstance().delete(tableName,condition,whereArgs);    
            }else{//登陆过但是serverId为空时真删除，serverId不为空时逻辑删除
                ContentValues contentValues = new ContentValues();
                contentValues.put(statusKey, "3");
                int mod = DBDataImpl.getInstance().update(tableName, contentValues, condition, whereArgs);
                // Example: condition "type=1" gives "type=1 AND (serverId='' OR serverId is
                // null)"; a blank condition gives just the bracketed serverId test.
                DBDataImpl.getInstance().delete( tableName, (StringUtils.isNull(condition) ? "" : condition+" AND ")+getNullCondition("serverId", true), whereArgs); 
                return mod;
            }
        }
    }
    
    /**
     * Weather variant of the sub-module delete, scoped with addTHWeatherUserIdToCondition. The
     * same "a.serverId" effect forces a physical delete when id is given and isId is false.
     */
    public int deleteForTripHelperWeather(String tableName, String whereClause, String[] whereArgs,String id, boolean isId) {
        String temp = addTHWeatherUserIdToCondition(whereClause,id,isId);
        String statusKey = getSyncStatusKey(tableName);
        if (null!=whereArgs && whereArgs.length == 1 && "realDelete".equals(whereArgs[0])){//当删除使用 realDelete 时使用真删除
            return DBDataImpl.getInstance().delete(tableName,temp,null);
        }else{
            if(StringUtils.isNull(userId)||temp.indexOf("serverId") != -1){//从没登录过或者条件中包含论服务器id时使用真删除
                return DBDataImpl.getInstance().delete(tableName,temp,whereArgs);    
            }else{//登陆过但是serverId为空时真删除，serverId不为空时逻辑删除
                ContentValues contentValues = new ContentValues();
                contentValues.put(statusKey, "3");
                int mod = DBDataImpl.getInstance().update(tableName, contentValues, temp, whereArgs);
                DBDataImpl.getInstance().delete( tableName,temp+ " AND "+getNullCondition("serverId", true), whereArgs); 
                return mod;
            }
        }
    }

    /**
     * Marks the module with status '2' (only for a logged-in user and a known typeM) and then
     * writes the whole module; the userId is not stamped.
     */
    public int update(String tableName, Module module) {
        addStatusToModule(module, "2");
        return DBDataImpl.getInstance().update(tableName, module);
    }

    /**
     * Body is the same as update(tableName, module): status '2', then a full-module write.
     */
    public int updateNoUserId(String tableName, Module module) {
        addStatusToModule(module, "2");
        return DBDataImpl.getInstance().update(tableName, module);
    }
    
    /**
     * 根据上下文，更新；whereClause中会添加userId的条件
     * @param whereClause
     * @param whereArgs
     */
    public int update(String tableName, ContentValues contentValues, String whereClause, String[] whereArgs) {
        // The caller's ContentValues object is changed in place when the status is added.
        whereClause = addUserIdToCondition(whereClause);
        String tempKey = getSyncStatusKey(tableName);
        // Status '2' is added only for a logged-in user and only when the caller did not set the
        // status column, so an explicit value such as '3' is kept.
        if(!contentValues.containsKey(tempKey) && !StringUtils.isNull(userId)){//存在键值或没有登录时不添加更新状态
            contentValues.put(tempKey, "2");
        }
        return DBDataImpl.getInstance().update(tableName, contentValues, whereClause, whereArgs);
    }
    
    /**
     * With isNeedUpdateStatus false, the values are written exactly as given and only the user
     * predicate is added.
     */
    public int update(String tableName, ContentValues contentValues, String whereClause, String[] whereArgs,boolean isNeedUpdateStatus) {
        whereClause = addUserIdToCondition(whereClause);
        if(isNeedUpdateStatus){
            String tempKey = getSyncStatusKey(tableName);
            if(!contentValues.containsKey(tempKey) && !StringUtils.isNull(userId)){//存在键值或没有登录时不添加更新状态
                contentValues.put(getSyncStatusKey(tableName), "2");
            }
        }
        return DBDataImpl.getInstance().update(tableName, contentValues, whereClause, whereArgs);
    }
    
    /**
     * Exact, case-sensitive match on the table name: only TB_Hoteled uses syncStatus; every other
     * table, known or not, gets status.
     */
    private String getSyncStatusKey(String tableN){
        String tempKey2 = "";
        if(tableN.equals("TB_Hoteled")){
            tempKey2 = "syncStatus";
        }else{
            tempKey2 = "status";
        }
        
        return tempKey2;
    }
    
    /**
     * The where clause is used as given; only the status stamping rule of the scoped update
     * applies.
     */
    public int updateNoUserId(String tableName, ContentValues contentValues, String whereClause, String[] whereArgs) {
        if(!contentValues.containsKey(getSyncStatusKey(tableName)) && !StringUtils.isNull(userId)){//存在键值或没有登录时，不添加更新状态
            contentValues.put(getSyncStatusKey(tableName), "2");
        }
        return DBDataImpl.getInstance().update(tableName, contentValues, whereClause, whereArgs);
    }

    public ArrayList select(String tableName, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, Class clazz) {
        // The user predicate goes on first and the non-deleted filter second. Example for TB_Bill
        // with a null selection and user u1: "userId='u1' AND (status!='3' OR status is null)".
        String tempCondition = addUserIdToCondition(selection);
        tempCondition = 
                addStatusNotDeleteToCondition(tempCondition, tableName);
        return DBDataImpl.getInstance().select(tableName, columns, tempCondition, selectionArgs, groupBy, having, clazz);
    }
    
    /**
     * @param isNeedStatus 是否需要不为logicDel的条件
     */
    public ArrayList select(String tableName, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, Class clazz,boolean isNeedStatus) {
        // With isNeedStatus false the result also includes rows logically deleted with status '3'.
        String tempCondition = addUserIdToCondition(selection);
        if(isNeedStatus) {
            tempCondition = 
                    addStatusNotDeleteToCondition(tempCondition, tableName);
        }
        return DBDataImpl.getInstance().select(tableName, columns, tempCondition, selectionArgs, groupBy, having, clazz);
    }

    /**
     * 直接调用接口需要确认条件中的userId是否完善
     * @param tableName
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param having
     * @param clazz
     */
    public ArrayList selectNoUserId(String tableName, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, Class clazz) {
        // Adds only the non-deleted filter, so rows of every user match unless the selection
        // already limits userId.
        String tempCondition = addStatusNotDeleteToCondition(selection, tableName);
        return DBDataImpl.getInstance().select(tableName, columns, tempCondition, selectionArgs, groupBy, having, clazz);
    }
    
    public ArrayList selectForTHWeatherModules(String tableName, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, Class clazz,String id, boolean isId) {
        // Scopes day rows through the trip-owner subquery on their own id and then hides rows with
        // status '3'.
        String tempCondition = addTHWeatherUserIdToCondition(selection,id,isId);
        return DBDataImpl.getInstance().select(tableName, columns, addStatusNotDeleteToCondition(tempCondition, tableName), selectionArgs, groupBy, having, clazz);
    }
    public ArrayList selectForTripHelperSubModules(String tableName, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, Class clazz,String id, boolean isId) {
        // Scopes child rows through their dayId and the trip-owner subquery, and then hides rows
        // with status '3'.
        String tempCondition = addTripHelperUserIdToCondition(selection,id,isId);
        return DBDataImpl.getInstance().select(tableName, columns, addStatusNotDeleteToCondition(tempCondition, tableName), selectionArgs, groupBy, having, clazz);
    }
    
    public ArrayList select(boolean distinct, String tableName, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, Class clazz) {
        // Same filtering as the other scoped selects; distinct is passed on with the other
        // arguments.
        String tempCondition = addUserIdToCondition(selection);
        tempCondition = addStatusNotDeleteToCondition(tempCondition, tableName);
        return DBDataImpl.getInstance().select(distinct, tableName, columns, tempCondition, selectionArgs, groupBy,
                having, clazz);
    }
    public ArrayList select(String tableName, String selection, String[] selectionArgs,
            Class clazz) {
        // Short form with no columns, grouping or having; the selection still gets both the user
        // predicate and the non-deleted filter.
        String tempCondition = addUserIdToCondition(selection);
        tempCondition = 
                addStatusNotDeleteToCondition(tempCondition, tableName);
        return DBDataImpl.getInstance().select(tableName, tempCondition, selectionArgs, clazz);
    }
    
    public ArrayList selectNoUserId(String tableName, String selection, String[] selectionArgs,
            Class clazz) {
        // Short unscoped form: only the non-deleted filter is added.
        String tempCondition = addStatusNotDeleteToCondition(selection, tableName);
        return DBDataImpl.getInstance().select(tableName, tempCondition, selectionArgs, clazz);
    }

    public ArrayList select(SQLiteDatabase db, String tableName, String selection,
            String[] selectionArgs, Class clazz, boolean isTransaction) {
        // Works on the given database handle; the isTransaction flag is passed on unchanged, and
        // the condition is built the same way as the other scoped selects.
        String tempCondition = addUserIdToCondition(selection);
        tempCondition = addStatusNotDeleteToCondition(tempCondition, tableName);
        return DBDataImpl.getInstance().select(db, tableName, tempCondition, selectionArgs, clazz, isTransaction);
    }

    public ArrayList selectNoUserId(SQLiteDatabase db, String tableName, String selection,
            String[] selectionArgs, Class clazz, boolean isTransaction) {
        // Unscoped counterpart on a given database handle; only the non-deleted filter is added.
        String tempCondition = addStatusNotDeleteToCondition(selection, tableName);
        return DBDataImpl.getInstance().select(db, tableName, tempCondition, selectionArgs, clazz, isTransaction);
    }
    
    public ArrayList select(String tableName, String selection, String selectionArgs[],
            String stat, Class clazz){
        // Defaults isNeedStatus to true, so rows with status '3' are hidden.
        return select(tableName, selection, selectionArgs, stat, clazz, true);
    }
    
    /**
     * @param isNeedStatus true时增加条件status不等于3
     * @return
     */
    public ArrayList select(String tableName, String selection, String selectionArgs[],
            String stat, Class clazz,boolean isNeedStatus){
        // The user predicate is always added; the stat argument is passed on unchanged.
        String tempCondition = addUserIdToCondition(selection);
        if(isNeedStatus){
            tempCondition = 
                    addStatusNotDeleteToCondition(tempCondition, tableName);    
        }
        return DBDataImpl.getInstance().select(tableName, tempCondition, selectionArgs, stat, clazz);
    }
    public ArrayList selectNoUserId(String tableName, String selection, String selectionArgs[],
            String stat, Class clazz){
        // No user predicate; rows with status '3' are always hidden.
        String tempCondition = addStatusNotDeleteToCondition(selection, tableName);
        return DBDataImpl.getInstance().select(tableName, tempCondition, selectionArgs, stat, clazz);
    }
    public ArrayList selectNoUserId(String tableName, String selection, String selectionArgs[],
            String stat, Class clazz,boolean isNeedStatus){
        // Starts from the caller's selection untouched, so with isNeedStatus false nothing at all
        // is added.
        String tempCondition = selection;
        if(isNeedStatus){
            tempCondition = 
                    addStatusNotDeleteToCondition(tempCondition, tableName);    
        }
        return DBDataImpl.getInstance().select(tableName, tempCondition, selectionArgs, stat, clazz);
    }
    

    /**
     * 根据上下文条件进行查询
     * @param tableName 
     * @param columns
     * @param selection 其中不用添加userId和status条件,此方法中添加
     * @param selectionArgs
     * @param groupBy
     * @param isNeedStatus
     */
    public ArrayList<String> select(String tableName, String[] columns, String selection, String[] selectionArgs,
            String groupBy, boolean isNeedStatus) {
        // Returns strings rather than mapped objects; the condition gets the user predicate and,
        // if requested, the non-deleted filter.
        String tempCondition = addUserIdToCondition(selection);
        if(isNeedStatus){
            tempCondition = 
                    addStatusNotDeleteToCondition(tempCondition, tableName);
        }
        return DBDataImpl.getInstance().select(tableName, columns, tempCondition, selectionArgs, groupBy);
    }

    /**
     * 直接调用接口需要确认条件中的userId是否完善
     * @param tableName
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param isNeedStatus
     */
    public ArrayList<String> selectNoUserId(String tableName, String[] columns, String selection, String[] selectionArgs,
            String groupBy, boolean isNeedStatus) {
        // With isNeedStatus false the selection reaches DBDataImpl exactly as given.
        String tempCondition = selection;
        if(isNeedStatus){
            tempCondition = 
                    addStatusNotDeleteToCondition( selection, tableName);
        }
        return DBDataImpl.getInstance().select(tableName, columns, tempCondition, selectionArgs, groupBy);
    }
    public int getTotalNumber(String table,String condition,String[] conditionArgs){
        // Counts with the caller's condition as given: neither a user predicate nor the
        // non-deleted filter is added, so rows of all users and rows with status '3' count unless
        // the condition excludes them.
        return DBDataImpl.getInstance().getTotalNumber(table, condition, conditionArgs);
    }
    
    public String getMaxField(String tablename,String field,String condition,String[] selectionArgs){
        // Scopes the max lookup to the current user's rows that are not logically deleted, so the
        // result ignores other users and rows with status '3'.
        condition = addUserIdToCondition(condition);
        condition = 
                addStatusNotDeleteToCondition(condition, tablename);
        return DBDataImpl.getInstance().getMaxField(tablename, field, condition,selectionArgs);
    }
    
    public int execSQL(String sql) {
        // Adds the user predicate to the raw statement through addUserIdToSql before it runs; no
        // status filter is added.
        sql = addUserIdToSql(sql);
        return DBDataImpl.getInstance().execSQL(sql);
    }
}
