/*
 * Holds one entry of a trip day's gallery in the TB_TravelGallery table: either an image
 * (TYPE_IMG) or a text entry (TYPE_CONTENT), along with its text, position, location tag and sync
 * fields. convert fills the entry from a TripHelperNoteDTO. isSame and updata let callers compare
 * and merge edited entries, and the Parcelable methods move entries between components. The image
 * comes from an attached SuitcaseImage or from imgPath, and getImgPath and getImgUri both prefer
 * the attached image.
 */
package com.prirator.suitcase.bean.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.prirator.suitcase.sync.bean.TripHelperNoteDTO;

@ValueObject(tbName = "TB_TravelGallery")
public class TravelGalleryItem extends Module implements Parcelable {

    public static final int TYPE_IMG = 1;

    public static final int TYPE_CONTENT = 2;

    @FieldProp(keyName = "comment")
    public String comment = "";

    @FieldProp(keyName = "type")
    public int type = TYPE_IMG;

    @FieldProp(keyName = "locate")
    public String locate = "";

    /**
     * imgWidth and imgHeight start at -1 and are carried through the Parcel; convert does not set
     * them.
     */
    @FieldProp(skip = true)
    public int imgWidth = -1;

    @FieldProp(skip = true)
    public int imgHeight = -1;

    @FieldProp(keyName = "version")
    public int version = 0;

    @FieldProp(keyName = "dayId")
    public int dayId;

    @FieldProp(keyName = "travelId")
    public int travelId;

    @FieldProp(keyName = "imgPath")
    public String imgPath;

    /**
     * Order of the entry within its day. convert fills it from the DTO's power value, and isSame
     * compares it.
     */
    @FieldProp(keyName = "postion")
    public int postion;

    @FieldProp(dbField = false, skip = true)
    public String time;

    @FieldProp(keyName = "status")
    public String status;

    @FieldProp(keyName = "serverId")
    public String serverId;

    @FieldProp(keyName = "helperServerId")
    public String helperServerId;

    @FieldProp(keyName = "tripDay")
    public int tripDay;

    /**
     * Has no FieldProp annotation. It is set through setPhoto or convert and travels in the
     * Parcel.
     */
    private SuitcaseImage photo;

    public TravelGalleryItem() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change to either method must
     * be mirrored in the other, or later values are read into the wrong fields.
     */
    protected TravelGalleryItem(Parcel in) {
        this.id = in.readInt();
        this.dayId = in.readInt();
        this.travelId = in.readInt();
        this.comment = in.readString();
        this.imgPath = in.readString();
        this.type = in.readInt();
        this.postion = in.readInt();
        this.locate = in.readString();
        this.imgWidth = in.readInt();
        this.imgHeight = in.readInt();
        this.time = in.readString();
        this.status = in.readString();
        this.serverId = in.readString();
        this.helperServerId = in.readString();
        this.tripDay = in.readInt();
        this.version = in.readInt();
        this.photo = in.readParcelable(SuitcaseImage.class.getClassLoader());
    }

    public static final Creator<TravelGalleryItem> CREATOR = new Creator<TravelGalleryItem>() {

        @Override
        public TravelGalleryItem createFromParcel(Parcel source) {
            return new TravelGalleryItem(source);
        }

        @Override
        public TravelGalleryItem[] newArray(int size) {
            return new TravelGalleryItem[size];
        }
    };

    public SuitcaseImage getPhoto() {
        return photo;
    }

    public void setPhoto(SuitcaseImage photo) {
        this.photo = photo;
    }

    /**
     * Returns the attached photo's path when it is non-empty. Otherwise returns imgPath as stored,
     * which may be null.
     */
    public String getImgPath() {
        if (photo != null && StringUtils.isNotNull(photo.path)) {
            return photo.path;
        }
        return imgPath;
    }

    public String getImgUri() {
        if (photo != null && !StringUtils.isNull(photo.path)) {
            return "file://" + photo.path;
        }
        if (StringUtils.isNotNull(imgPath)) {
            return "file://" + imgPath;
        }
        return "";
    }

    /**
     * Builds a note-type image record that points at this entry's id and travelId, carries the
     * current imgPath, and is marked needUpload = 1. It then hands the record to
     * ImageDBOperate.addImg. id and travelId must be set before the call for the record to link
     * back to this entry.
     */
    private void saveImgToDB() {
        SuitcaseImage suitcaseImage = new SuitcaseImage(SuitcaseImage.moduleTypeNote);
        suitcaseImage.moduleId = this.id;
        suitcaseImage.frameId = this.travelId;
        suitcaseImage.path = imgPath;
        suitcaseImage.needUpload = 1;
        ImageDBOperate.addImg(suitcaseImage);
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }


    /**
     * 将服务端的数据对象转换为本地数据对象
     * 
     * @param tripHelperNoteDTO
     */
    public void convert(TripHelperNoteDTO tripHelperNoteDTO) {
        this.serverId = tripHelperNoteDTO.getHelperNoteId();
        this.helperServerId = tripHelperNoteDTO.getHelperId();
        this.tripDay = tripHelperNoteDTO.getTripDay();
        this.type = tripHelperNoteDTO.getNoteType();
        // TYPE_IMG takes the remark as its text and every other type takes the content;
        // an empty value leaves the current comment untouched.
        if (this.type == TYPE_IMG) {
            if (!StringUtils.isNull(tripHelperNoteDTO.getRemark())) {
                this.comment = tripHelperNoteDTO.getRemark();
            }
        } else {
            if (!StringUtils.isNull(tripHelperNoteDTO.getContent())) {
                this.comment = tripHelperNoteDTO.getContent();
            }
        }

        // The DTO's power value becomes the display position.
        this.postion = tripHelperNoteDTO.getPower();
        // An empty image tag keeps the existing locate value. By contrast, imgPath below is
        // overwritten unconditionally with whatever the DTO holds.
        if (!StringUtils.isNull(tripHelperNoteDTO.getImgTag())) {
            this.locate = tripHelperNoteDTO.getImgTag();
        }
        this.imgPath = tripHelperNoteDTO.getImgPath();

        // The current photo is kept when the DTO carries none.
        if (tripHelperNoteDTO.getPhotoDto() != null) {
            photo = new SuitcaseImage(SuitcaseImage.moduleTypeNote, tripHelperNoteDTO.getPhotoDto());
        }
        this.version = tripHelperNoteDTO.getVersion();
        this.status = tripHelperNoteDTO.getStatus();
    }

    /**
     * Treats two entries as the same when comment, imgPath, postion and locate all match, with
     * null equal only to null. Version, status, type and ids are ignored. Any exception during the
     * comparison, such as one caused by a null argument, yields false.
     */
    public boolean isSame(TravelGalleryItem other) {
        try {
            if (!isSame(comment, other.comment)) {
                return false;
            }
            if (!isSame(imgPath, other.imgPath)) {
                return false;
            }
            if (postion != other.postion) {
                return false;
            }
            if (!isSame(locate, other.locate)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Two nulls match and a single null never matches; otherwise String.equals decides.
     */
    private boolean isSame(String value, String value1) {

        if (value == null && value1 == null) {
            return true;
        }
        if (value == null && value1 != null) {
            return false;
        }
        if (value != null && value1 == null) {
            return false;
        }

        return value.equals(value1);
    }

    /**
     * Copies only the editable content plus status. id, position, type and the sync ids stay as
     * they were.
     */
    public void updata(TravelGalleryItem gallery) {
        comment = gallery.comment;
        imgPath = gallery.imgPath;
        locate = gallery.locate;
        status = gallery.status;
    }

    /**
     * Holds the table name and column names. Each value equals the matching ValueObject table name
     * or FieldProp key, so renaming a column means changing both places; TRAVELGALLERY_POS
     * therefore keeps the spelling "postion".
     */
    public static final class Database {

        public static final String TB_TRAVELGALLERY = "TB_TravelGallery";

        public static final String TRAVELGALLERY_DAYID = "dayId";

        public static final String TRAVELGALLERY_TRAVELID = "travelId";

        public static final String TRAVELGALLERY_COMMENT = "comment";

        public static final String TRAVELGALLERY_IMGPATH = "imgPath";

        public static final String TRAVELGALLERY_LOCATE = "locate";

        public static final String TRAVELGALLERY_POS = "postion";

        public static final String TRAVELGALLERY_DAYINDEX = "tripDay";// 当前的天数

        public static final String TRAVELGALLERY_TYPE = "type";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay identical to the read order in the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeInt(this.dayId);
        dest.writeInt(this.travelId);
        dest.writeString(this.comment);
        dest.writeString(this.imgPath);
        dest.writeInt(this.type);
        dest.writeInt(this.postion);
        dest.writeString(this.locate);
        dest.writeInt(this.imgWidth);
        dest.writeInt(this.imgHeight);
        dest.writeString(this.time);
        dest.writeString(this.status);
        dest.writeString(this.serverId);
        dest.writeString(this.helperServerId);
        dest.writeInt(this.tripDay);
        dest.writeInt(this.version);
        dest.writeParcelable(this.photo, flags);
    }
}
