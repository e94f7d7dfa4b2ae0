/*
 * Holds one day of a trip as a row of TB_DayAssistant, with column names taken from the nested
 * Database constants, plus in-memory lists of gallery, viewed-spot and hotel items. An instance
 * can be filled field by field, rebuilt from a Parcel through CREATOR, or updated from a weather
 * sync object by convert. The Parcel path carries only a fixed set of scalar fields. After
 * crossing a Parcel, the three lists, moneyMark, dayNumber, status and time are back at their
 * initial values. getViewSpotAndHotelItem passes the hotel and viewed-spot lists to a display item
 * without copying them.
 */
package com.prirator.suitcase.bean.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirator.suitcase.business.travelgallery.adapter.ViewSpotAndHotelItem;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.sync.bean.TripHelperWeatherDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能简述：一天信息<br/>
 */
@ValueObject(tbName = DayAssistantItem.Database.TB_DAYASSISTANT)
public class DayAssistantItem extends Module implements Parcelable {
    /**
     * Holds the table name and column keys in one place; the ValueObject annotation above and the
     * FieldProp annotations below refer to these constants, so a change here reaches every
     * annotation that uses it.
     */
    public static final class Database {
        public static final String TB_DAYASSISTANT = "TB_DayAssistant";
        public static final String DAYASSISTANT_ACCOUNTID = "accountId";
        public static final String DAYASSISTANT_TRAVELLINE = "travelline";
        public static final String DAYASSISTANT_DATE = "date";
        public static final String DAYASSISTANT_DAYINDEX = "tripDay";
        public static final String DAYASSISTANT_WEATHER = "weathercode";
        public static final String DAYASSISTANT_MONEY = "money";
        public static final String DAYASSISTANT_MONEYMARK = "moneyMark";
        public static final String DAYASSISTANT_NOTE = "notes";
        public static final String DAYASSISTANT_PHOTO = "photos";
        public static final String DAYASSISTANT_HOTEL = "hotel";
        public static final String DAYASSISTANT_VIEWSPOT = "viewspots";
    }

    @FieldProp(keyName = Database.DAYASSISTANT_DAYINDEX)
    public int tripDay;
    @FieldProp(keyName = Database.DAYASSISTANT_TRAVELLINE)
    public String travelline;
    @FieldProp(keyName = Database.DAYASSISTANT_DATE)
    public String date;
    @FieldProp(skip = true)
    public int dayNumber;
    @FieldProp(keyName = Database.DAYASSISTANT_WEATHER)
    public int weathercode = -1;
    @FieldProp(keyName = Database.DAYASSISTANT_MONEY)
    public String money = "0.00";

    @FieldProp(keyName = Database.DAYASSISTANT_MONEYMARK)
    public String moneyMark = "\u00a5";
    @FieldProp(keyName = Database.DAYASSISTANT_NOTE)
    public int notes = 0;
    @FieldProp(keyName = Database.DAYASSISTANT_PHOTO)
    public int photos = 0;
    @FieldProp(keyName = Database.DAYASSISTANT_HOTEL)
    public String hotel = "";
    @FieldProp(keyName = Database.DAYASSISTANT_VIEWSPOT)
    public int viewspots = 0;

    /**************************** 本地字段 start ****************************/
    /**
     * 所属用户ID
     */
    @FieldProp(keyName = Database.DAYASSISTANT_ACCOUNTID)
    public int accountId;

    /**
     * Starts as an empty list rather than null, so the getter can be iterated without a null check
     * unless a setter has stored null.
     */
    @FieldProp(skip = true, type = "list")
    private List<TravelGalleryItem> galleryItems = new ArrayList<TravelGalleryItem>();

    @FieldProp(skip = true, type = "list")
    private List<ViewedSpotItem> viewedSpotItems = new ArrayList<ViewedSpotItem>();

    @FieldProp(skip = true, type = "list")
    private List<HoteledItem> hoteledItems = new ArrayList<HoteledItem>();

    @FieldProp(dbField = false, skip = true)
    public String time;
    @FieldProp(keyName = "status")
    public String status;
    /**************************** 本地字段 end ****************************/
    /**************************** 同步字段 start ****************************/
    @FieldProp(keyName = "serverId")
    public String serverId;
    @FieldProp(keyName = "version")
    public int version = 0;
    @FieldProp(keyName = "helperServerId")
    public String helperServerId;


    /**************************** 同步字段 end ****************************/
    public DayAssistantItem() {

    }

    public List<TravelGalleryItem> getGalleryItems() {
        return galleryItems;
    }

    public void setGalleryItems(List<TravelGalleryItem> galleryItems) {
        this.galleryItems = galleryItems;
    }

    public List<ViewedSpotItem> getViewedSpotItems() {
        return viewedSpotItems;
    }

    public void setViewedSpotItems(List<ViewedSpotItem> viewedSpotItems) {
        this.viewedSpotItems = viewedSpotItems;
    }

    public List<HoteledItem> getHoteledItems() {
        return hoteledItems;
    }

    public void setHoteledItems(List<HoteledItem> hoteledItems) {
        this.hoteledItems = hoteledItems;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in createFromParcel field for field, because a
     * Parcel is read back in sequence; a new field has to be added at the same position in both.
     * id is not declared in this class and comes from Module.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(travelline);
        dest.writeString(date);
        dest.writeInt(weathercode);
        dest.writeString(money);
        dest.writeInt(notes);
        dest.writeInt(photos);
        dest.writeInt(accountId);
        dest.writeString(hotel);
        dest.writeInt(viewspots);
        dest.writeInt(tripDay);
        dest.writeString(serverId);
        dest.writeInt(version);
        dest.writeString(helperServerId);
    }

    public static final Creator<DayAssistantItem> CREATOR = new Creator<DayAssistantItem>() {
        // Starts from a fresh instance, so anything not read here keeps its initial value: the
        // three lists are new empty lists, and moneyMark, dayNumber, status and time are back at
        // their defaults.
        public DayAssistantItem createFromParcel(Parcel source) {
            DayAssistantItem item = new DayAssistantItem();
            item.id = source.readInt();
            item.travelline = source.readString();
            item.date = source.readString();
            item.weathercode = source.readInt();
            item.money = source.readString();
            item.notes = source.readInt();
            item.photos = source.readInt();
            item.accountId = source.readInt();
            item.hotel = source.readString();
            item.viewspots = source.readInt();
            item.tripDay = source.readInt();
            item.serverId = source.readString();
            item.version = source.readInt();
            item.helperServerId = source.readString();
            return item;
        }

        public DayAssistantItem[] newArray(int size) {
            return new DayAssistantItem[size];
        }

    };

    /**
     * Copies the sync ids from the weather DTO, then replaces weathercode only when the code
     * string is not empty per XYZUtils.isEmpty. A code of "12" sets weathercode to 12. A
     * non-numeric string makes Integer.valueOf throw NumberFormatException after both ids have
     * already been overwritten.
     */
    public void convert(TripHelperWeatherDTO dto) {
    	helperServerId = dto.getHelperId();
    	serverId = dto.getHelperWeatherId();
    	if(!XYZUtils.isEmpty(dto.getCode())){
    		weathercode = Integer.valueOf(dto.getCode());
    	}
    	version = dto.getVersion();
    	status = dto.getStatus();
    	tripDay = dto.getTripDay();
    }
    
    /**
     * The returned item holds references to this object's own hoteledItems and viewedSpotItems
     * lists, not copies, so changing either list through the item also changes this day.
     */
    public ViewSpotAndHotelItem getViewSpotAndHotelItem() {
        ViewSpotAndHotelItem item = new ViewSpotAndHotelItem();
        item.hoteledItemList = getHoteledItems();
        item.viewedSpotItemList = getViewedSpotItems();
        return item;
    }
    
}
