/*
 * Reads, deletes and finds pending-upload rows of TB_ViewedSpot for one day. Each query builds raw
 * SQL or a where clause from the day id and, where given, the spot id.
 */
package com.prirator.suitcase.database.operate;

import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.database.DBDataImpl;

import java.util.List;

public class ViewSpotDBOperate {
    private static final String tableName = "TB_ViewedSpot";

    /**
     * For "7" this runs "select * from TB_ViewedSpot where dayId = 7 order by position", the order
     * the plan's list was left in.
     */
    public static List<ViewedSpotItem> searchViewedSpotByDayAssistanId(
            String dayAssistanId) {
        StringBuffer whereBuffer = new StringBuffer();
        whereBuffer.append("select * from ").append(tableName).append(" ");
        whereBuffer.append("where ");
        whereBuffer.append("dayId");
        whereBuffer.append(" = ").append(dayAssistanId);
        whereBuffer.append(" order by position");
        List<ViewedSpotItem> viewedSpots = (List<ViewedSpotItem>) (List) DBDataImpl
            .getInstance().selectBySql(whereBuffer.toString(), null,
                ViewedSpotItem.class);
        return viewedSpots;
    }

    /**
     * Removes every spot of the day in one statement.
     */
    public static void delViewedSpotsByTravelDayId(String dayId) {
        String sql = "delete from TB_ViewedSpot where dayId = " + dayId;
        DBDataImpl.getInstance().execSQL(sql);
    }
    /**
     * Deletes a row only when both dayId and id match, so a spot id that belongs to another day
     * deletes nothing.
     */
    public static void delViewedSpotByTravelDayId(String dayId, String id) {
        String sql = "delete from TB_ViewedSpot where dayId = " + dayId + " and id = "+id;
        DBDataImpl.getInstance().execSQL(sql);
    }
    
    /**
     * Uses the same pending rule as checkModuleSync in TravelDBOperate. Because dayId is an int,
     * the day filter is always applied and there is no unfiltered case.
     */
    public static List<ViewedSpotItem> getNeedUploadViewSpots(int dayId) {
        return (List<ViewedSpotItem>) (List) DBManagerWithUser.getInstance(
                DBManagerWithUser.TA_VIEWSPOT).selectNoUserId(
                tableName,
                "("+DBManagerWithUser.getNullCondition("serverId", true)
                +" OR ("+DBManagerWithUser.getNotNullCondition("serverId", true)
                +" AND "+DBManagerWithUser.getNotNullCondition("status", true)
                +")) and dayId = "+dayId,
                null, ViewedSpotItem.class);
    }
}
