/*
 * Represents one expense record stored in TB_AccountItem through the FieldProp and ValueObject
 * annotations, and can be passed between components as a Parcelable. It is filled either by copy
 * from another item or by convert from a TallyBookDTO. Its Parcel constructor and writeToParcel
 * must read and write the fields in the same order.
 */
package com.prirator.suitcase.bean.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirator.suitcase.bean.share.MoneyList;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.sync.bean.TallyBookDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@ValueObject(dbIndexName = "accountindex", tbName = "TB_AccountItem")
public class AccountItem extends Module implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;
    /**
     * Android recreates items through this CREATOR, which delegates to the Parcel constructor.
     */
    public static final Creator<AccountItem> CREATOR = new Creator<AccountItem>() {
        public AccountItem createFromParcel(Parcel in) {
            return new AccountItem(in);
        }

        public AccountItem[] newArray(int size) {
            return new AccountItem[size];
        }
    };
    /**
     * Marked dbField = false, so it is not a table column, yet it is still written to and read
     * from the Parcel.
     */
    @FieldProp(dbField = false, excelField = "消费类型", skip = true, hide = true)
    public String accounttypeName;
    @FieldProp(excelField = "金额", keyName = "money")
    public String money = "0.00";
    @FieldProp(excelField = "币种", keyName = "moneyName")
    public String moneyName = "人民币";
    @FieldProp(dbIndex = true, excelField = "日期", keyName = "date")
    public String date;
    @FieldProp(excelField = "备注", keyName = "remark")
    public String remark = "";
    @FieldProp(dbIndex = true, excelField = "消费人", keyName = "member")
    public String member = "本人";
    @FieldProp(keyName = "moneyMark")
    public String moneyMark = "¥";
    @FieldProp(dbIndex = true, keyName = "accountType")
    public String accountType = "0";
    @FieldProp(keyName = "picinfo")
    public String picinfo = "";// 图片的本地地址
    @FieldProp(keyName = "picstatus")
    public String picstatus = ":: ";// 图片状态
    @FieldProp(keyName = "serverId")
    public String serverId = "";
    @FieldProp(keyName = "version")
    public int version = 0;
    @FieldProp(dbField = false, skip = true, hide = true)
    public String time;
    @FieldProp(keyName = "userId")
    public String userId = "";
    @FieldProp(keyName = "status")
    public String status = "";
    /**
     * Nested items of the same type, flagged skip and hide, and carried through the Parcel with
     * writeList and readList.
     */
    @FieldProp(skip = true, hide = true)
    public ArrayList<AccountItem> moneyList = new ArrayList<AccountItem>();
    private List<SuitcaseImage> photos;

    public void setPhotos(List<SuitcaseImage> photos) {
        this.photos = photos;
    }

    public List<SuitcaseImage> getPhotos() {
        return photos;
    }

    /**
     * When StringUtils.isNull reports member missing, the getter writes "本人" back into the field,
     * so reading it can change the object.
     */
    public String getMember() {
        if (StringUtils.isNull(member)) {
            member = "本人";
        }
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public AccountItem() {

    }

    /**
     * Reads values in exactly the order writeToParcel writes them; adding or moving a field on one
     * side only shifts every later value. moneyList is created first because readList fills an
     * existing list.
     */
    protected AccountItem(Parcel in) {
        this.id = in.readInt();
        this.accounttypeName = in.readString();
        this.money = in.readString();
        this.moneyName = in.readString();
        this.date = in.readString();
        this.remark = in.readString();
        this.member = in.readString();
        this.moneyMark = in.readString();
        this.accountType = in.readString();
        this.picinfo = in.readString();
        this.picstatus = in.readString();
        this.serverId = in.readString();
        this.version = in.readInt();
        this.userId = in.readString();
        this.status = in.readString();
        this.time = in.readString();
        this.moneyList = new ArrayList<AccountItem>();
        in.readList(this.moneyList, AccountItem.class.getClassLoader());
        this.photos = in.createTypedArrayList(SuitcaseImage.CREATOR);
    }

    /**
     * Returns true unless both the currency symbol and the money text match. The comparison is
     * textual, so "5.00" and "5.0" count as different. This item's moneyMark and money must be
     * non-null.
     */
    public boolean needCalc(AccountItem accountItem) {
        return !(moneyMark.equals(accountItem.moneyMark) && (money.equals(accountItem.money)));
    }

    /**
     * Copies the stored values but leaves id, accounttypeName, time, moneyList and photos
     * untouched, so the target keeps its own identity and attachments.
     */
    public void copy(AccountItem item) {
        this.date = item.date;
        this.moneyName = item.moneyName;
        this.moneyMark = item.moneyMark;
        this.remark = item.remark;
        this.accountType = item.accountType;
        this.money = item.money;
        this.picinfo = item.picinfo;
        this.picstatus = item.picstatus;
        this.member = item.member;
        this.serverId = item.serverId;
        this.version = item.version;
        this.userId = item.userId;
        this.status = item.status;
    }

    /**
     * Looks up the currency twice with the same id to fill both name and symbol. Amounts are
     * reformatted to two decimals with Locale.US, so "12.5" becomes "12.50", and a non-numeric
     * amount makes parseDouble throw. photos is replaced only when the DTO has pictures. userId
     * comes from the locally saved "userId", not from the DTO.
     */
    public void convert(TallyBookDTO bookDto) {
        this.serverId = bookDto.getTallyId();
        this.moneyName = MoneyList.getMoneyWithId(bookDto.getCurrency()).name;
        this.moneyMark = MoneyList.getMoneyWithId(bookDto.getCurrency()).symbol;
        this.remark = bookDto.getRemark();
        this.accountType = bookDto.getConsumptionType();
        if (!StringUtils.isNull(bookDto.getConsumptionAmount())) {
            this.money = String.format(Locale.US, "%.2f",
                    Double.parseDouble(bookDto.getConsumptionAmount()));
        }
        if (!ListUtils.isEmpty(bookDto.getPhotoDtoList())) {
            photos = new ArrayList<SuitcaseImage>();
            for (int i = 0; i < bookDto.getPhotoDtoList().size(); i++) {
                SuitcaseImage image = new SuitcaseImage(
                        SuitcaseImage.moduleTypeTallyNote, bookDto.getPhotoDtoList().get(
                                i));
                photos.add(image);
            }
        }
        this.member = bookDto.getConsumerName();
        this.version = bookDto.getVersion();
        this.status = bookDto.getStatus();
        this.date = bookDto.getConsumptionDate();
        this.userId = SharedPreferenceUtil.getString("userId", "");
    }

    /**
     * Two items are equal only when this id is not -1 and both ids match. The argument is cast to
     * Module without a type check.
     */
    @Override
    public boolean equals(Object o) {
        return (this.id != -1) && (((Module) o).id == (id));
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order mirrors the Parcel constructor; photos goes last as a typed list, which is
     * read back with SuitcaseImage.CREATOR.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.accounttypeName);
        dest.writeString(this.money);
        dest.writeString(this.moneyName);
        dest.writeString(this.date);
        dest.writeString(this.remark);
        dest.writeString(this.member);
        dest.writeString(this.moneyMark);
        dest.writeString(this.accountType);
        dest.writeString(this.picinfo);
        dest.writeString(this.picstatus);
        dest.writeString(this.serverId);
        dest.writeInt(this.version);
        dest.writeString(this.userId);
        dest.writeString(this.status);
        dest.writeString(this.time);
        dest.writeList(this.moneyList);
        dest.writeTypedList(this.photos);
    }
}
