/*
 * Lists one day's reminders from TB_NoteWarn that still need uploading, through the TA_NOTE
 * instance of DBManagerWithUser, ordered by time ascending.
 */
package com.prirator.suitcase.database.operate;

import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;

import java.util.List;

public class RemindDBOperate {

    /**
     * Uses the same upload rule as the gallery query, with status as the sync marker.
     */
    public static List<NoteWarnItem> getNeedUploadDatas(int dayId) {
        // 对于serverID为空的数据都需要上传；对于不为空且状态不为空的数据也需要上传（sync同步部分）
        List<NoteWarnItem> items = DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).selectNoUserId(
                "TB_NoteWarn",
                "(" + DBManagerWithUser.getNullCondition("serverId", true) + " OR (" + DBManagerWithUser.getNotNullCondition("serverId", true)
                        + " AND " + DBManagerWithUser.getNotNullCondition("status", true) + ")) and dayId = " + dayId, null, "time asc",
                NoteWarnItem.class);
        return items;
    }
}
