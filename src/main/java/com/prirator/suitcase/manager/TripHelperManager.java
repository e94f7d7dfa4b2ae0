/*
 * Keeps the local trip helper tables in step: TB_TravelAssistant rows, their TB_DayAssistant day
 * rows, and the gallery, viewed spot, hotel and note child rows hung on those days by dayId. Adds
 * and server updates pass through saveDayItems, which turns a trip's comma-separated segments into
 * one row per day via calcMoney, totals each day's TB_AccountItem amounts into the day and the
 * trip, then updates, inserts or deletes day rows to match. Deletions clear device alarms tied to
 * notes before the note rows go. The photo helpers combine server paths, local paths and status
 * flags, each a colon-separated string of PHOTO_NUM slots, into a per-slot sync status string. All
 * methods are static and share no mutable state.
 */
package com.prirator.suitcase.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.sync.PhotoResDTO;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.excel.FileUtil;
import com.prirator.suitcase.business.myaccount.manager.Manager;
import com.prirator.suitcase.business.notewarn.alarm.Alarm;
import com.prirator.suitcase.business.notewarn.alarm.Alarms;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.DateUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TripHelperManager {
    private static TripHelperManager instance;

    /**
     * Number of photo slots per trip; colon-separated photo strings are padded to this length and
     * only these slots are read.
     */
    private static final int PHOTO_NUM = 3;

    private TripHelperManager() {

    }

    /**
     * The instance carries no fields, as every operation here is static.
     */
    public static synchronized TripHelperManager getInstance() {
        if (instance == null) {
            instance = new TripHelperManager();
        }
        return instance;
    }

    /**
     * @param triphelperId
     *        旅行助手ID
     * @param isLocalId
     *        为true则用id为条件
     *        否则用服务器id即serverId为条件
     * @param deleteSubData
     *        为false则不删除子表的内容
     */
    public static void physicalDeleteTripHelper(String triphelperId, boolean isLocalId,
            boolean deleteSubData) {
        // Child rows and their alarms go first, while the trip row they are matched against still
        // exists.
        if (deleteSubData) {
            physicalDeleteAllSubTables(triphelperId, isLocalId);
        }
        // Matches on the local id or the server id according to isLocalId; Integer.parseInt throws
        // NumberFormatException for a non-numeric id before anything is deleted here.
        DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).delete("TB_TravelAssistant",
                isLocalId ? "id=" + Integer.parseInt(triphelperId) : "serverId="
                        + Integer.parseInt(triphelperId),
                new String[] {
                    "realDelete"
                });
    }

    /**
     * 逻辑删除
     */
    public static void logicDeleteTripHelper(String triphelperId) {
        // Child rows are always matched on the local id here; the trip row delete then passes no
        // extra arguments, unlike physicalDeleteTripHelper.
        physicalDeleteAllSubTables(triphelperId, true);
        DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).delete("TB_TravelAssistant",
                "id=" + Integer.parseInt(triphelperId), null);
    }

    /**
     * Alarms are cleared first because their ids are read from TB_NoteWarn, which the TA_NOTE
     * delete below works on.
     */
    private static void physicalDeleteAllSubTables(String triphelperId, boolean isLocalId) {
        removeAllAlarm(triphelperId, isLocalId);
        DBManagerWithUser.getInstance(DBManagerWithUser.TA_GALLERY).deleteForTripHelperSubModule(
                "TB_TravelGallery", null, new String[] {
                    "realDelete"
                }, triphelperId, isLocalId);
        DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).deleteForTripHelperSubModule(
                "TB_ViewedSpot", null, new String[] {
                    "realDelete"
                }, triphelperId, isLocalId);
        DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL).deleteForTripHelperSubModule(
                "TB_Hoteled", null, new String[] {
                    "realDelete"
                }, triphelperId, isLocalId);
        DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).deleteForTripHelperSubModule(
                "TB_NoteWarn", null, new String[] {
                    "realDelete"
                }, triphelperId, isLocalId);
        DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER).deleteForTripHelperWeather(
                "TB_DayAssistant", null, new String[] {
                    "realDelete"
                }, triphelperId, isLocalId);
    }

    private static void removeAllAlarm(String triphelperId, boolean isLocalId) {
        // Any exception, such as a non-numeric local id in Integer.valueOf, is swallowed, so
        // callers carry on with their deletes even if no alarm was removed.
        try {
            // With a local id, notes are found through the trip's day rows
            // (TB_DayAssistant.accountId = trip id); otherwise notes whose own serverId column
            // equals triphelperId are used. Both forms keep only notes that hold an alarm (alarmId
            // > 0).
            String sql = isLocalId ? "dayId in (select b.id from TB_TravelAssistant as a,"
                    + " TB_DayAssistant as b on a.id = b.accountId where a.id="
                    + Integer.valueOf(triphelperId) + ") AND alarmId > 0" : "serverId="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(triphelperId))
                    + " AND alarmId > 0";
            DBManagerWithUser noteManager = DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE);
            ArrayList<String> alarms = noteManager.selectNoUserId("TB_NoteWarn",
                    new String[] {
                        "alarmId"
                    }, sql, null, null, true);
            ArrayList<Alarm> localAlarms = getAllLocalAlarms();
            // Alarm ids come back from the note query as strings, so each device alarm id is
            // turned into a string before the contains check.
            for (Alarm alarm : localAlarms) {
                if (alarms.contains(String.valueOf(alarm.id))) {
                    Alarms.deleteAlarm(MyApplication.getInstance(), alarm.id);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Single-day form of removeAllAlarm: clears device alarms for notes on one day row; failures
     * are swallowed the same way.
     */
    public static void removeAlarms(int dayId) {
        try {
            String sql = "dayId=" + dayId + " AND alarmId > 0";
            DBManagerWithUser noteManager = DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE);
            ArrayList<String> alarms = noteManager.selectNoUserId("TB_NoteWarn",
                    new String[] {
                        "alarmId"
                    }, sql, null, null, true);
            ArrayList<Alarm> localAlarms = getAllLocalAlarms();
            for (Alarm alarm : localAlarms) {
                if (alarms.contains(String.valueOf(alarm.id))) {
                    Alarms.deleteAlarm(MyApplication.getInstance(), alarm.id);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Loads every alarm row the alarm provider returns; a null cursor yields an empty list rather
     * than null.
     */
    private static ArrayList<Alarm> getAllLocalAlarms() {
        Cursor cursor = Alarms.getAlarmsCursor(MyApplication.getInstance().getContentResolver());
        ArrayList<Alarm> alarms = new ArrayList<Alarm>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Alarm a = new Alarm(cursor);
                alarms.add(a);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return alarms;
    }

    /**
     * @param modulePos
     *        模块位置
     * @param tableName
     *        表名
     * @param dataId
     *        数据ID
     */
    public static void logicDeleteSubTable(int modulePos, String tableName, int dataId) {
        // Deletes one child row by its row id, with no user filter in the condition.
        DBManagerWithUser.getInstance(modulePos).deleteNoUserId(tableName,
                "id=" + dataId, null);
    }

    /**
     * Deletes one day row by id; its child rows and alarms are not touched here.
     */
    public static void logicDeleteWeather(int dataId) {
        DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER).delete("TB_DayAssistant",
                "id=" + dataId, null);
    }

    /**
     * Insert returns the SQLite rowid, which is read back to get the row's id column before day
     * rows are built; null status makes saveDayItems write an empty status.
     */
    public static void addTripHelpFromServer(TravelAssistantItem item) {
        DBManagerWithUser dbManager = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS);
        long id = dbManager.insert("TB_TravelAssistant", item);
        String sql = "select * from " + "TB_TravelAssistant" + " where rowid = " + id;
        ArrayList<Module> list = DBDataImpl.getInstance().selectBySql(sql, null,
                TravelAssistantItem.class);
        if (list.size() > 0) {
            item.id = list.get(0).id;
            saveDayItems(item, null);
        }
    }

    /**
     * Does nothing when no local row has this serverId; otherwise overwrites the listed columns
     * and rebuilds day rows only when isSame reports a change.
     */
    public static void updateTripHelpFromServer(TravelAssistantItem item) {
        DBManagerWithUser dbManager = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS);
        String sql = "serverId=" + DatabaseUtils.sqlEscapeString(String.valueOf(item.serverId));
        ArrayList<Module> list = dbManager.select("TB_TravelAssistant", sql, null,
                TravelAssistantItem.class);
        if (list.size() > 0) {
            ContentValues values = new ContentValues();

            values.put("imgPath", item.imgPath);
            values.put("travelline", item.travelline);
            values.put("startDates", item.startDates);
            values.put("endDates", item.endDates);
            values.put("title", item.title);
            values.put("status", item.status);
            values.put("version", item.version);
            values.put("priva", item.priva);
            dbManager.update("TB_TravelAssistant", values, sql, null, false);

            // This row was read before the update, so the comparison is old values against
            // incoming ones.
            TravelAssistantItem oldItem = (TravelAssistantItem)list.get(0);
            if (!oldItem.isSame(item)) {
                item.id = oldItem.id;
                saveDayItems(item, null);
            }
        }
    }

    /**
     * Rebuilds day rows with status "2"; addTravelAssistant below uses "1".
     */
    public static void updateTravelAssistant(TravelAssistantItem travelAssistantItem) {
        saveDayItems(travelAssistantItem, "2");
    }

    public static void addTravelAssistant(TravelAssistantItem travelAssistantItem) {
        saveDayItems(travelAssistantItem, "1");
    }

    /**
     * Recomputes the trip's day list and money total, writes them to the trip row, then reconciles
     * stored day rows with the computed ones by position. Day money is added onto the trip's
     * current money value, so the result depends on what item.money holds on entry.
     */
    private static void saveDayItems(TravelAssistantItem travelAssistantItem, String status) {
        ArrayList<DayAssistantItem> temps = new ArrayList<DayAssistantItem>();

        calcMoney(travelAssistantItem, temps);

        // Days equals the number of computed day rows, after merged segments and filler days.
        travelAssistantItem.days = temps.size();
        ContentValues values = new ContentValues();

        values.put("money", travelAssistantItem.money);
        values.put("moneyMark", travelAssistantItem.moneyMark);
        values.put("days", travelAssistantItem.days);
        values.put("travelline", travelAssistantItem.travelline);
        values.put("startDates", travelAssistantItem.startDates);
        values.put("endDates", travelAssistantItem.endDates);
        // Null or empty status is stored as an empty string instead of being left out of the
        // update.
        if (XYZUtils.isEmpty(status)) {
            values.put("status", "");
        } else {
            values.put("status", status);
        }
        DBDataImpl.getInstance().update("TB_TravelAssistant", values,
                "id=" + travelAssistantItem.id, null);

        DBManagerWithUser dayManager = DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER);
        String tripDaysWhere = "accountId" + "="
                + travelAssistantItem.id;

        // Stored day ids for this trip in the order the query returns them; position i is paired
        // with computed day i below.
        ArrayList<Module> list = dayManager.selectNoUserId("TB_DayAssistant",
                new String[] {
                    "id"
                }, tripDaysWhere, null,
                null, null, DayAssistantItem.class);
        int storedDayCount = list.size();
        int newDayCount = temps.size();

        // Existing rows are reused by position so their ids, and the child rows that point at
        // them, survive. Example: 5 stored and 3 computed updates rows 0 to 2 and deletes 3 and 4;
        // 2 stored and 4 computed updates 2 and inserts 2.
        int minSize = storedDayCount <= newDayCount ? storedDayCount : newDayCount;
        for (int i = 0; i < minSize; i++) {
            ContentValues values2 = new ContentValues();
            values2.put("date", temps.get(i).date);
            values2.put("travelline", temps.get(i).travelline);
            values2.put("money", temps.get(i).money);
            values2.put("moneyMark", temps.get(i).moneyMark);
            values2.put("tripDay", i + 1);//第几天
            DBDataImpl.getInstance().update("TB_DayAssistant", values2,
                    "id=" + list.get(i).id, null);
        }

        if (storedDayCount < newDayCount) {
            ArrayList<DayAssistantItem> list2 = new ArrayList<DayAssistantItem>();

            // Only computed days that have no stored row yet, indexes storedDayCount up to
            // newDayCount - 1.
            list2.addAll(temps.subList(storedDayCount, newDayCount));
            DBDataImpl.getInstance().insert("TB_DayAssistant", list2);
        }

        if (storedDayCount > newDayCount) {
            ArrayList<Module> list2 = new ArrayList<Module>();

            list2.addAll(list.subList(newDayCount, storedDayCount));

            String dayIdWhere = "";
            String childDayIdWhere = "";
            int size = list2.size();
            for (int i = 0; i < size; i++) {
                // Builds OR chains such as "id=7 OR id=8" and "dayId=7 OR dayId=8"; each day's
                // alarms are cleared while its note rows still exist.
                dayIdWhere += "id=" + list2.get(i).id + (i == size - 1 ? "" : " OR ");
                childDayIdWhere += "dayId=" + list2.get(i).id + (i == size - 1 ? "" : " OR ");
                removeAlarms(list2.get(i).id);
            }

            if (size > 0) {
                DBDataImpl.getInstance().delete("TB_DayAssistant", dayIdWhere, null);
                DBDataImpl.getInstance().delete("TB_TravelGallery", childDayIdWhere, null);
                DBDataImpl.getInstance().delete("TB_Hoteled", childDayIdWhere, null);
                DBDataImpl.getInstance().delete("TB_ViewedSpot", childDayIdWhere, null);
                DBDataImpl.getInstance().delete("TB_NoteWarn", childDayIdWhere, null);
                // Counts are refreshed only in this shrink branch, after the surplus days and
                // their children are gone.
                updateTriphelperBriefInfo(travelAssistantItem.id);
            }

        }
    }

    // 计算截至到该天的总金额
    private static void calcMoney(TravelAssistantItem travelAssistantItem,
            ArrayList<DayAssistantItem> temps) {
        // Splits three parallel comma-separated lists into segments; travelline sets the count, so
        // startDates and endDates need at least as many entries or indexing throws. An empty
        // travelline still splits to one empty segment, giving one day.
        temps.clear();
        DayAssistantItem temp = new DayAssistantItem();
        String[] startDates = travelAssistantItem.startDates.split(",");
        String[] endDates = travelAssistantItem.endDates.split(",");
        String[] lines = travelAssistantItem.travelline.split(",");

        int tripDay = 1;
        for (int i = 0, length = lines.length; i < length; i++) {
            if (i == 0) {
                temp = new DayAssistantItem();
                temp.date = startDates[i];
                temp.travelline = lines[i];
                temp.accountId = travelAssistantItem.id;
                temp.helperServerId = travelAssistantItem.serverId;
                // Each new day row is also totalled into the trip through the per-day calcMoney.
                calcMoney(travelAssistantItem, temp);

                temp.tripDay = tripDay;
                tripDay++;
                temps.add(temp);
            } else {
                // A segment joins the last day when it starts on the previous segment's start
                // date, or on the end date of the segment two back. Example: starts D1,D1 with
                // lines A,B give one day whose travelline is "A,B".
                if (startDates[i].equals(startDates[i - 1])
                        || (i > 1 && startDates[i].equals(endDates[i - 2]))) {
                    temps.get(temps.size() - 1).travelline = temps
                            .get(temps.size() - 1).travelline
                            + "," + lines[i];
                } else {
                    temp = new DayAssistantItem();

                    temp.date = startDates[i];
                    temp.travelline = lines[i];
                    temp.accountId = travelAssistantItem.id;
                    temp.helperServerId = travelAssistantItem.serverId;
                    calcMoney(travelAssistantItem, temp);
                    temp.tripDay = tripDay;
                    tripDay++;
                    temps.add(temp);
                }

                // When this segment's start differs from the previous segment's end, filler days
                // are added one date at a time after startDates[i], each carrying lines[i]; the loop
                // stops after dayGap days or on reaching endDates[i - 1], whichever comes first.
                if (!startDates[i].equals(endDates[i - 1])) {
                    int dayGap = DateUtil.getGapCount(startDates[i], endDates[i - 1]) - 1;
                    String tempDate = startDates[i];
                    for (int j = 0; j < dayGap; j++) {
                        temp = new DayAssistantItem();
                        temp.accountId = travelAssistantItem.id;
                        tempDate = DateUtil.getTomorrow(tempDate);
                        temp.date = tempDate;
                        temp.travelline = lines[i];
                        temp.helperServerId = travelAssistantItem.serverId;
                        calcMoney(travelAssistantItem, temp);
                        temp.tripDay = tripDay;
                        tripDay++;
                        temps.add(temp);
                        if (temp.date.equals(endDates[i - 1])) {
                            break;
                        }
                    }
                }
            }
        }
    }

    // 计算该天的总金额
    private static void calcMoney(TravelAssistantItem travelAssistantItem,
            DayAssistantItem dayAssistantItem) {
        // Sums the TB_AccountItem rows dated on this day into the day, then adds the day's total
        // onto the trip's total. Amounts in one currency mark are added exactly with BigDecimal;
        // when marks differ, both sides go through Manager.exRate and the result is marked "¥".
        String sql = "date" + "="
                + DatabaseUtils.sqlEscapeString(String.valueOf(dayAssistantItem.date));
        ArrayList<Module> list = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select(
                "TB_AccountItem",
                sql,
                null, AccountItem.class);
        int size = list.size();
        AccountItem temp = new AccountItem();
        int i;
        if (size > 0) {
            // The first account item's mark sets the day's mark before summing.
            dayAssistantItem.moneyMark = ((AccountItem)list.get(0)).moneyMark;
            // The trip takes this mark when its startDates string begins with this day's date.
            if (travelAssistantItem.startDates.startsWith(dayAssistantItem.date)) {
                travelAssistantItem.moneyMark = ((AccountItem)list.get(0)).moneyMark;
            }
            for (i = 0; i < size; i++) {
                AccountItem item = (AccountItem)list.get(i);
                temp.moneyMark = dayAssistantItem.moneyMark;
                temp.money = dayAssistantItem.money;
                // Same mark: "12.50" plus "3.5" gives "16.00". Different marks: both amounts are
                // converted by Manager.exRate, added, and the day is switched to "¥".
                if (!dayAssistantItem.moneyMark.equals(item.moneyMark)) {
                    BigDecimal temp1 = new BigDecimal(Manager.exRate(temp));
                    BigDecimal temp2 = new BigDecimal(Manager.exRate(item));
                    dayAssistantItem.money = temp1.add(temp2).toString();
                    dayAssistantItem.moneyMark = "¥";
                } else {
                    BigDecimal temp1 = new BigDecimal(temp.money);
                    BigDecimal temp2 = new BigDecimal(item.money);
                    dayAssistantItem.money = temp1.add(temp2).toString();
                }
            }
        }

        // The finished day total is now folded into the trip total under the same mark rule.
        temp = new AccountItem();
        temp.moneyMark = travelAssistantItem.moneyMark;
        temp.money = travelAssistantItem.money;
        AccountItem item = new AccountItem();
        item.moneyMark = dayAssistantItem.moneyMark;
        item.money = dayAssistantItem.money;

        if (!travelAssistantItem.moneyMark.equals(item.moneyMark)) {
            BigDecimal temp1 = new BigDecimal(Manager.exRate(item));
            BigDecimal temp2 = new BigDecimal(Manager.exRate(temp));
            travelAssistantItem.money = temp1.add(temp2).toString();
            travelAssistantItem.moneyMark = "¥";
        } else {
            BigDecimal temp1 = new BigDecimal(item.money);
            BigDecimal temp2 = new BigDecimal(temp.money);
            travelAssistantItem.money = temp1.add(temp2).toString();
        }

    }

    /**
     * 通过旅行助手中照片的本地路径所对应的状态 获取该旅行助手中照片的状态
     * 
     * @param serverStr 照片在服务端的路径记录
     * @param localStr 照片在本地的路径记录
     * @param statusPhotoStr 照片在服务端的状态记录
     * @return 以冒号分隔的照片状态
     */
    public static String getImgSyncStatus(String serverStr,
            String localStr,
            String statusPhotoStr) {

        // Nulls become "", which splits to a single empty slot; makePhotos then pads, so "a:b"
        // becomes ["a","b",""].
        if (null == serverStr) {
            serverStr = "";
        }
        if (null == localStr) {
            localStr = "";
        }
        if (null == statusPhotoStr) {
            statusPhotoStr = "";
        }

        String[] serverImgs = serverStr.split(":");
        String[] localImgs = localStr.split(":");
        String[] statusPictures = statusPhotoStr.split(":");

        List<String> serverPhotoList = makePhotos(serverImgs);
        List<String> localPhotoList = makePhotos(localImgs);
        List<String> statusPhotoList = makePhotos(statusPictures);

        return getImgSyncStatus(serverPhotoList, localPhotoList, statusPhotoList);

    }

    /**
     * 通过旅行助手中照片的本地路径所对应的状态 获取该旅行助手中照片的状态
     * 
     * @param serverImgs 照片在服务端的路径记录
     * @param localImgs 照片在本地的路径记录
     * @param statusPictures 照片在服务端的状态记录
     * @return 以冒号分隔的照片状态
     */
    public static String getImgSyncStatus(String[] serverImgs,
            String[] localImgs,
            String[] statusPictures) {

        List<String> serverPhotoList = makePhotos(serverImgs);
        List<String> localPhotoList = makePhotos(localImgs);
        List<String> statusPhotoList = makePhotos(statusPictures);

        return getImgSyncStatus(serverPhotoList, localPhotoList, statusPhotoList);
    }

    /**
     * Pads to PHOTO_NUM entries with empty strings; longer arrays are kept whole, but only the
     * first PHOTO_NUM slots are read.
     */
    private static List<String> makePhotos(String[] photos) {
        List<String> photoList = new ArrayList<String>();
        for (int i = 0; i < photos.length; i++) {
            photoList.add(photos[i]);
        }
        for (int i = photos.length; i < PHOTO_NUM; i++) {
            photoList.add("");
        }
        return photoList;
    }

    /**
     * 通过旅行助手中照片的本地路径所对应的状态 获取该旅行助手中照片的状态
     * 
     * @param serverPhotoList 照片在服务端的路径记录
     * @param localPhotoList 照片在本地的路径记录
     * @param statusPhotoList 照片在服务端的状态记录
     * @return 以冒号分隔的照片状态
     */
    public static String getImgSyncStatus(List<String> serverPhotoList,
            List<String> localPhotoList,
            List<String> statusPhotoList) {

        String imgStatus = "";
        String localImg;
        String serverImg;
        String status;
        boolean isNextNull;
        // Each slot adds one colon-terminated token from getStatus.
        for (int i = 0; i < PHOTO_NUM; i++) {
            localImg = localPhotoList.get(i);
            serverImg = serverPhotoList.get(i);
            status = statusPhotoList.get(i);

            // 最后一个位置的下一个位置视为空
            isNextNull = true;

            // Only the local list is checked for the next slot's emptiness, never the server list.
            if (i != PHOTO_NUM - 1) {
                isNextNull = StringUtils.isNull(localPhotoList.get(i + 1));
            }
            imgStatus += getStatus(serverImg, localImg, status, isNextNull);
        }

        // Drops the last character, always the final token's colon: tokens "2:", "1:", ":" join to
        // "2:1::" and return as "2:1:".
        String localPhotoStatus = imgStatus.substring(0, imgStatus.length() - 1);

        return localPhotoStatus;
    }

    /**
     * 由服务端路径 本地路径 本地和服务端的状态 判断得到最新的状态
     * 
     * @param serverImg 服务端图片路径
     * @param localImg 本地图片路径
     * @param status 本地和服务端的状态
     * @param isNextNull 当前照片的下一个位置是否是空的
     */
    public static String getStatus(String serverImg, String localImg, String status,
            boolean isNextNull) {
        // A slot flagged "1" yields "1" when it has a local path, else empty. Flag "2" or "3"
        // yields "2" when it has a local path, else "3" if the next local slot is empty and "2" if
        // not. With any other flag, equal paths yield empty, local-only yields "1", server-only
        // yields "3" or "2" by the same next-slot rule, and two different paths yield "2".
        String localPhotoStatus = "";
        if ("1".equals(status)) {
            if (StringUtils.isNull(localImg)) {
                localPhotoStatus += "" + ":";
            } else {
                localPhotoStatus += "" + "1" + ":";
            }
        } else if ("2".equals(status) || "3".equals(status)) {
            if (StringUtils.isNull(localImg)) {
                localPhotoStatus += "" + (isNextNull ? "3" : "2") + ":";
            } else {
                localPhotoStatus += "" + "2" + ":";
            }
        } else if (localImg.equals(serverImg)) {
            localPhotoStatus += "" + ":"; // 本地和服务端地址一样
        } else if (StringUtils.isNull(localImg) && !StringUtils.isNull(serverImg)) {
            localPhotoStatus += "" + (isNextNull ? "3" : "2") + ":";
        } else if (!StringUtils.isNull(localImg) && StringUtils.isNull(serverImg)) {
            localPhotoStatus += "" + "1" + ":";
        } else {
            localPhotoStatus += "" + "2" + ":";
        }
        return localPhotoStatus;
    }

    /**
     * 处理删除本地和服务端比对的图片
     */
    public static void processRemovePhoto(List<PhotoResDTO> dTOs, List<String> localImgs) {
        try {
            // Returns at once when either list is empty per XYZUtils.isEmpty.
            if (XYZUtils.isEmpty(localImgs) || XYZUtils.isEmpty(dTOs)) {
                return;
            }

            for (PhotoResDTO dto : dTOs) {
                int suitcasePower = 0;
                // power is a 1-based slot number; only slots 1 to PHOTO_NUM with status "3" have their
                // local file deleted. A non-numeric power throws into the catch, which logs and
                // skips every remaining entry.
                if (!XYZUtils.isEmpty(dto.getPower())) {
                    suitcasePower = Integer.valueOf(dto.getPower());
                }

                // Example: power "2" with status "3" deletes the file at localImgs index 1; power
                // "0" or "4" is skipped.
                if (suitcasePower >= 1 && suitcasePower <= PHOTO_NUM) {

                    if ("3".equals(dto.getStatus())) {
                        // getStringFromArray returns null past the end of localImgs, so a short
                        // list skips the delete instead of throwing.
                        if (!XYZUtils.isEmpty(getStringFromArray(localImgs, suitcasePower - 1))) {
                            FileUtil.deleteFile(getStringFromArray(localImgs, suitcasePower - 1));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Whatever fails in the loop, including a non-numeric power, stops the whole pass and
            // is only logged.
            Log.e("Suitcase", "删除图片异常");
        }
    }

    /**
     * Bounds-checked get: null for a negative or too-large index.
     */
    private static String getStringFromArray(List<String> localImgs, int i) {
        if (i < 0 || i >= localImgs.size()) {
            return null;
        }
        return localImgs.get(i);
    }

    /**
     * Recomputes the notes, viewspots and photos columns as counts of child rows whose own status
     * is not '3' and whose day has this accountId and a status other than '3'. Example for id 12:
     * "update TB_TravelAssistant set notes = (select COUNT(id) as count from TB_NoteWarn where
     * dayId IN (select id from TB_DayAssistant where accountId='12' and status != '3') and status
     * != '3') where id=12".
     */
    public static void updateTriphelperBriefInfo(int triphelperId) {
        StringBuffer sb2 = new StringBuffer();
        sb2.append("update ");
        sb2.append("TB_TravelAssistant");
        sb2.append(" set ");
        sb2.append("notes");
        sb2.append(" = ");

        sb2.append("(select COUNT(");
        sb2.append("id");
        sb2.append(") as count from ");
        sb2.append("TB_NoteWarn");
        sb2.append(" where ");
        sb2.append("dayId");

        sb2.append(" IN (select ");
        sb2.append("id");
        sb2.append(" from ");
        sb2.append("TB_DayAssistant");
        sb2.append(" where ");
        sb2.append("accountId");
        // The trip id is compared as a quoted string in accountId but unquoted in the outer "where
        // id=".
        sb2.append("='" + triphelperId);
        sb2.append("' and ");
        sb2.append("status");
        sb2.append(" != '");
        sb2.append("3");
        sb2.append("'");
        sb2.append(")");
        sb2.append(" and ");
        sb2.append("status");
        sb2.append(" != '");
        sb2.append("3");
        sb2.append("'");
        sb2.append(")");
        sb2.append(" where id=" + triphelperId);
        // Each count runs as its own statement; a failure here leaves the later counts unchanged.
        DBDataImpl.getInstance().execSQL(sb2.toString());

        // Same count for viewspots, taken from TB_ViewedSpot.
        StringBuffer sb3 = new StringBuffer();
        sb3.append("update ");
        sb3.append("TB_TravelAssistant");
        sb3.append(" set ");
        sb3.append("viewspots");
        sb3.append(" = ");

        sb3.append("(select COUNT(");
        sb3.append("id");
        sb3.append(") as count from ");
        sb3.append("TB_ViewedSpot");
        sb3.append(" where ");
        sb3.append("dayId");

        sb3.append(" IN (select ");
        sb3.append("id");
        sb3.append(" from ");
        sb3.append("TB_DayAssistant");
        sb3.append(" where ");
        sb3.append("accountId");
        sb3.append("='" + triphelperId);
        sb3.append("' and ");
        sb3.append("status");
        sb3.append(" != '");
        sb3.append("3");
        sb3.append("'");
        sb3.append(")");
        sb3.append(" and ");
        sb3.append("status");
        sb3.append(" != '");
        sb3.append("3");
        sb3.append("'");
        sb3.append(")");
        sb3.append(" where id=" + triphelperId);
        DBDataImpl.getInstance().execSQL(sb3.toString());

        // Same count for photos, taken from TB_TravelGallery rows.
        StringBuffer sb4 = new StringBuffer();
        sb4.append("update ");
        sb4.append("TB_TravelAssistant");
        sb4.append(" set ");
        sb4.append("photos");
        sb4.append(" = ");

        sb4.append("(select COUNT(");
        sb4.append("id");
        sb4.append(") as count from ");
        sb4.append("TB_TravelGallery");
        sb4.append(" where ");
        sb4.append("dayId");

        sb4.append(" IN (select ");
        sb4.append("id");
        sb4.append(" from ");
        sb4.append("TB_DayAssistant");
        sb4.append(" where ");
        sb4.append("accountId");
        sb4.append("='" + triphelperId);
        sb4.append("' and ");
        sb4.append("status");
        sb4.append(" != '");
        sb4.append("3");
        sb4.append("'");
        sb4.append(")");
        sb4.append(" and ");
        sb4.append("status");
        sb4.append(" != '");
        sb4.append("3");
        sb4.append("'");
        sb4.append(")");
        sb4.append(" where id=" + triphelperId);
        DBDataImpl.getInstance().execSQL(sb4.toString());
    }
}
