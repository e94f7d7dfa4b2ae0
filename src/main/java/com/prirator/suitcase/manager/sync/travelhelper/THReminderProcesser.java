/*
 * Applies reminder sync results to the local TB_NoteWarn table and to the device alarm list.
 * Downloaded pages arrive in receiveDownlloadResponse: photos are decoded to files, records are
 * buffered in downloadedData, and whatever getSynchronizableVersions returns is merged into the
 * database and then removed from the buffer. After the last page, the note counts of every travel
 * helper touched in the batch are recomputed. Upload responses go through processUploadedData,
 * which stamps local rows with their server id and version or hard-deletes rows whose status is
 * "3". The alarms field is read once at construction and is kept in step as alarms are added or
 * removed.
 */
package com.prirator.suitcase.manager.sync.travelhelper;

import com.alibaba.fastjson.JSON;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.format.Time;
import android.util.Log;

import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.bean.network.response.TARemindDownloadResp;
import com.prirator.suitcase.bean.network.response.TARemindUploadResp;
import com.prirator.suitcase.bean.sync.PhotoResDTO;
import com.prirator.suitcase.bean.sync.TripHelperRemindDTO;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.excel.FileUtil;
import com.prirator.suitcase.business.notewarn.alarm.Alarm;
import com.prirator.suitcase.business.notewarn.alarm.Alarms;
import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.manager.SyncVersionManager;
import com.prirator.suitcase.manager.sync.SyncBaseProcesser;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.manager.sync.VersionModel;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 同步用，备忘
 *
 */
public class THReminderProcesser extends SyncBaseProcesser {

    /**
     * Helper ids seen in downloaded records, gathered without duplicates by processDownloadedData
     * and read by updateTripHelperSummary; nothing here clears it between batches.
     */
    private List<String> affectedHelperIds = new ArrayList<String>();
    /**
     * Runs during construction, before the constructor body, so MyApplication's content resolver
     * must already be available; updateAlarm and removeAlarm match against this cached list
     * instead of querying again.
     */
    private ArrayList<Alarm> alarms = getAllLocalAlarms();
    
    public THReminderProcesser() {
    }
    
    public List<String> getAffectedHelperIds() {
        return affectedHelperIds;
    }
    
    public void setAffectedHelperIds(List<String> affectedHelperIds) {
        this.affectedHelperIds = affectedHelperIds;
    }
    
    /**
     * The response must be a TARemindDownloadResp or the cast throws. Every page is counted and
     * buffered, but only the versions getSynchronizableVersions returns are merged, so records can
     * wait in the buffer across several pages.
     */
    public void receiveDownlloadResponse(BaseTravelResult response) {
        TARemindDownloadResp taRemindDownloadResponse = (TARemindDownloadResp) response;
        List<TripHelperRemindDTO> responseDatas;
        responseDatas = taRemindDownloadResponse.getResponse().getTripRemindResDtoList();
        hasDownloadedTotal += responseDatas.size();
        // Runs before buffering so each buffered DTO already carries imgPath and no longer holds
        // the base64 photo text.
        saveAllPhotos(responseDatas);
        downloadedData.addAll(responseDatas);
        List<VersionModel> versionModules = getSynchronizableVersions();
        
        if (versionModules.size() > 0) {
            processDownloadedData(versionModules);
            // Removing the merged versions from the buffer stops the next page from merging the
            // same records a second time.
            removeProcessedData(versionModules);
        }
        
        // Summary counts are rebuilt once, after the final page, rather than once per page; the
        // buffer is set to null at the same point.
        if (isDownloadedAll()) {
            downloadedData.clear();
            downloadedData = null;
            updateTripHelperSummary(); // 更新
        }
    }
    /**
     * After sorting, writes each photo to TRAVELBILL_PATH/tb_viewspot_<helperRemindId>_<index>.jpg
     * and joins the returned paths with ':'. For two photos the result is "<path0>:<path1>", with
     * no trailing separator.
     */
    private void saveAllPhotos(List<TripHelperRemindDTO> allData) {
        
        if (XYZUtils.isEmpty(allData))
            return;
        for (TripHelperRemindDTO dto : allData) {
            if (!ListUtils.isEmpty(dto.getPhotoDtoList())) {
                //排序PhotoResDTO
                PhotoResDTO.sortByPower(dto.getPhotoDtoList());
                //需要保存照片到本地路径
                int len =  dto.getPhotoDtoList().size();
                String savepath = "";
                for (int i=0;i< len;i++) {
                    PhotoResDTO photoResDTO = dto.getPhotoDtoList().get(i);
                    savepath +=
                            FileUtil.decoderBase64File(photoResDTO.getContent() , Constant.Path.TRAVELBILL_PATH
                                    + "/tb_viewspot_" + dto.getHelperRemindId()+ "_" + i +".jpg")
                                    + (i == len - 1 ? "" : ":");
                    //清空
                    photoResDTO.setContent(null);
                }
                dto.setImgPath(savepath);
            }
        }
    }
    public void receiveUploadResponse(BaseTravelResult response) {
        TARemindUploadResp taRemindUploadResponse = (TARemindUploadResp) response;
        List<TripHelperRemindDTO> responseDatas =
                taRemindUploadResponse.getResponse().getTripRemindResDtoList();
        // The cast only works if the response list is an ArrayList.
        processUploadedData((ArrayList<TripHelperRemindDTO>) responseDatas);
    }
    
    /**
     * Collects the merged versions as Integers and drops every buffered record whose
     * getCurrentVersion is among them.
     */
    private void removeProcessedData(List<VersionModel> modules) {
        List<Integer> versions = new ArrayList<Integer>();
        for (VersionModel tm : modules) {
            versions.add(Integer.valueOf(tm.getVersion()));
        }
        for (Iterator<SyncVersionProtocol> iter = downloadedData.iterator(); iter.hasNext();) {
            SyncVersionProtocol protoco = iter.next();
            
            if (versions.contains(protoco.getCurrentVersion())) {
                iter.remove();
            }
        }
    }
    
    /**
     * For each ready version, advances the stored max version and turns each record into a
     * NoteWarnItem by a JSON round trip into the other TripHelperRemindDTO class. It then looks up
     * the local row by serverId and the day row by helperServerId and tripDay. Replaced rows are
     * deleted and their alarms removed before new alarms are made and all rows are inserted in one
     * batch, so a replacement ends up as a delete followed by an insert.
     */
    private void processDownloadedData(List<VersionModel> modules) {
        ArrayList<NoteWarnItem> replacedReminders = new ArrayList<NoteWarnItem>();
        ArrayList<NoteWarnItem> remindersToInsert = new ArrayList<NoteWarnItem>();
        
        for (VersionModel module : modules) {
            List<SyncVersionProtocol> datas = module.getData();
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAReminder, module.getVersion());
            for (SyncVersionProtocol record : datas) {
                TripHelperRemindDTO remindDTO = (TripHelperRemindDTO) record;
                
                // Records whose day row is missing are still counted here, so their helper's
                // summary is recomputed too.
                if (!affectedHelperIds.contains(remindDTO.getHelperId()))
                    affectedHelperIds.add(remindDTO.getHelperId());
                //保证行程助手已存在
                NoteWarnItem remind = new NoteWarnItem();
                remind.convert(JSON.parseObject(JSON.toJSONString(remindDTO), com.prirator.suitcase.sync.bean.TripHelperRemindDTO.class));
                ArrayList<com.prirator.suitcase.bean.db.Module> list =
                        DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).selectNoUserId("TB_NoteWarn",
                                "serverId='" + escapeSql(remind.serverId) + "'", null, null, NoteWarnItem.class, false);
                String dayId;
                ArrayList<String> fieldsList =
                        DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER).selectNoUserId("TB_DayAssistant",
                                new String[]{"id"},
                                "helperServerId='" + escapeSql(remind.helperServerId) + "' AND tripDay=" + remind.tripDay, null,
                                null, false);
                // A day row is required for a live record. Only a record with status "3" passes
                // without one, and then it gets no dayId.
                if (!ListUtils.isEmpty(fieldsList) && !StringUtils.isNull(fieldsList.get(0)))
                    dayId = fieldsList.get(0);
                else {
                    
                    // 行程助手已删除，备忘也无效
                    if (!"3".equals(remind.status)) {
                        Log.d("sync", "行程助手已删除，忽略下载");
                        continue;
                    }
                    dayId = null;
                }
                if (null != dayId)
                    remind.dayId = Integer.valueOf(dayId);
                
                // No local row with this serverId, so the record is new. It is inserted unless its
                // status is "3".
                if (XYZUtils.isEmpty(list)) {
                    if (!"3".equals(remind.status)) {
                        // 本地不存在数据
                        remindersToInsert.add(remind);
                        remind.status = "";
                        remind.picstatus = "";
                    }
                }else {
                    NoteWarnItem oldRemind = (NoteWarnItem) list.get(0);
                    // Keeps the local time value instead of the one from the server.
                    remind.time = oldRemind.time;
                    // 本地无未同步的修改时，用服务器数据替换
                    if (StringUtils.isNull(oldRemind.status)) {
                        replacedReminders.add(remind);
                    if (!"3".equals(remind.status))
                            remindersToInsert.add(remind);
                        remind.status = "";
                        remind.picstatus = "";
                    }
                }
            }
        }
        // Builds one delete condition, e.g. "serverId='a' OR serverId='b'". Each alarm is matched
        // on the incoming record's date and time, not the old row's.
        int len = replacedReminders.size();
        
        StringBuffer buffer = new StringBuffer();
        NoteWarnItem replacedRemind;
        
        for (int i = 0; i < len; i++) {
            replacedRemind = replacedReminders.get(i);
            buffer.append("serverId='" + escapeSql(replacedReminders.get(i).serverId) + "'");
            buffer.append(i == len - 1 ? "" : " OR ");
            removeAlarm(replacedRemind);
        }
        // Skips the delete when nothing was replaced.
        if (!StringUtils.isNull(buffer.toString()))
            DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).deleteNoUserId("TB_NoteWarn", buffer.toString(),
                    new String[]{"realDelete"});
        
        // Alarms are made before the insert so each row stores its alarmId; this is -1 when no
        // alarm was created or an existing one was reused.
        for (NoteWarnItem an : remindersToInsert) {
            an.alarmId = updateAlarm(an);
        }
        if (remindersToInsert.size() > 0)
            DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).insertNoUserId("TB_NoteWarn", remindersToInsert);
    }
    
    /**
     * For each returned record, advances the stored max version, then uses clientId as the local
     * integer row id. A non-numeric clientId throws NumberFormatException.
     */
    public void processUploadedData(ArrayList<TripHelperRemindDTO> remindsList) {
        int len = remindsList.size();
        // One ContentValues is reused for every row; the same four keys are overwritten each time,
        // so no value carries over from an earlier row.
        ContentValues myContentValues = new ContentValues();
        for (int i = 0; i < len; i++) {
            TripHelperRemindDTO remindDto = remindsList.get(i);
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTAReminder, remindDto.getVersion());
            if (StringUtils.isNull(remindDto.getClientId()))
                continue;
            ArrayList<String> statusList =
                    DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).selectNoUserId("TB_NoteWarn",
                            new String[]{"status"}, "id=" + Integer.parseInt(remindsList.get(i).getClientId()), null,
                            null, false);
            
            // A local row with status "3" is deleted outright once the server confirms it. Any
            // other row is marked synced by clearing status and picstatus and storing serverId and
            // version.
            if (!ListUtils.isEmpty(statusList) && "3".equals(statusList.get(0))) {
                DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).deleteNoUserId("TB_NoteWarn",
                        "id=" + Integer.parseInt(remindsList.get(i).getClientId()), new String[]{"realDelete"});
            }else if (!StringUtils.isNull(remindsList.get(i).getClientId())) {
                myContentValues.put("serverId", remindsList.get(i).getHelperRemindId());
                myContentValues.put("version", Integer.valueOf(remindDto.getVersion()));
                myContentValues.put("status", "");
                myContentValues.put("picstatus", "");
                DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).updateNoUserId("TB_NoteWarn", myContentValues,
                        "id=" + Integer.parseInt(remindsList.get(i).getClientId()), null);
            }
        }
    }
    
    /**
     * Reads every row of the alarms cursor into Alarm objects and closes the cursor in finally; a
     * null cursor gives an empty list.
     */
    private ArrayList<Alarm> getAllLocalAlarms() {
        Cursor cursor = Alarms.getAlarmsCursor(MyApplication.getInstance().getContentResolver());
        ArrayList<Alarm> afterList = new ArrayList<Alarm>();
        
        if (cursor != null) {
            try {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    Alarm item = new Alarm(cursor);
                    
                    afterList.add(item);
                }
            } finally {
                cursor.close();
            }
        }
        
        return afterList;
    }
    
    /**
     * Returns -1 when the date or time is missing, when an alarm already exists at the same
     * millisecond, or when parsing fails. Only a newly added alarm returns its id.
     */
    private int updateAlarm(NoteWarnItem notes) {
        if (XYZUtils.isEmpty(notes.noteWarnDate) || XYZUtils.isEmpty(notes.noteWarnTime))
            return -1;
        try {
            for (Alarm alarm : alarms) {
                // A match needs exactly the same millisecond value. The matched alarm gets the
                // note's enabled flag and label and is saved again through setAlarm.
                if (getAlarmTime(notes) == alarm.time) {
                    alarm.enabled = notes.isOn();
                    alarm.label = notes.remark;
                    
                    String[] times = notes.noteWarnTime.split(":");
                    String[] dates = notes.noteWarnDate.split("/");
                    Time time = new Time();
                    time.set(0, Integer.parseInt(times[1]), Integer.parseInt(times[0]), Integer.parseInt(dates[2]),
                            Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[0]));
                    alarm.time = time.toMillis(true);
                    Alarms.setAlarm(MyApplication.getInstance(), alarm);
                    return -1;
                }
            }
            // The new alarm is not added to the cached alarms list.
            Alarm alarm = new Alarm();
            alarm.enabled = notes.isOn();
            alarm.label = notes.remark;
            
            String[] times = notes.noteWarnTime.split(":");
            String[] dates = notes.noteWarnDate.split("/");
            Time time = new Time();
            time.set(0, Integer.parseInt(times[1]), Integer.parseInt(times[0]), Integer.parseInt(dates[2]),
                    Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[0]));
            alarm.time = time.toMillis(true);
            Alarms.addAlarm(MyApplication.getInstance(), alarm);
            return alarm.id;
        }catch (Exception e) {
            return -1;
        }
    }
    
    /**
     * Deletes every cached alarm whose time equals the note's, both from the list and through
     * Alarms.deleteAlarm. Malformed dates or times are ignored silently.
     */
    private void removeAlarm(NoteWarnItem notes) {
        if (XYZUtils.isEmpty(notes.noteWarnDate) || XYZUtils.isEmpty(notes.noteWarnTime))
            return;
        try {
            for (Iterator<Alarm> iterator = alarms.iterator(); iterator.hasNext();) {
                Alarm alarm = iterator.next();
                if (getAlarmTime(notes) == alarm.time) {
                    iterator.remove();
                    Alarms.deleteAlarm(MyApplication.getInstance(), alarm.id);
                }
            }
        }catch (Exception e) {
        }
    }
    
    /**
     * Reads the time as hour:minute and the date as year/month/day, with seconds set to 0. The
     * month is made 0-based for Time, so "12" becomes 11, and "08:30" becomes hour 8, minute 30.
     */
    private long getAlarmTime(NoteWarnItem notes) {
        String[] times = notes.noteWarnTime.split(":");
        String[] dates = notes.noteWarnDate.split("/");
        Time time = new Time();
        time.set(0, Integer.parseInt(times[1]), Integer.parseInt(times[0]), Integer.parseInt(dates[2]),
                Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[0]));
        return time.toMillis(true);
    }
    
    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(Object value) {
        // String.valueOf turns null into the text "null". A value such as O'Neil becomes O''Neil.
        return String.valueOf(value).replace("'", "''");
    }
    
    /**
     * Builds an IN list from the affected ids, e.g. "'a','b'", by adding a comma after each id and
     * cutting off the last one. It then recounts the notes on the helper rows and on their day
     * rows.
     */
    private void updateTripHelperSummary() {
        if (affectedHelperIds.size() == 0)
            return;
        String condition = "";
        for (String string : affectedHelperIds) {
            condition += "'" + escapeSql(string) + "',";
        }
        condition = condition.substring(0, condition.length() - 1);
        
        // Sets notes to the count of rows not in status '3', per affected helper, and 0 for a
        // helper left with none.
        String updateTravelAssistantSql =
                "update TB_TravelAssistant"
                + " set notes = ifnull((select a.count from (select COUNT(*) as count,helperServerId from "
                + "TB_NoteWarn where helperServerId" 
                + " IN (" + condition + ")" + " and status != '3' group by helperServerId) as a where "
                + "TB_TravelAssistant.serverId=a.helperServerId limit 1), 0) where serverId IN (" + condition + ")";
        DBDataImpl.getInstance().execSQL(updateTravelAssistantSql);
       
        // Counts per helper and trip day, so each day row gets only its own reminders; days with
        // none are set to 0 by ifnull.
        String updateDayAssistantSql =
                "update TB_DayAssistant"
                + " set notes = ifnull((select a.count from (select helperServerId,tripDay,COUNT(*) as count from "
                + "TB_NoteWarn where helperServerId" + " IN ("
                + condition + ")" + " and status != '3' group by helperServerId,tripDay) as a where TB_DayAssistant.helperServerId=a.helperServerId and TB_DayAssistant.tripDay = a.tripDay limit 1), 0) "
                + "where helperServerId IN (" + condition + ")"; 
        DBDataImpl.getInstance().execSQL(updateDayAssistantSql);
    }
    
  
}
