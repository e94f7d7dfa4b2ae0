/*
 * Represents one trip in the travel assistant, covering route, start and return dates, spending,
 * cover image, counters and sync metadata. It is stored in TB_TravelAssistant and passed between
 * components as a Parcelable. Sync data arrives as a TripHelperDTO, and convert rebuilds the route
 * and date strings from its encoded city-route text, while copy takes over stored fields from
 * another instance. The weather, spot, gallery, reminder and hotel lists, the cover image and the
 * presenter carry no FieldProp and are filled through setters.
 */
package com.prirator.suitcase.bean.db;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.prirator.suitcase.bean.share.CityList;
import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.sync.SyncPresenter;
import com.prirator.suitcase.sync.bean.TripHelperDTO;

import java.util.List;

/**
 * 出行助手
 */
@ValueObject(dbIndexName = TravelAssistantItem.Database.CREATETIMEINDEX, tbName = TravelAssistantItem.Database.TB_TRAVELASSISTANT)
public class TravelAssistantItem extends Module implements Parcelable {
    /** 出行线路 */
    @FieldProp(keyName = Database.TRAVELASSISTANT_TRAVELLINE, dbIndex = true)
    public String travelline = "";
    /** 出发日期 */
    @FieldProp(keyName = Database.TRAVELASSISTANT_STARTDATES, dbIndex = true)
    public String startDates = "";
    /** 回国日期 */
    @FieldProp(keyName = Database.TRAVELASSISTANT_ENDDATES, dbIndex = true)
    public String endDates = "";
    /** 消费金额 */
    @FieldProp(keyName = Database.TRAVELASSISTANT_MONEY, dbIndex = true)
    public String money = "0.00";
    /** 金额单位 */
    @FieldProp(keyName = Database.TRAVELASSISTANT_MONEYMARK)
    public String moneyMark = "¥";
    /** 封面图片本地路径 */
    @FieldProp(keyName = Database.TRAVELASSISTANT_IMGPATH)
    public String imgPath = "";
    /**
     * Uses a literal key rather than a Database constant; it is parceled but not transferred by
     * copy.
     */
    @FieldProp(keyName = "picstatus")
    public String picstatus = "";
    /** 游记数量 */
    @FieldProp(keyName = Database.TRAVELASSISTANT_NOTE)
    public int notes = 0;
    /** 照片数量 */
    @FieldProp(keyName = Database.TRAVELASSISTANT_PHOTO)
    public int photos = 0;
    /** 浏览足迹数量 */
    @FieldProp(keyName = Database.TRAVELASSISTANT_VIEWSPOT)
    public int viewspots = 0;
    /** 标题 */
    @FieldProp(keyName = Database.TRAVELASSISTANT_TITLE)
    public String title = "";
    /** 公开程度 */
    @FieldProp(keyName = Database.TRAVELASSISTANT_PRIVATE)
    public String priva = "1";
    /**
     * 进度版本
     */
    @FieldProp(keyName = "version")
    public int version = 0;
    /**
     * convert overwrites this from the userId shared preference rather than taking it from the
     * DTO.
     */
    @FieldProp(keyName = "userId")
    public String userId = "";
    @FieldProp(keyName = "serverId")
    public String serverId = "";

    /**
     * Parceled, but marked dbField = false and not transferred by copy.
     */
    @FieldProp(skip = true, dbField = false, needConvetToContentValue = true)
    public String time;

    /**
     * 天数
     */
    @FieldProp(keyName = Database.TRAVELASSISTANT_DAYS)
    public int days;
    /**
     * 当前的状态
     */
    @FieldProp(keyName = "status")
    public String status;
    /**
     * None of these lists is parceled or copied, so they are null after unparceling and untouched
     * by copy.
     */
    private List<DayAssistantItem> weatherList; // 天气
    private List<ViewedSpotItem> viewedSpotList; // 景点
    private List<TravelGalleryItem> galleryList; // 游记
    private List<NoteWarnItem> remindList; // 备忘录
    private List<HoteledItem> hotelList; // 酒店

    private SuitcaseImage coverImg;
    private SyncPresenter presenter;

    /**
     * Annotation keys must be compile-time constants, and SuitcaseImage.getModuleTableName also
     * reads TB_TRAVELASSISTANT. picstatus, version, userId, serverId and status use literal keys
     * instead.
     */
    public static final class Database {
        public static final String TB_TRAVELASSISTANT = "TB_TravelAssistant";
        public static final String TRAVELASSISTANT_TRAVELLINE = "travelline";
        public static final String TRAVELASSISTANT_STARTDATES = "startDates";
        public static final String TRAVELASSISTANT_ENDDATES = "endDates";
        public static final String TRAVELASSISTANT_MONEY = "money";
        public static final String TRAVELASSISTANT_IMGPATH = "imgPath";
        public static final String TRAVELASSISTANT_TITLE = "title";
        public static final String TRAVELASSISTANT_DAYS = "days";
        public static final String TRAVELASSISTANT_NOTE = "notes";
        public static final String TRAVELASSISTANT_PHOTO = "photos";
        public static final String TRAVELASSISTANT_VIEWSPOT = "viewspots";
        public static final String TRAVELASSISTANT_MONEYMARK = "moneyMark";
        public static final String TRAVELASSISTANT_PRIVATE = "priva";
        public static final String CREATETIMEINDEX = "createtimeindex";
    }

    public TravelAssistantItem() {
    }

    /**
     * 显示用的图片路径，如果有封面则显示封面图片<br>
     * 没有则显示表格里的图片
     */
    public String getShowImgPath() {
        // Example: a cover with path /a.jpg wins even when imgPath is set. A cover with an empty
        // path falls back to imgPath, and when neither passes StringUtils.isNotNull the result is
        // an empty string.
        if (coverImg != null && StringUtils.isNotNull(coverImg.path)) {
            return coverImg.path;
        }

        if (StringUtils.isNotNull(imgPath)) {
            return imgPath;
        }

        return "";
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public SuitcaseImage getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(SuitcaseImage coverImg) {
        this.coverImg = coverImg;
    }

    public String getShowImgUri() {
        return "file://" + getShowImgPath();
    }

    // 获取天气
    public List<DayAssistantItem> getWeatherList() {
        return weatherList;
    }

    public void setWeatherList(List<DayAssistantItem> weatherList) {
        this.weatherList = weatherList;
    }

    // 获取景点信息
    public List<ViewedSpotItem> getViewedSpotList() {
        return viewedSpotList;
    }

    public void setViewedSpotList(List<ViewedSpotItem> viewedSpotList) {
        this.viewedSpotList = viewedSpotList;
    }

    // 游记
    public List<TravelGalleryItem> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List<TravelGalleryItem> galleryList) {
        this.galleryList = galleryList;
    }

    // 获取备忘录
    public List<NoteWarnItem> getRemindList() {
        return remindList;
    }

    public void setRemindList(List<NoteWarnItem> remindList) {
        this.remindList = remindList;
    }

    //获取酒店
    public List<HoteledItem> getHotelList() {
        return hotelList;
    }

    public void setHotelList(List<HoteledItem> hotelList) {
        this.hotelList = hotelList;
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests only on the inherited id, so two items never saved and both holding -1
        // compare equal.
        return this.id == ((TravelAssistantItem)o).id;
    }

    /**
     * 判断是否是同一个助手
     */
    public boolean isSame(TravelAssistantItem item) {
        // Unlike equals, this ignores id and matches on route and both date strings. This item's
        // three strings must be non-null, since equals is called on them.
        if (item == null) {
            return false;
        }

        if (!travelline.equals(item.travelline)) {
            return false;
        }
        if (!startDates.equals(item.startDates)) {
            return false;
        }
        if (!endDates.equals(item.endDates)) {
            return false;
        }

        return true;

    }

    /**
     * copy内容
     */
    public void copy(TravelAssistantItem item) {
        // Copies id too, so the target takes the source's identity. moneyMark, picstatus, status,
        // time and the lists keep their own values, and coverImg is shared by reference.
        id = item.id;
        travelline = item.travelline;
        startDates = item.startDates;
        endDates = item.endDates;
        money = item.money;
        imgPath = item.imgPath;
        title = item.title;
        days = item.days;
        notes = item.notes;
        photos = item.photos;
        viewspots = item.viewspots;
        userId = item.userId;
        serverId = item.serverId;
        version = item.version;
        priva = item.priva;
        coverImg = item.coverImg;
    }

    /**
     * 同步数据接口投出行助手数据TripHelperDTO数据<br>
     * 转化
     */
    public void convert(TripHelperDTO dto) {

        // The title changes only when XYZUtils.isEmpty is false for the DTO title, while imgPath,
        // version, status and priva are always overwritten.
        serverId = dto.getHelperId();
        if (!XYZUtils.isEmpty(dto.getTitle())) {
            title = dto.getTitle();
        }

        imgPath = dto.getImgPath();
        version = dto.getVersion();
        status = dto.getStatus();
        userId = SharedPreferenceUtil.getString("userId", "");
        priva = dto.getIsPrivate();

        String routes = dto.getCityRoutes();
        // Without a route string the method returns here, leaving travelline, startDates, endDates
        // and coverImg with their previous values.
        if (XYZUtils.isEmpty(routes)) {
            return;
        }
        // Segments are split on ||| and each segment on :::. Example:
        // A:::d0|||B:::d1,r1|||C:::d2,r2 gives travelline nameA,nameB,nameC, startDates d0,d1,d2
        // and endDates r1,r2. A single segment leaves endDates empty.
        String[] citys = routes.split("\\|\\|\\|");

        StringBuffer end = new StringBuffer();
        StringBuffer start = new StringBuffer();
        StringBuffer root = new StringBuffer();

        String s;
        for (int i = 0; i < citys.length; i++) {
            String[] sp = citys[i].split(":::");

            boolean last = (i == citys.length - 1);
            String comma = last ? "" : ",";
            // The CityList singleton turns each city id into its display name, and no comma
            // follows the last segment.
            String name = CityList.getInstance().getCityName(sp[0]);
            root.append(name + comma);

            s = sp[1];

            // 第一段之后为 "出发日期,回程日期"
            String dates = "";
            // The first segment's date part is used whole as a start date. Later ones must contain
            // a comma, and the text after it becomes the return date.
            if (i != 0) {
                String[] dd = s.split(",");
                s = dd[0];
                dates = dd[1];
            }
            start.append(s + comma);

            // A segment with an empty return date adds nothing, so endDates can list fewer entries
            // than startDates.
            if (!XYZUtils.isEmpty(dates)) {
                end.append(dates + comma);
            }

        }

        startDates = start.toString();
        endDates = end.toString();
        travelline = root.toString();

        // The cover is rebuilt only when the DTO carries a photo; otherwise any earlier coverImg
        // stays.
        if (dto.getPhotoDto() != null) {
            coverImg = new SuitcaseImage(SuitcaseImage.moduleTypeTripHelper, dto.getPhotoDto());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads, including the inherited id. coverImg
        // is nested through writeParcelable, which also accepts null.
        dest.writeInt(id);
        dest.writeString(travelline);
        dest.writeString(startDates);
        dest.writeString(endDates);
        dest.writeString(money);
        dest.writeString(moneyMark);
        dest.writeString(imgPath);
        dest.writeString(picstatus);
        dest.writeInt(days);
        dest.writeInt(notes);
        dest.writeInt(photos);
        dest.writeInt(viewspots);
        dest.writeString(title);
        dest.writeString(priva);
        dest.writeInt(version);
        dest.writeString(userId);
        dest.writeString(status);
        dest.writeString(serverId);
        dest.writeString(time);
        dest.writeParcelable(coverImg, flags);
    }

    /**
     * Must read in the same order as writeToParcel, restoring coverImg with SuitcaseImage's class
     * loader.
     */
    protected TravelAssistantItem(Parcel in) {
        id = in.readInt();
        travelline = in.readString();
        startDates = in.readString();
        endDates = in.readString();
        money = in.readString();
        moneyMark = in.readString();
        imgPath = in.readString();
        picstatus = in.readString();
        days = in.readInt();
        notes = in.readInt();
        photos = in.readInt();
        viewspots = in.readInt();
        title = in.readString();
        priva = in.readString();
        version = in.readInt();
        userId = in.readString();
        status = in.readString();
        serverId = in.readString();
        time = in.readString();
        coverImg = in.readParcelable(SuitcaseImage.class.getClassLoader());
    }

    public static final Creator<TravelAssistantItem> CREATOR = new Creator<TravelAssistantItem>() {
        @Override
        public TravelAssistantItem createFromParcel(Parcel in) {
            return new TravelAssistantItem(in);
        }

        @Override
        public TravelAssistantItem[] newArray(int size) {
            return new TravelAssistantItem[size];
        }
    };

    /**
     * Created lazily on the first call with the given context and argument 1, then the same
     * instance is returned whatever ctx later calls pass.
     */
    public SyncPresenter getSyncPresenter(Context ctx) {
        if (presenter == null) {
            presenter = SyncPresenter.getSyncInstance(ctx, 1);
        }
        return presenter;
    }
}
