/*
 * Applies server responses for trip-helper reminders to the local TB_NoteWarn table and to the
 * device alarms that ring for them. A download runs processDownloadedData, which sorts each server
 * reminder into local rows to delete and rows to insert. It then runs updateTripHelperSummary,
 * which recounts the reminders of every helper touched. An upload response writes the server id
 * and version back onto each acknowledged local row, or removes a row whose status is "3". The
 * constructor reads the device alarms once into a list that the alarm helpers match by trigger
 * time.
 */
package com.prirator.suitcase.sync.triphelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.format.Time;
import android.util.Log;

import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.notewarn.alarm.Alarm;
import com.prirator.suitcase.business.notewarn.alarm.Alarms;
import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.manager.SyncVersionManager;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.sync.bean.TripHelperDTO;
import com.prirator.suitcase.sync.bean.TripHelperRemindDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class THReminderOperate {

    /**
     * Server ids of the helpers seen in the current download, without repeats.
     * processDownloadedData fills it and updateTripHelperSummary reads it to limit the recount.
     */
    private List<String> affectedHelperIds = new ArrayList<String>();
    /**
     * Snapshot of device alarms taken at construction; removeAlarm drops each alarm it deletes
     * from this list as well.
     */
    private ArrayList<Alarm> alarms;
    public THReminderOperate() {
        alarms = getAllLocalAlarms();
    }

    public void receiveDownloadResponse(TravelAssistantItem travelAssistantItem, List<TripHelperRemindDTO> remindDtoList) {
        if(ListUtils.isEmpty(remindDtoList)){
            return;
        }

        // Cleared on each download so the summary only recounts helpers from this response.
        affectedHelperIds.clear();
        
        processDownloadedData(travelAssistantItem, remindDtoList);
        
        updateTripHelperSummary();
    }

    @SuppressWarnings("unchecked")
    private void processDownloadedData(TravelAssistantItem travelAssistantItem, List<TripHelperRemindDTO> remindDtoList) {
        ArrayList insertList = new ArrayList();
        ArrayList updateList = new ArrayList();
        for(TripHelperRemindDTO dto : remindDtoList){
            // Every DTO records its version against the local trip helper id, including DTOs
            // skipped further down.
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAReminder,
                    dto.getVersion(), travelAssistantItem.id);
            
            if (!affectedHelperIds.contains(dto.getHelperId())) {
                affectedHelperIds.add(dto.getHelperId());
            }
            
            NoteWarnItem noteWarnDownload = new NoteWarnItem();
            noteWarnDownload.convert(dto);
            // 查询本地是否已经有对应的记录
            ArrayList<com.prirator.suitcase.bean.db.Module> localArr = DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).selectNoUserId(
                    "TB_NoteWarn", "serverId=" + quote(noteWarnDownload.serverId), null, null, NoteWarnItem.class, false);

            // The reminder's day row is found by helper server id and trip day, and its id becomes
            // dayId.
            ArrayList<String> dayList = DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER).selectNoUserId("TB_DayAssistant", new String[]{
                    "id"
            }, "helperServerId=" + quote(noteWarnDownload.helperServerId) + " AND "
                    + "tripDay=" + noteWarnDownload.tripDay, null,
                    null, false);
            // When no day row exists, only status "3" items go on, so a server deletion can still
            // remove a local copy; any other item is skipped.
            if (!ListUtils.isEmpty(dayList) && !StringUtils.isNull(dayList.get(0))) {
                noteWarnDownload.dayId = Integer.valueOf(dayList.get(0));
            } else if (!"3".equals(noteWarnDownload.status)) {
                // 对应的日程不存在时，只处理删除数据
                Log.d("sync", "行程助手已删除，忽略下载");
                continue;
            }
            // 本地不存在创建数据
            if (XYZUtils.isEmpty(localArr)) {
                // The list holds this same object, so clearing status and picstatus after adding
                // it still gives the inserted row empty flags. A server deletion with no local
                // copy is ignored.
                if (!"3".equals(noteWarnDownload.status)) {
                    insertList.add(noteWarnDownload);
                    noteWarnDownload.status = "";
                    noteWarnDownload.picstatus = "";
                }
            // 已存在
            } else {
                NoteWarnItem local = (NoteWarnItem) localArr.get(0);
                // The local time field is carried onto the server copy, so a re-inserted row keeps
                // it.
                noteWarnDownload.time = local.time;
                // 本地没有未同步的修改时以服务器数据为准
                if (StringUtils.isNull(local.status)) {
                    // An update is a delete plus a re-insert, so the local copy of every item the
                    // server wins goes to updateList and only non-deleted ones are inserted again.
                    // If the local status is set, the server copy is dropped.
                    updateList.add(local);
                    if (!"3".equals(noteWarnDownload.status)) {
                        insertList.add(noteWarnDownload);
                    }
                    noteWarnDownload.status = "";
                    noteWarnDownload.picstatus = "";
                }
            }
        }
        // 对已删除数据和需要更新的数据进行删除操作并取消闹钟
        StringBuffer deleteBuffer = new StringBuffer();
        // Builds one WHERE clause of OR-ed server ids with no trailing OR. For ids a and b it
        // reads serverId='a' OR serverId='b'.
        int deleteSize = updateList.size();
        for(int j = 0; j < deleteSize; j++){
            NoteWarnItem item = (NoteWarnItem) updateList.get(j);
            deleteBuffer.append("serverId=");
            deleteBuffer.append(quote(item.serverId));
            deleteBuffer.append(j == deleteSize - 1 ? "" : " OR ");
            // The local copy's alarm is removed before the insert pass, so updateAlarm below
            // matches against a cache that no longer holds it.
            removeAlarm(item);
        }
        // An empty buffer means nothing was queued, and the delete is skipped.
        if (!StringUtils.isNull(deleteBuffer.toString())) {
            DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).deleteNoUserId("TB_NoteWarn", deleteBuffer.toString(), new String[]{"realDelete"});
        }
        // 对新增数据和更新的数据进行插入并添加闹钟
        for(NoteWarnItem item : (ArrayList<NoteWarnItem>) insertList){
            // Inserts come after the delete because a replaced reminder keeps its server id, and
            // the OR-ed delete would otherwise remove the new row too. alarmId is set before
            // insertion so the stored row records it; it is -1 when no date or time is set, when
            // an alarm at the same time was reused, or when parsing fails.
            item.alarmId = updateAlarm(item);
        }
        if (insertList.size() > 0)
        DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).insertNoUserId("TB_NoteWarn", insertList);

    }


    /**
     * Walks the reminders the server acknowledged after an upload; clientId is the local row id. A
     * present clientId, and the trip helper's clientId, must parse as integers, or parseInt throws
     * and ends the loop. A local row with status "3" is deleted. Any other row gets the server id
     * and version, with status and picstatus cleared.
     */
    @SuppressWarnings("unchecked")
    public void receiveUploadResponse(TripHelperDTO tripHelperDto) {
        // 解析得到行程助手数据
        List<TripHelperRemindDTO> uploadedRemindList = tripHelperDto.getRemindDtoList();

        if (ListUtils.isEmpty(uploadedRemindList)) {
            return;
        }
        // 遍历更新数据库
        int count = uploadedRemindList.size();

        for (int i = 0; i < count; i++) {
            TripHelperRemindDTO remindDtoUploaded = uploadedRemindList.get(i);
            // 查询本地该条数据的状态
            ArrayList<String> dbValues = StringUtils.isNull(remindDtoUploaded.getClientId()) ? null
                    : DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).selectNoUserId("TB_NoteWarn",
                    new String[]{"status"}, "id=" + Integer.parseInt(remindDtoUploaded.getClientId()), null, null, false);
            // The version is recorded against the trip helper's local id even when the DTO has no
            // clientId.
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAReminder,
                    remindDtoUploaded.getVersion(), Integer.parseInt(tripHelperDto.getClientId()));
            // 本地已标记删除则真正删除
            if (!ListUtils.isEmpty(dbValues) && "3".equals(dbValues.get(0))) {
                DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).deleteNoUserId("TB_NoteWarn", "id"
                        + "=" + Integer.parseInt(remindDtoUploaded.getClientId()), new String[]{"realDelete"});
                // 否则更新服务器ID和版本号
            } else {

                // A DTO without clientId has a null dbValues and no local row to update, so it is
                // skipped here.
                if (!StringUtils.isNull(remindDtoUploaded.getClientId())) {
                    ContentValues cv = new ContentValues();
                    cv.put("serverId", remindDtoUploaded.getHelperRemindId());
                    cv.put("version", remindDtoUploaded.getVersion());
                    cv.put("status", "");
                    cv.put("picstatus", "");
                    DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).updateNoUserId("TB_NoteWarn", cv, "id" + "="
                            + Integer.parseInt(remindDtoUploaded.getClientId()), null);
                }

            }
        }
    }
    /**
     * Reads each alarm the Alarms cursor returns into a new list and closes the cursor. A null
     * cursor gives an empty list.
     */
    private ArrayList<Alarm> getAllLocalAlarms() {
        Cursor cur = Alarms.getAlarmsCursor(MyApplication.getInstance().getContentResolver());
        ArrayList<Alarm> alarms = new ArrayList<Alarm>();
        if (cur != null) {
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                Alarm a = new Alarm(cur);
                alarms.add(a);
            }
            cur.close();
        }
        return alarms;
    }

    /**
     * Creates or updates the device alarm for a reminder and returns the id to store in alarmId. A
     * cached alarm with the same trigger time is reused: it takes the reminder's enabled flag and
     * label, is saved with setAlarm, and the method returns -1. Otherwise a new alarm is added and
     * its id is returned. A missing date or time, or any exception such as a malformed date, also
     * gives -1.
     */
    private int updateAlarm(NoteWarnItem remindDto) {
        if (!XYZUtils.isEmpty(remindDto.noteWarnDate) && !XYZUtils.isEmpty(remindDto.noteWarnTime)) {

            int id = -1;
            try {
                for (Alarm alarm : alarms) {
                    if (getAlarmTime(remindDto) == alarm.time) {
                        alarm.enabled = remindDto.isOn();
                        alarm.label = remindDto.remark;
                        String[] time = remindDto.noteWarnTime.split(":");
                        String[] date = remindDto.noteWarnDate.split("/");
                        Time t = new Time();
                        // Time.set takes second, minute, hour, day, month, year, and month is
                        // zero-based. So a date yyyy/03/dd gives month 2, and 08:30 gives hour 8
                        // and minute 30.
                        t.set(0, Integer.parseInt(time[1]), Integer.parseInt(time[0]), Integer.parseInt(date[2]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[0]));
                        alarm.time = t.toMillis(true);
                        Alarms.setAlarm(MyApplication.getInstance(), alarm);
                        return -1;
                    }
                }
                Alarm alarm = new Alarm();
                alarm.enabled = remindDto.isOn();
                alarm.label = remindDto.remark;
                String[] time = remindDto.noteWarnTime.split(":");
                String[] date = remindDto.noteWarnDate.split("/");
                Time t = new Time();
                t.set(0, Integer.parseInt(time[1]), Integer.parseInt(time[0]), Integer.parseInt(date[2]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[0]));
                alarm.time = t.toMillis(true);
                Alarms.addAlarm(MyApplication.getInstance(), alarm);
                id = alarm.id;
            } catch (Exception e) {
            }
            return id;
        } else {
            return -1;
        }
    }

    /**
     * Deletes from the device and from the cache every cached alarm whose time equals the
     * reminder's trigger time. A reminder without a date or time is skipped, and a parse failure
     * stops the scan without error.
     */
    private void removeAlarm(NoteWarnItem remindDto) {
        if (!XYZUtils.isEmpty(remindDto.noteWarnDate) && !XYZUtils.isEmpty(remindDto.noteWarnTime)) {
            try {
                Iterator<Alarm> iterator = alarms.iterator();
                while (iterator.hasNext()) {
                    Alarm alarm = iterator.next();
                    if (getAlarmTime(remindDto) == alarm.time) {
                        iterator.remove();
                        Alarms.deleteAlarm(MyApplication.getInstance(), alarm.id);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Turns any value into a single-quoted SQL literal with inner quotes doubled, so it's becomes
     * 'it''s'. A null becomes the text 'null'.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Reads noteWarnDate as year/month/day and noteWarnTime as hour:minute, with seconds zero, and
     * returns local epoch milliseconds; toMillis(true) ignores the daylight-saving flag. Too few
     * parts throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
     * NumberFormatException.
     */
    private long getAlarmTime(NoteWarnItem remindDto) {
        String[] time = remindDto.noteWarnTime.split(":");
        String[] date = remindDto.noteWarnDate.split("/");
        Time t = new Time();
        t.set(0, Integer.parseInt(time[1]), Integer.parseInt(time[0]), Integer.parseInt(date[2]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[0]));
        return t.toMillis(true);
    }

    /**
     * Recounts reminders only for helpers in affectedHelperIds, so other helpers keep their notes
     * values.
     */
    private void updateTripHelperSummary() {
        if (affectedHelperIds.size() == 0) {
            return;
        }

        // 使用子查询，更新
        String idsStr = "";
        for (String helperId : affectedHelperIds) {
            idsStr += (quote(helperId) + ",");
        }
        // Drops the trailing comma, so ids a and b become 'a','b'. The empty check above ensures
        // there is a comma to drop.
        idsStr = idsStr.substring(0, idsStr.length() - 1);
        // Writes the count of non-deleted reminders per helper into notes. The update is limited
        // to the affected helpers, and IFNULL writes 0 for a helper with no such row. A NULL status
        // fails status != '3' and is not counted.
        String sql = "update TB_TravelAssistant set notes = IFNULL((select a.count from (select COUNT(*) as count,helperServerId from TB_NoteWarn where helperServerId IN ("
                + idsStr + ") and status != '3' group by helperServerId) as a where TB_TravelAssistant.serverId=a.helperServerId limit 1), 0) where serverId IN (" + idsStr + ")";
        DBDataImpl.getInstance().execSQL(sql);

        // The same non-deleted count goes into each day row's notes, per helper and trip day; a
        // day with none left gets 0.
        sql = "update TB_DayAssistant set notes = IFNULL((select a.count from (select helperServerId,tripDay,COUNT(*) as count from TB_NoteWarn where helperServerId IN ("
                + idsStr+ ") and status != '3' group by helperServerId,tripDay) as a where TB_DayAssistant.helperServerId=a.helperServerId and TB_DayAssistant.tripDay = a.tripDay limit 1), 0) where helperServerId IN (" + idsStr + ")";
        DBDataImpl.getInstance().execSQL(sql);
    }
}
