/*
 * Queries hotel rows in TB_Hoteled for one day through the TA_HOTEL instance of DBManagerWithUser.
 */
package com.prirator.suitcase.database.operate;

import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;

import java.util.List;

public class HotelDBOperate {

    /**
     * 根据dayId去查询酒店
     */
    public static List<HoteledItem> searchHoteledItemByTravelDayId(String dayId) {
        // dayId is placed in the condition unquoted.
        String condition = "dayId=" + dayId;
        List<HoteledItem> items = DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL).selectNoUserId("TB_Hoteled", null, condition, null, null, null,
                HoteledItem.class);
        return items;
    }

    /**
     * Hotels test syncStatus here, where the gallery and reminder upload queries test status.
     */
    public static List<HoteledItem> getNeedUploadHotels(int dayId) {
        // 对于serverID为空的数据都需要上传；对于不为空且状态不为空的数据也需要上传（sync同步部分）
        List<HoteledItem> items = DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL).selectNoUserId(
                "TB_Hoteled",
                "(" + DBManagerWithUser.getNullCondition("serverId", true) + " OR (" + DBManagerWithUser.getNotNullCondition("serverId", true)
                        + " AND " + DBManagerWithUser.getNotNullCondition("syncStatus", true) + ")) and dayId = " + dayId, null,
                HoteledItem.class);
        return items;
    }

}
