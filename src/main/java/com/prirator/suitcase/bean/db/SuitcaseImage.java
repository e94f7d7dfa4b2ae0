/*
 * Describes one image attached to a record of a suitcase module, stored in suitcase_image and
 * passed between components as a Parcelable. It can be built empty, from a module type alone, or
 * from a sync PhotoDTO. getModuleTableName maps module type constants to the owning table,
 * getDownloadUrl builds a signed download address, and getDownloadPath with getImgName give where
 * and under what name a download is saved. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.prirator.suitcase.bean.db;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;
import com.prirator.suitcase.common.util.Config;
import com.prirator.suitcase.sync.bean.PhotoDTO;

/**
 * 行李箱模块图片数据结构
 */
@ValueObject(tbName = SuitcaseImage.Database.TABLE_SUITCASE_IMAGE, dbIndexName = SuitcaseImage.Database.TABLE_INDEX)
public class SuitcaseImage extends Module implements Parcelable {
    /**
     * path, url and power start as empty strings, while status has no default and stays null until
     * set.
     */
    @FieldProp(keyName = SuitcaseImage.Database.COLUMN_PATH)
    public String path = "";
    @FieldProp(keyName = SuitcaseImage.Database.COLUMN_URL)
    public String url = "";
    @FieldProp(keyName = SuitcaseImage.Database.COLUMN_POWER)
    public String power = "";
    /**
     * Holds one of the moduleType constants declared below and is stored under the ascription-type
     * column, whose value is moduleType.
     */
    @FieldProp(keyName = SuitcaseImage.Database.COLUMN_ASCRIPTION_TYPE)
    public int moduleType;
    @FieldProp(keyName = SuitcaseImage.Database.COLUMN_SERVICE_ID)
    public int serviceId;
    @FieldProp(keyName = SuitcaseImage.Database.COLUMN_FRAME_ID)
    public int frameId;
    @FieldProp(keyName = SuitcaseImage.Database.COLUMN_ASCRIPTION_ID)
    public int moduleId;
    @FieldProp(keyName = SuitcaseImage.Database.COLUMN_STATUS)
    public String status;
    @FieldProp(keyName = SuitcaseImage.Database.COLUMN_NEED_DOWNLOAD)
    public int needDownload;
    @FieldProp(keyName = SuitcaseImage.Database.COLUMN_NEED_UPLOAD)
    public int needUpload;
    @FieldProp(keyName = SuitcaseImage.Database.COLUMN_USER_ID)
    public int userId;

    public SuitcaseImage() {
    }

    /**
     * 出行助手
     */
    public static final int moduleTypeTripHelper = 1;
    /**
     * 景点
     */
    public static final int moduleTypeViewSpot = 2;
    /**
     * 酒店
     */
    public static final int moduleTypeHotel = 3;
    /**
     * 提醒备忘录
     */
    public static final int moduleTypeWarn = 4;

    /**
     * 游行记
     */
    public static final int moduleTypeNote = 5;

    /**
     * 出差报销单
     */
    public static final int moduleTypeTripBill = 6;
    /**
     * 账单
     */
    public static final int moduleTypeTallyNote = 7;

    /**
     * 获取数据库表名称
     *
     * @param type 模块类型
     * @return 表名称
     */
    public static String getModuleTableName(int type) {
        // Example: type 7 gives TB_AccountItem and type 1 gives the TravelAssistantItem table
        // constant. Unknown values, including 0 left by the no-argument constructor, fall through
        // to the empty string.
        switch (type) {
            case moduleTypeTallyNote:
                return "TB_AccountItem";
            case moduleTypeTripHelper:
                return TravelAssistantItem.Database.TB_TRAVELASSISTANT;
            case moduleTypeTripBill:
                return "TB_TravelBill";
            case moduleTypeViewSpot:
                return "TB_ViewedSpot";
            case moduleTypeNote:
                return "TB_TravelGallery";
            case moduleTypeHotel:
                return "TB_Hoteled";
            case moduleTypeWarn:
                return "TB_NoteWarn";
        }
        return "";
    }

    public SuitcaseImage(int moduleType, PhotoDTO photoDTO) {
        this.moduleType = moduleType;
        // The picture id arrives as a string and must parse as an int, otherwise Integer.parseInt
        // throws NumberFormatException and no object is built.
        serviceId = Integer.parseInt(photoDTO.getPicId());
        power = photoDTO.getPower();
    }

    public SuitcaseImage(int moduleType) {
        this.moduleType = moduleType;
    }

    public String getDownloadUrl() {
        StringBuffer sbUrl = null;
        try {
            // Every call overwrites the url field with the bare address keyed by serviceId, while
            // the returned string also carries uid, sig and ts.
            url = "http://api.example/datasync/picDownload?picId=" + serviceId;
            long ts = System.currentTimeMillis();
            // The signature is Config.toMd5 of a fixed prefix joined with the current
            // milliseconds, and that same ts goes into the query, so each call yields a fresh
            // signature.
            String sig = "suitcase:::<SIGN_SECRET>:::" + ts;
            sig = Config.toMd5(sig);
            sbUrl = new StringBuffer(url);
            sbUrl.append("&uid=" + "suitcase");
            sbUrl.append("&sig=" + sig);
            sbUrl.append("&ts=" + ts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When an exception occurs before sbUrl is built, the method returns an empty string
        // rather than null.
        return sbUrl == null ? "" : sbUrl.toString();
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Reads in exactly the order writeToParcel writes, so any change must be made in both places.
     * The inherited id is not parceled, so a restored object keeps -1.
     */
    protected SuitcaseImage(Parcel in) {
        frameId = in.readInt();
        moduleType = in.readInt();
        moduleId = in.readInt();
        status = in.readString();
        needDownload = in.readInt();
        needUpload = in.readInt();
        serviceId = in.readInt();
        userId = in.readInt();
        path = in.readString();
        url = in.readString();
        power = in.readString();
    }

    public static final Creator<SuitcaseImage> CREATOR = new Creator<SuitcaseImage>() {
        @Override
        public SuitcaseImage createFromParcel(Parcel in) {
            return new SuitcaseImage(in);
        }

        @Override
        public SuitcaseImage[] newArray(int size) {
            return new SuitcaseImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(frameId);
        dest.writeInt(moduleType);
        dest.writeInt(moduleId);
        dest.writeString(status);
        dest.writeInt(needDownload);
        dest.writeInt(needUpload);
        dest.writeInt(serviceId);
        dest.writeInt(userId);
        dest.writeString(path);
        dest.writeString(url);
        dest.writeString(power);
    }

    /**
     * 下载图片的存储路径
     */
    public String getDownloadPath() {
        // Example: moduleType 3 gives the external storage directory followed by /suitcase/img/3.
        // The directory is not created here.
        String appPath = Environment.getExternalStorageDirectory() + "/suitcase";
        String imgPath = "/img/" + moduleType;
        return appPath + imgPath;
    }

    /**
     * 自定义图片名
     */
    public String getImgName() {
        // Example: moduleId 12 with power p yields 12_p_ followed by the current milliseconds and
        // .jpg. Each call returns a different name, so the value should be kept after it is first
        // used.
        String imgName = moduleId + "_" + power + "_" + System.currentTimeMillis() + ".jpg";
        return imgName;
    }

    /**
     * COLUMN_ASCRIPTION_TYPE and COLUMN_ASCRIPTION_ID map to the moduleType and moduleId columns.
     */
    public static final class Database {
        public static final String TABLE_SUITCASE_IMAGE = "suitcase_image";
        public static final String TABLE_INDEX = "suitcase_image_index";

        public static final String COLUMN_PATH = "path";
        public static final String COLUMN_URL = "url";
        public static final String COLUMN_POWER = "power";
        public static final String COLUMN_ASCRIPTION_TYPE = "moduleType";
        public static final String COLUMN_ASCRIPTION_ID = "moduleId";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_SERVICE_ID = "serviceId";
        public static final String COLUMN_NEED_DOWNLOAD = "needDownload";
        public static final String COLUMN_NEED_UPLOAD = "needUpload";
        public static final String COLUMN_FRAME_ID = "frameId";
        public static final String COLUMN_USER_ID = "userId";
    }
}
