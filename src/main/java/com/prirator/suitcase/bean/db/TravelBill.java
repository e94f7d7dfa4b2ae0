/*
 * Holds one trip record stored in the TB_TravelBill table, mapped field by field through FieldProp
 * key names, and passes it between Android components as a Parcelable. Server data enters through
 * convert, which fills the fields from a TripBillDTO. copy and isSame let callers overwrite one
 * local record with another and detect whether user-visible content changed. The cover image comes
 * from either an attached SuitcaseImage or the billPic path, and getShowImgPath picks between
 * them. The sync layer reads the record's version through getCurrentVersion.
 */
package com.prirator.suitcase.bean.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;
import com.prirator.suitcase.sync.bean.TripBillDTO;

@ValueObject(tbName = "TB_TravelBill")
public class TravelBill extends Module implements SyncVersionProtocol, Parcelable {

    @FieldProp(keyName = "billName")
    public String billName = "";// 标题

    @FieldProp(keyName = "billPic")
    public String billPic = "";// 行程封面本地路径

    @FieldProp(keyName = "peopleNum")
    public String peopleNum = "";// 同行人数量

    @FieldProp(keyName = "startDate")
    public String startDate = "";// 出发时间

    @FieldProp(keyName = "endDate")
    public String endDate = "";// 行程结束时间

    @FieldProp(keyName = "money")
    public String money = "0.00";// 预算

    @FieldProp(keyName = "travelLine")
    public String travelLine = "";// 线路字符串（逗号分隔）

    @FieldProp(keyName = "serverId")
    public String serverId = "";// 服务器id

    /**
     * getCurrentVersion returns this value, and convert and copy overwrite it.
     */
    @FieldProp(keyName = "version")
    public int version = 0;// 行程的版本

    @FieldProp(keyName = "userId")
    public String userId = "";// 行程所属用户id

    @FieldProp(keyName = "status")
    public String status = "";// 状态

    /** 是否为新建的行程 */
    @FieldProp(hide = true, skip = true)
    private String isAdd = "1";

    /** 是否选中该行程 */
    @FieldProp(hide = true, skip = true)
    private String isSelected = "0";

    @FieldProp(keyName = "createDate")
    public String createDate;// 行程创建的日期

    @FieldProp(dbField = false, hide = true, skip = true)
    public String time;// 格式化后的日期

    /**
     * Has no FieldProp annotation. It travels through the Parcel and is set by convert, but copy
     * leaves it unchanged.
     */
    private SuitcaseImage coverImg;// 封面图的model

    public static final Parcelable.Creator<TravelBill> CREATOR = new Creator<TravelBill>() {

        @Override
        public TravelBill createFromParcel(Parcel source) {
            return new TravelBill(source);
        }

        @Override
        public TravelBill[] newArray(int size) {
            return new TravelBill[size];
        }
    };

    public TravelBill() {

    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one must be mirrored in the other, or every later value lands in the wrong field.
     */
    protected TravelBill(Parcel in) {
        this.id = in.readInt();
        this.createDate = in.readString();
        this.billName = in.readString();
        this.billPic = in.readString();
        this.peopleNum = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.money = in.readString();
        this.travelLine = in.readString();
        this.serverId = in.readString();
        this.version = in.readInt();
        this.userId = in.readString();
        this.status = in.readString();
        this.isAdd = in.readString();
        this.isSelected = in.readString();
        this.time = in.readString();
        this.coverImg = in.readParcelable(SuitcaseImage.class.getClassLoader());
    }

    public void setCoverImg(SuitcaseImage coverImg) {
        this.coverImg = coverImg;
    }

    /**
     * Prefers the attached cover image's path, then falls back to billPic. Returns an empty string
     * when both are absent or empty.
     */
    public String getShowImgPath() {
        if (coverImg != null && StringUtils.isNotNull(coverImg.path)) {
            return coverImg.path;
        }
        if (StringUtils.isNotNull(billPic)) {
            return billPic;
        }
        return "";
    }

    public String getShowImgUri() {
        return "file://" + getShowImgPath();
    }

    public SuitcaseImage getCoverImg() {
        return coverImg;
    }

    public boolean isSelected() {
        // Only the exact string "1" counts as true; null or any other value reads as false.
        if ("1".equals(isSelected)) {
            return true;
        }
        return false;
    }

    public void setSelected(boolean selected) {
        // Encodes the flag as "1" or "0" so that isSelected reads it back correctly.
        isSelected = selected ? "1" : "0";
    }

    public boolean isAdd() {
        if ("1".equals(isAdd)) {
            return true;
        }
        return false;
    }

    public void setAdd(boolean add) {
        isAdd = add ? "1" : "0";
    }


    /**
     * Overwrites the trip's content and sync fields from the given bill. It leaves id, status,
     * isAdd, isSelected, time and coverImg as they were.
     */
    public void copy(TravelBill travelBill) {
        createDate = travelBill.createDate;
        this.billName = travelBill.billName;
        this.billPic = travelBill.billPic;
        this.startDate = travelBill.startDate;
        this.endDate = travelBill.endDate;
        this.money = travelBill.money;
        this.travelLine = travelBill.travelLine;
        this.peopleNum = travelBill.peopleNum;
        this.userId = travelBill.userId;
        this.version = travelBill.version;
        this.serverId = travelBill.serverId;
    }

    /**
     * Compares only the fields a user edits and ignores id, version, serverId, userId and status.
     * The string fields are compared with equals on this object's values, so they must be non-null
     * here. Cover images match when both are absent or when their paths are equal.
     */
    public boolean isSame(TravelBill bill) {

        if (!billName.equals(bill.billName))
            return false;
        if (!billPic.equals(bill.billPic))
            return false;
        if (!startDate.equals(bill.startDate))
            return false;
        if (!endDate.equals(bill.endDate))
            return false;
        if (!money.equals(bill.money))
            return false;
        if (!travelLine.equals(bill.travelLine))
            return false;
        if (!peopleNum.equals(bill.peopleNum))
            return false;
        if (coverImg == null && bill.coverImg != null)
            return false;
        if (coverImg != null && bill.coverImg == null)
            return false;

        if (coverImg != null && bill.coverImg != null) {
            return coverImg.path.equals(bill.coverImg.path);
        }

        return true;
    }

    /**
     * 将服务端的数据对象转换为本地数据对象
     */
    public void convert(TripBillDTO tripBillDTO) {
        // The server's billId becomes the local serverId.
        this.serverId = tripBillDTO.getBillId();
        this.billName = tripBillDTO.getTitle();
        this.peopleNum = String.valueOf(tripBillDTO.getQuantity());
        // Routes arrive separated by "|||". Without commas, each route is a single name, so
        // "A|||B" becomes "A,B". With commas, each route is a comma pair and only its second part
        // is kept: "1,A|||2,B" becomes "1,A;2,B", splits into two entries, and appends "A,B" to
        // travelLine.
        if (!StringUtils.isNull(tripBillDTO.getCityRoutes())) {
            // 根据","分割
            if (!tripBillDTO.getCityRoutes().contains(",")) {
                this.travelLine = tripBillDTO.getCityRoutes()
                        .replace("|||", ",");
            } else {
                String[] temp = tripBillDTO.getCityRoutes().replace("|||", ";")
                        .split(";");
                for (int i = 0, j = temp.length; i < j; i++) {
                    String[] subTemp = temp[i].split(",");
                    this.travelLine += subTemp[1] + (i == j - 1 ? "" : ",");
                }
            }

        }
        // An existing cover image is kept when the DTO carries no photo.
        if (tripBillDTO.getPhotoDto() != null) {
            coverImg = new SuitcaseImage(SuitcaseImage.moduleTypeTripBill, tripBillDTO.getPhotoDto());
        }
        this.startDate = tripBillDTO.getStartDate();
        this.endDate = tripBillDTO.getEndDate();
        this.version = tripBillDTO.getVersion();
        this.status = tripBillDTO.getStatus();
        // The owner comes from the userId saved in shared preferences, not from the DTO, and
        // defaults to an empty string.
        this.userId = SharedPreferenceUtil.getString("userId", "");
    }


    @Override
    public int getCurrentVersion() {
        return version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay identical to the read order in the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.billName);
        dest.writeString(this.billPic);
        dest.writeString(this.peopleNum);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.money);
        dest.writeString(this.travelLine);
        dest.writeString(this.serverId);
        dest.writeInt(this.version);
        dest.writeString(this.userId);
        dest.writeString(this.status);
        dest.writeString(this.isAdd);
        dest.writeString(this.isSelected);
        dest.writeString(this.time);
        dest.writeParcelable(this.coverImg, flags);
    }

}
