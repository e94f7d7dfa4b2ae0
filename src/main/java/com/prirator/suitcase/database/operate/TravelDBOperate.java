/*
 * Reads and updates trips (TB_TravelAssistant), their days (TB_DayAssistant) and diary entries
 * (TB_TravelGallery), and decides which trips still hold local changes to upload. Queries go
 * either through a DBManagerWithUser instance picked by module constant or through DBDataImpl with
 * SQL text. Trip results get a cover image from ImageDBOperate, and image-type diary entries get
 * their photo attached. The sync check works outward in: first the trip row, then its days, then
 * each day's spot, note, hotel and gallery rows, answering true at the first pending row found.
 * Every where clause is built by concatenating the given ids into the SQL text.
 */
package com.prirator.suitcase.database.operate;

import android.content.ContentValues;

import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;

import java.util.ArrayList;
import java.util.List;

public class TravelDBOperate {

    /**
     * Days are linked to their trip through the accountId column. An empty result becomes null
     * rather than an empty list, and checkLocalFrameHasChange relies on that null check.
     */
    public static List<DayAssistantItem> searchTravelDayItems(String tripId) {
        List<DayAssistantItem> DayItems = (List<DayAssistantItem>) (List) DBDataImpl
            .getInstance().select("TB_DayAssistant", "accountId=" + tripId,
                null, null, DayAssistantItem.class);
        if (DayItems != null && DayItems.size() > 0) {
            return DayItems;
        }
        else {
            return null;
        }
    }

    public static List<TravelGalleryItem> searchTravelDayDiary(String dayId) {
        List<TravelGalleryItem> diaryItems = null;
        diaryItems = (List<TravelGalleryItem>) (List) DBManagerWithUser.getInstance(DBManagerWithUser.TA_GALLERY)
            .selectNoUserId("TB_TravelGallery", "dayId=" + dayId, null,
                "postion asc", TravelGalleryItem.class);
        // A null or empty result is returned as it came, so callers must handle both null and
        // empty.
        if (ListUtils.isEmpty(diaryItems)) {
            return diaryItems;
        }
        // Only entries of TYPE_IMG get a photo; each one costs a separate ImageDBOperate lookup
        // keyed by the entry id under the note module.
        for (int i = 0; i < diaryItems.size(); i++) {
            if (diaryItems.get(i).type == TravelGalleryItem.TYPE_IMG) {
                SuitcaseImage images = ImageDBOperate.getImage(
                    String.valueOf(diaryItems.get(i).id),
                    SuitcaseImage.moduleTypeNote, true);
                diaryItems.get(i).setPhoto(images);
            }
        }
        return diaryItems;
    }

    /**
     * Same table and ordering as the day diary, filtered by travelId instead, and with no photos
     * attached to image entries.
     */
    public static List<TravelGalleryItem> searchTravelLineDiary(String lineId) {
        List<TravelGalleryItem> diaryGalleryItems = null;
        diaryGalleryItems = (List<TravelGalleryItem>) (List) DBManagerWithUser
            .getInstance(DBManagerWithUser.TA_GALLERY)
            .selectNoUserId("TB_TravelGallery", "travelId=" + lineId, null,
                "postion asc", TravelGalleryItem.class);
        return diaryGalleryItems;
    }

    /**
     * Keeps only the trip's days whose photos column is not 0. Unlike searchTravelDayItems, the
     * selectBySql result is passed through without turning empty into null.
     */
    public static List<DayAssistantItem> searchTravelDayItemsWithDairyNotNull(
            String tripDroft) {
        String sql = "select * from TB_DayAssistant where accountId = "
                + tripDroft + " and photos !=0";
        List<DayAssistantItem> DayItems = (List<DayAssistantItem>) (List) DBDataImpl.getInstance()
            .selectBySql(sql, null, DayAssistantItem.class);
        return DayItems;
    }

    /**
     * Looks the trip up through select, whereas searchTravelHelper uses selectNoUserId. It returns
     * the first matching row, or null when there is none, and attaches no cover.
     */
    public static TravelAssistantItem searchTravelAssistantItem(String id) {
        List<TravelAssistantItem> result = (List<TravelAssistantItem>) (List) DBManagerWithUser
            .getInstance(DBManagerWithUser.TRAVELASSIS).select(
                "TB_TravelAssistant", "id=" +id, null, null,
                TravelAssistantItem.class);
        if (ListUtils.isEmpty(result)) {
            return null;
        }
        return result.get(0);
    }

    /**
     * Same id lookup as searchTravelAssistantItem, but through selectNoUserId, and the found trip
     * also gets its cover image with needCoverImage true.
     */
    public static TravelAssistantItem searchTravelHelper(String id) {
        List<TravelAssistantItem> result = (List<TravelAssistantItem>) (List) DBManagerWithUser
            .getInstance(DBManagerWithUser.TRAVELASSIS).selectNoUserId(
                "TB_TravelAssistant", "id=" + id, null, null,
                TravelAssistantItem.class);
        if (!ListUtils.isEmpty(result)) {
            TravelAssistantItem trip = result.get(0);
            searchCover(trip, true);
            return trip;
        }
        return null;
    }

    /**
     * Newest trips come first ("time desc"), each with its cover loaded with needCoverImage true.
     */
    public static List<TravelAssistantItem> searchUserTravelAssistantItems() {
        List<TravelAssistantItem> trips = (List<TravelAssistantItem>) (List) DBManagerWithUser
            .getInstance(DBManagerWithUser.TRAVELASSIS).select(
                "TB_TravelAssistant", null, null, null, "time desc",
                null, TravelAssistantItem.class);
        return searchCover(trips, true);
    }

    /**
     * Same query as searchUserTravelAssistantItems plus a trailing false argument to select, and
     * covers are looked up with needCoverImage false.
     */
    public static List<TravelAssistantItem> searchUserTripHelpersForSync() {
        List<TravelAssistantItem> trips = (List<TravelAssistantItem>) (List) DBManagerWithUser
            .getInstance(DBManagerWithUser.TRAVELASSIS).select(
                "TB_TravelAssistant", null, null, null, "time desc",
                null, TravelAssistantItem.class, false);
        return searchCover(trips, false);
    }

    /**
     * Fills covers in place and returns the same list, so null or empty input comes back
     * unchanged.
     */
    private static List<TravelAssistantItem> searchCover(
            List<TravelAssistantItem> items, boolean needCoverImage) {
        if (!ListUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                searchCover(items.get(i), needCoverImage);
            }
        }
        return items;
    }

    public static void searchCover(final TravelAssistantItem item,
            boolean needCoverImage) {
        // A null trip is skipped, so the list overload tolerates null elements.
        if (item == null)
            return;
        item.setCoverImg(ImageDBOperate.getImage(String.valueOf(item.id),
            SuitcaseImage.moduleTypeTripHelper, needCoverImage));
    }

    /**
     * Updates only imgPath, plus the fixed picstatus value "2", on the row whose id equals
     * item.id. Other columns are left as they are.
     */
    public static void updateTravelAssistantItemCoverImg(
            TravelAssistantItem item) {
        ContentValues cv = new ContentValues();
        cv.put("imgPath", item.imgPath);
        cv.put("picstatus", "2");
        DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).update(
            "TB_TravelAssistant", cv, "id=" + item.id, null);
    }

    public static void updateTravelAssistantItemTitle(TravelAssistantItem item) {
        ContentValues cv = new ContentValues();
        cv.put("title", item.title);
        DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).update(
            "TB_TravelAssistant", cv, "id=" + item.id, null);
    }

    public static void updateTravelAssistantItemPriva(TravelAssistantItem item) {
        ContentValues cv = new ContentValues();
        cv.put("priva", item.priva);
        DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).update(
            "TB_TravelAssistant", cv, "id=" + item.id, null);
    }

    /**
     * Copies the rows into a new ArrayList, so the caller gets a list separate from the one select
     * returned (the elements are the same objects), then attaches covers with needCoverImage true.
     */
    public static List<TravelAssistantItem> getTravelHelperList() {
        List<TravelAssistantItem> returnlist = new ArrayList<TravelAssistantItem>();
        
        ArrayList<TravelAssistantItem> list = (ArrayList<TravelAssistantItem>) DBManagerWithUser
            .getInstance(DBManagerWithUser.TRAVELASSIS).select(
                "TB_TravelAssistant", null, null, null, "time desc",
                null, TravelAssistantItem.class);
        
        int i = 0;
        int size = list.size();
        returnlist.clear();
        for (i = 0; i < size; i++) {
            returnlist.add(list.get(i));
        }
        return searchCover(returnlist, true);
    }
    
    /**
     * Whether the trip (or all trips when the id is empty), its days or any
     * module of its days has local changes not yet synced to the server.
     */
    public static boolean checkLocalFrameHasChange(String tripHelperId) {
        // A trip counts as pending when its serverId matches the null condition, or when serverId
        // and status both match the not-null condition. With an empty id, any such trip row makes
        // the whole check true.
        List<TravelAssistantItem> travelAssistantItems = (List<TravelAssistantItem>) (List) DBManagerWithUser.getInstance(
            DBManagerWithUser.TRAVELASSIS).select(
            "TB_TravelAssistant",
            "("+DBManagerWithUser.getNullCondition("serverId", true)
            +" OR ("+DBManagerWithUser.getNotNullCondition("serverId", true)
            +" AND "+DBManagerWithUser.getNotNullCondition("status", true)
            +"))"+getTripHelperIdCondition(tripHelperId, "id"
            ),
            null, TravelAssistantItem.class);
        if (!XYZUtils.isEmpty(travelAssistantItems)) {
            return true;
        }
        
        // Days use the same pending rule and are filtered to the trip via accountId. Days whose
        // weathercode is -1 are never counted here.
        List<DayAssistantItem> pendingDays = (List<DayAssistantItem>) (List) DBManagerWithUser.getInstance(
            DBManagerWithUser.TA_WEATHER).selectNoUserId(
            "TB_DayAssistant",
            "("+DBManagerWithUser.getNullCondition("serverId", true)
            +" OR ("+DBManagerWithUser.getNotNullCondition("serverId", true)
            +" AND "+DBManagerWithUser.getNotNullCondition("status", true)
            +")) AND weathercode != -1"
            +getTripHelperIdCondition(tripHelperId, "accountId"
            ), 
            null, DayAssistantItem.class);
        if (!XYZUtils.isEmpty(pendingDays)) {
            return true;
        }
        
        List<DayAssistantItem> days = null;
        // With no trip id, the module tables are checked once with no day filter, which covers
        // every day of every trip.
        if (StringUtils.isNull(tripHelperId)) {
            return checkModuleSync(null);
        } else {
            days = searchTravelDayItems(tripHelperId);
            if (days == null) {
                return false;
            }
        }
        boolean bRnt = false;
        // Days are checked in list order and the loop stops at the first pending one. For days 3
        // and 5 where day 3 has a pending spot, day 5 is never queried.
        for (int i = 0; i < days.size(); i++) {
            bRnt = checkModuleSync(String.valueOf(days.get(i).id));
            if (bRnt) {
                break;
            }
        }
        return bRnt;
    }

    /**
     * Checks viewed spots, notes, hotels and gallery entries in that order and returns at the
     * first non-empty match. Hotels test syncStatus where the others test status.
     */
    private static boolean checkModuleSync(String dayId) {
        List<ViewedSpotItem> viewedSpots = (List<ViewedSpotItem>) (List) DBManagerWithUser.getInstance(
            DBManagerWithUser.TA_VIEWSPOT).selectNoUserId(
            "TB_ViewedSpot",
            "("+DBManagerWithUser.getNullCondition("serverId", true)
            +" OR ("+DBManagerWithUser.getNotNullCondition("serverId", true)
            +" AND "+DBManagerWithUser.getNotNullCondition("status", true)
            +"))"+getModuleDayId(dayId),
            null, ViewedSpotItem.class);
        if (!XYZUtils.isEmpty(viewedSpots)) {
            return true;
        }
        List<NoteWarnItem> warns = (List<NoteWarnItem>) (List) DBManagerWithUser.getInstance(
            DBManagerWithUser.TA_NOTE).selectNoUserId(
                "TB_NoteWarn",
                "("+DBManagerWithUser.getNullCondition("serverId", true)
                +" OR ("+DBManagerWithUser.getNotNullCondition("serverId", true)
                +" AND "+DBManagerWithUser.getNotNullCondition("status", true)
                +"))"+getModuleDayId(dayId),
                null, NoteWarnItem.class);
        if (!XYZUtils.isEmpty(warns)) {
            return true;
        }
        List<HoteledItem> toHotels = (List<HoteledItem>) (List) DBManagerWithUser.getInstance(
            DBManagerWithUser.TA_HOTEL).selectNoUserId(
                "TB_Hoteled",
                "("+DBManagerWithUser.getNullCondition("serverId", true)
                +" OR ("+DBManagerWithUser.getNotNullCondition("serverId", true)
                +" AND "+DBManagerWithUser.getNotNullCondition("syncStatus", true)
                +"))"+getModuleDayId(dayId),
                null, HoteledItem.class);
        if (!XYZUtils.isEmpty(toHotels)) {
            return true;
        }
        List<TravelGalleryItem> journals = (List<TravelGalleryItem>) (List) DBManagerWithUser.getInstance(
            DBManagerWithUser.TA_GALLERY).selectNoUserId(
                "TB_TravelGallery",
                "("+DBManagerWithUser.getNullCondition("serverId", true)
                +" OR ("+DBManagerWithUser.getNotNullCondition("serverId", true)
                +" AND "+DBManagerWithUser.getNotNullCondition("status", true)
                +"))"+getModuleDayId(dayId),
                null, TravelGalleryItem.class);
        if (!XYZUtils.isEmpty(journals)) {
            return true;
        }
        return false;
    }
    
    /**
     * For ("12", "id") this returns " AND id = 12", which is appended after the closing
     * parenthesis of the pending clause. A null or empty id yields "", which drops the filter.
     */
    public static String getTripHelperIdCondition(String tripHelperId, String key) {
        if (StringUtils.isNull(tripHelperId)) {
            return "";
        } else {
            return " AND "+key+" = "+tripHelperId;
        }
    }
    
    /**
     * Builds the day filter used by checkModuleSync in the same way: "7" gives " AND dayId = 7",
     * and a null or empty id gives no filter.
     */
    private static String getModuleDayId(String dayId) {
        if (StringUtils.isNull(dayId)) {
            return "";
        } else {
            return " AND dayId = "+dayId;
        }
    }
    
    /**
     * With an id, only that trip is considered, and a missing trip yields an empty list. Without
     * one, all trips from searchUserTripHelpersForSync are used. Each trip is then run through the
     * full checkLocalFrameHasChange, so the cost is several queries per trip.
     */
    public static List<TravelAssistantItem> getNeedUploadTripHelpers(String tripHelperId) {
        List<TravelAssistantItem> returnTrips = new ArrayList<TravelAssistantItem>();
        boolean isSingle = StringUtils.isNotNull(tripHelperId);
        List<TravelAssistantItem> userTrips = null;
        if (isSingle) {
            TravelAssistantItem curTrip = TravelDBOperate.searchTravelAssistantItem(tripHelperId);
            userTrips = new ArrayList<TravelAssistantItem>();
            if (curTrip != null) {
                searchCover(curTrip, false);
                userTrips.add(curTrip);
            }
        } else {
            userTrips = TravelDBOperate.searchUserTripHelpersForSync();
        }
        if (ListUtils.isEmpty(userTrips)) {
            return returnTrips;
        }
        for (int i = 0; i < userTrips.size(); i++) {
            if (TravelDBOperate.checkLocalFrameHasChange(String.valueOf(userTrips.get(i).id))) {
                returnTrips.add(userTrips.get(i));
            }
        }
        return returnTrips;
    }
    
    /**
     * Returns trips whose serverId matches the not-null condition, oldest first. The optional id
     * narrows the result to that one trip.
     */
    public static List<TravelAssistantItem> getHasSyncedTripHelpers(String tripHelperId) {
        return (List<TravelAssistantItem>) (List) DBManagerWithUser
                .getInstance(DBManagerWithUser.TRAVELASSIS).select(
                    "TB_TravelAssistant",
                    DBManagerWithUser.getNotNullCondition("serverId", true)
                    +getTripHelperIdCondition(tripHelperId, "id"),
                    null, "time asc", TravelAssistantItem.class);
    }
    
    /**
     * Runs the caller's complete SQL statement as given, then attaches photos to image entries
     * exactly as searchTravelDayDiary does.
     */
    public static List<TravelGalleryItem> getTravelNotes(String sql) {
        List<TravelGalleryItem> returnList = (List<TravelGalleryItem>) (List) DBDataImpl
                .getInstance().selectBySql(sql, null, TravelGalleryItem.class);

        if (!ListUtils.isEmpty(returnList)) {
            for (int i = 0; i < returnList.size(); i++) {
                if (returnList.get(i).type == TravelGalleryItem.TYPE_IMG) {
                    SuitcaseImage image = ImageDBOperate
                            .getImage(String.valueOf(returnList.get(i).id),
                                    SuitcaseImage.moduleTypeNote, true);
                    returnList.get(i).setPhoto(image);
                }
            }
        }
        return returnList;
    }
    
}
