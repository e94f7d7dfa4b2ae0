/*
 * Applies server responses for trip helper hotel entries to the local TB_Hoteled table and keeps
 * the hotel name on each day row of TB_DayAssistant in step. A download runs
 * processDownloadedData, which finds the local row for each entry by helper id and trip day and
 * sorts entries into rows to delete and rows to insert, patching some rows in place.
 * updateTripHelperSummary then rewrites the hotel column for the helper ids collected in
 * affectedHelperIds during that pass. An upload matches each returned entry to its local row by
 * client id, then removes the row if it is marked "3" or stores the server id and version and
 * clears its flags. Every entry in either path also records its version with SyncVersionManager.
 */
package com.prirator.suitcase.sync.triphelper;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.util.Log;

import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.manager.SyncVersionManager;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.sync.bean.TripHelperDTO;
import com.prirator.suitcase.sync.bean.TripHelperHotelDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class THHotelOperate {

    /**
     * 有变化的行程助手id
     */
    private List<String> affectedHelperIds = new ArrayList<String>();

    /**
     * 数据库同步操作 下载(单个行程助手 id)
     */
    public void receiveDownloadResponse(TravelAssistantItem parentItem, List<TripHelperHotelDTO> hotelList) {
        // An empty response returns before the helper id list is cleared, so the ids from the
        // previous download stay in the list.
        if (ListUtils.isEmpty(hotelList)) {
            return;
        }

        // Cleared before processing so that the summary update below only touches helpers named in
        // this response.
        affectedHelperIds.clear();

        // mkdir creates only the last directory of the path, and this happens before any entry is
        // processed.
        File file = new File(Constant.Path.TRAVELBILL_PATH);
        if (!file.exists()) {
            file.mkdir();
        }

        // 处理服务器返回的数据
        processDownloadedData(parentItem, hotelList);

        // 更新行程助手信息
        updateTripHelperSummary();

    }

    /**
     * Decides for each entry whether to insert, replace, patch or skip it, then applies all
     * deletes before all inserts after the loop. Items are added to insertList before their
     * syncStatus and picstatus are cleared, but the list holds the same objects, so the batch
     * insert writes the cleared values.
     */
    private void processDownloadedData(TravelAssistantItem parentItem, List<TripHelperHotelDTO> hotelList) {
        ArrayList<Module> insertList = new ArrayList<Module>();
        ArrayList<Module> delList = new ArrayList<Module>();

        for (TripHelperHotelDTO dto : hotelList) {

            // 更新版本号
            SyncVersionManager
                    .getInstance()
                    .putLocalMaxVersion(SyncModuleType.SyncModuleTAHotel, dto.getVersion(),
                            parentItem.id);

            // 记录有变化的行程助手id
            if (!affectedHelperIds.contains(dto.getHelperId())) {
                // Each helper id is kept only once, so several entries for one helper add a single
                // value to the summary's IN list.
                affectedHelperIds.add(dto.getHelperId());
            }

            HoteledItem item = new HoteledItem();
            item.convert(dto);

            // 根据 行程助手id 和天数 获取db中的数据
            ArrayList<Module> list = DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL).selectNoUserId(
                    "TB_Hoteled", "helperServerId=" + quote(item.helperServerId)
                            + " AND tripDay=" + item.tripDay, null, null,
                    HoteledItem.class, false);

            //查询出dayId
            String where = "helperServerId=" + quote(item.helperServerId)
                    + " AND tripDay=" + item.tripDay;
            // Looks up the local day row for the same helper and trip day, reading only its id
            // column.
            ArrayList<String> asList = DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER).selectNoUserId(
                    "TB_DayAssistant", new String[] {"id"}, where, null, null, false);
            // With no day row or an empty id, an entry whose status is not "3" is skipped
            // entirely, while an entry with status "3" continues without a dayId.
            if (ListUtils.isEmpty(asList) || StringUtils.isNull(asList.get(0))) {
                if (!"3".equals(item.status)) {
                    Log.d("sync", "行程助手已删除，忽略下载");
                    continue;
                }
            } else {
                // Integer.valueOf throws NumberFormatException if the stored day id is not
                // numeric.
                item.dayId = Integer.valueOf(asList.get(0));
            }

            // No local row for this helper and day: the entry is inserted unless its syncStatus is
            // "3", so a deletion of a row that is not stored locally changes nothing.
            if (XYZUtils.isEmpty(list)) {
                if (!"3".equals(item.syncStatus)) {
                    insertList.add(item);
                    item.syncStatus = "";
                    item.picstatus = "";
                }
            } else {
                HoteledItem old = (HoteledItem)list.get(0);
                // Keeps the local time value instead of the one converted from the server.
                item.time = old.time;
                // A local row with no serverId but a non-empty syncStatus is kept as the client
                // has it: only the server id, helper id and version are written onto it, and
                // syncStatus becomes "2".
                if (XYZUtils.isEmpty(old.serverId)
                        && !StringUtils.isNull(old.syncStatus)
                        && !"3".equals(item.syncStatus)) {
                    // 用上次本次上传的结果, 即用客户端数据覆盖服务端数据
                    ContentValues values = new ContentValues();
                    values.put("serverId", item.serverId);
                    values.put("helperServerId", item.helperServerId);
                    values.put("version", Integer.valueOf(item.version));
                    values.put("syncStatus", "2");
                    DBDataImpl.getInstance().update("TB_Hoteled", values,
                            "id=" + old.id, null);
                } else {
                    // A row with a non-empty syncStatus that already has a serverId falls through
                    // with no change, so local pending edits survive the download.
                    if (StringUtils.isNull(old.syncStatus)) {
                        // 无修改直接删除再插入
                        delList.add(item);
                        // The same item goes into both lists, and because deletes run before
                        // inserts the old row is replaced by the server copy. Example: an
                        // unchanged row with serverId h7 is deleted by serverId='h7' and then
                        // reinserted.
                        if (!"3".equals(item.syncStatus)) {
                            // 服务端数据直接覆盖
                            insertList.add(item);
                        } else if ("3".equals(item.syncStatus)) {
                            // Server deleted this hotel: the row is only deleted, and the day's
                            // hotel name is blanked here because updateTripHelperSummary only
                            // rewrites days that still have a hotel not marked "3".
                            ContentValues values = new ContentValues();
                            values.put("hotel", "");
                            DBDataImpl.getInstance().update("TB_DayAssistant", values,
                                    "helperServerId=" + quote(item.helperServerId)
                                            + " AND tripDay=" + item.tripDay, null);
                        }
                        item.syncStatus = "";
                        item.picstatus = "";
                    }
                }
            }
        }

        // 删除数据库记录
        StringBuffer buffer = new StringBuffer();
        // Builds one OR clause from the incoming server ids; for ids a and b it gives serverId='a'
        // OR serverId='b'. No separator follows the last term, and an empty delList leaves the
        // buffer empty so no delete runs.
        int size = delList.size();
        for (int i = 0; i < size; i++) {
            HoteledItem item = (HoteledItem)delList.get(i);
            buffer.append("serverId=" + quote(item.serverId));
            buffer.append(i == size - 1 ? "" : " OR ");
        }
        if (!StringUtils.isNull(buffer.toString())) {
            DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL).deleteNoUserId("TB_Hoteled", buffer.toString(),
                    new String[] {"realDelete"});
        }

        //加入数据库
        if (insertList.size() > 0) {
            // All new rows are inserted in one call after the deletes, so rows being replaced are
            // not removed again.
            DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL).insertNoUserId("TB_Hoteled", insertList);
        }
    }

    /**
     * 数据库同步操作 上传（一个行程助手）
     */
    public void receiveUploadResponse(TripHelperDTO dto) {
        // Each returned entry names the local row it came from by client id; entries with an empty
        // client id only record their version.
        List<TripHelperHotelDTO> list = dto.getHotelDtoList();
        if (ListUtils.isEmpty(list)) {
            return;
        }

        ContentValues values;

        int length = list.size();
        for (int i = 0; i < length; i++) {
            // The row's current syncStatus is read by client id, and an empty client id skips the
            // query with an empty list. A non-numeric entry client id, or parent DTO client id in
            // the version call, makes Integer.parseInt throw NumberFormatException.
            TripHelperHotelDTO hotelDTO = list.get(i);

            // 查询原数据的状态，如果删除状态，则在数据库中删除
            ArrayList<String> resultList = StringUtils.isNull(hotelDTO.getClientId()) ? new ArrayList<String>() : DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL).selectNoUserId(
                    "TB_Hoteled", new String[] {"syncStatus"},
                    "id=" + Integer.parseInt(hotelDTO.getClientId()), null,
                    null, false);

            // 更新版本号
            SyncVersionManager
                    .getInstance()
                    .putLocalMaxVersion(SyncModuleType.SyncModuleTAHotel, hotelDTO.getVersion(),
                            Integer.parseInt(dto.getClientId()));

            // A row marked "3" locally is removed outright once the server has the deletion; any
            // other row gets the server id and version, and its sync and picture flags are
            // cleared.
            if (!ListUtils.isEmpty(resultList)
                    && "3".equals(resultList.get(0))) {
                // 删除
                DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL).deleteNoUserId("TB_Hoteled",
                        "id=" + Integer.parseInt(hotelDTO.getClientId()),
                        new String[] {"realDelete"});

            } else {
                if (!StringUtils.isNull(hotelDTO.getClientId())) {
                    values = new ContentValues();
                    values.put("serverId", hotelDTO.getHelperHotelId());
                    values.put("version", Integer.valueOf(hotelDTO.getVersion()));
                    values.put("syncStatus", "");
                    values.put("picstatus", "");
                    // 更新数据库
                    DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL).updateNoUserId("TB_Hoteled",
                            values, "id=" + Integer.parseInt(hotelDTO.getClientId()), null);
                }
            }
        }
    }

    /**
     * 更新每日行程的酒店名称, 此处只更新有修改的行程助手记录
     */
    public void updateTripHelperSummary() {
        // Returns when no helper changed, which also keeps substring below from running on an
        // empty string.
        if (affectedHelperIds.size() == 0) {
            return;
        }

        String helperIdStr = "";

        for (String id : affectedHelperIds) {
            helperIdStr += quote(id) + ",";
        }

        // Drops the trailing comma; ids a and b first give 'a','b', and then 'a','b'.
        helperIdStr = helperIdStr.substring(0, helperIdStr.length() - 1);

        // For each day row of a listed helper that has at least one hotel not marked "3", sets
        // hotel to the name of one such hotel, grouped by helper and trip day. The exists clause
        // limits the update to those days, so other days keep their value. The inner select also
        // requires the day row's own status not to be "3".
        String _sql = "update TB_DayAssistant set hotel = " +
                "(select a.name from (select helperServerId,tripDay,name from TB_Hoteled where "
                + "helperServerId IN (" + helperIdStr + ") AND "
                + "syncStatus != '3'" + " group by helperServerId,tripDay"
                + ") a where TB_DayAssistant.helperServerId=a.helperServerId"
                + " and TB_DayAssistant.tripDay = a.tripDay"
                + " and TB_DayAssistant.status != '3'"
                + " limit 1) where exists " +
                "(select * from (select helperServerId,tripDay,name from TB_Hoteled where "
                + "helperServerId IN (" + helperIdStr + ") AND "
                + "syncStatus != '3'" + " group by helperServerId,tripDay) a " +
                "where TB_DayAssistant.helperServerId=a.helperServerId"
                + " and TB_DayAssistant.tripDay = a.tripDay"
                + " limit 1) ";

        DBDataImpl.getInstance().execSQL(_sql);

    }

    /**
     * sqlEscapeString wraps the text in single quotes and doubles any quote inside it, which lets
     * values be joined into the where clauses. A null value becomes the quoted text null.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
