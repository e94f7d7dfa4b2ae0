/*
 * Keeps one user's profile as public fields with non-null defaults (empty strings, gender 3, zero
 * for the other ints), so a fresh instance reads as an unset profile rather than as nulls. Beyond
 * plain accessors it derives display values (a name to show and a head picture address), compares
 * the fields the information page edits, copies another user and writes itself to and from a
 * Parcel. isFollower and time are both marked dbField = false; isFollower still travels through
 * copy and the parcel, while time takes part in neither.
 */
package com.prirator.suitcase.bean.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

import java.io.File;

/**
 * 用户信息: the logged-in user stored in TB_UserInfo (column names as in login.constant.Constant
 * .Database), and other users as the user center's responses return them. Parcelable so it can
 * travel between the login pages and the user center.
 */
@ValueObject(tbName = "TB_UserInfo")
public class UserInfo extends Module implements Parcelable {
    // 用户id
    @FieldProp(keyName = "userId")
    public String userId = "";
    // 登录令牌
    @FieldProp(keyName = "token")
    public String token = "";
    // 昵称
    @FieldProp(keyName = "nickName")
    public String nickName = "";
    // 服务器上的头像地址
    @FieldProp(keyName = "picUrl")
    public String picUrl = "";
    // 本地缓存的头像路径
    @FieldProp(keyName = "localUrl")
    public String localUrl = "";
    // 手机号
    @FieldProp(keyName = "mobile")
    public String mobile = "";
    // 邮箱
    @FieldProp(keyName = "email")
    public String email = "";
    // 密码
    @FieldProp(keyName = "password")
    public String password = "";
    // 所在地
    @FieldProp(keyName = "addr")
    public String addr = "";
    // 性别：0男，1女，2其他，3未设置
    @FieldProp(keyName = "gender")
    public int gender = 3;
    // 所在地城市id
    @FieldProp(keyName = "addrId")
    public int addrId;
    // 来源：0本应用注册，1-3第三方登录
    @FieldProp(keyName = "userSrc")
    public int userSrc;
    // 当前用户是否关注了该用户：1已关注；只来自服务器，不存库
    @FieldProp(dbField = false, skip = true)
    public int isFollower;
    // 时间戳列（库中time列）读回时的落点，不单独写入
    @FieldProp(dbField = false, skip = true)
    public String time;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAddrId() {
        return addrId;
    }

    public void setAddrId(int addrId) {
        this.addrId = addrId;
    }

    public int getUserSrc() {
        return userSrc;
    }

    public void setUserSrc(int userSrc) {
        this.userSrc = userSrc;
    }

    public int getIsFollower() {
        return isFollower;
    }

    public void setIsFollower(int isFollower) {
        this.isFollower = isFollower;
    }

    /**
     * The name to show: the nickname, or the mobile number and then the email when it is empty.
     */
    public String getNickNameShow() {
        // Null and empty both count as missing; for example nickName "" with mobile "555" returns
        // "555" and the email is never looked at.
        if (!isEmpty(nickName)) {
            return nickName;
        }
        if (!isEmpty(mobile)) {
            return mobile;
        }
        // Gives "" rather than null when all three are missing, so the result can be shown
        // directly.
        return isEmpty(email) ? "" : email;
    }

    /**
     * Where to load the head picture from: the cached local file as a file:// address while it
     * exists, otherwise picUrl as the server gave it.
     */
    public String getHeadUrlLoad() {
        // The file is checked on every call, so a cached file deleted later makes this fall back
        // to picUrl; isEmpty runs first so new File is never given a null path.
        if (!isEmpty(localUrl) && new File(localUrl).exists()) {
            return "file://" + localUrl;
        }
        // May be empty, its default, or null if it was set so; it is returned unchecked.
        return picUrl;
    }

    /**
     * Whether the fields the information page edits (nickname, gender, place, mobile, email) are
     * equal to those of the other user.
     */
    public boolean isSame(UserInfo other) {
        // A null other is never the same, even when every field of this user still holds its
        // default.
        if (other == null) {
            return false;
        }
        // Strings compare by content, with null equal only to null, so null and "" differ; userId,
        // token, password, both picture fields and userSrc are not compared.
        return equal(nickName, other.nickName) && gender == other.gender && addrId == other.addrId
                && equal(addr, other.addr) && equal(mobile, other.mobile) && equal(email, other.email);
    }

    /**
     * Copies every field of the other user, the table id included.
     */
    public void copy(UserInfo other) {
        // Reads other's fields directly, so a null other throws NullPointerException; time is the
        // one field left as it was.
        this.id = other.id;
        this.userId = other.userId;
        this.token = other.token;
        this.nickName = other.nickName;
        this.picUrl = other.picUrl;
        this.localUrl = other.localUrl;
        this.mobile = other.mobile;
        this.email = other.email;
        this.password = other.password;
        this.addr = other.addr;
        this.gender = other.gender;
        this.addrId = other.addrId;
        this.userSrc = other.userSrc;
        this.isFollower = other.isFollower;
    }

    /**
     * Unlike BaseStringUtils.isNull, whitespace and the text "null" count as present here.
     */
    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in CREATOR exactly: id, then nine strings, then
        // four ints; a new field has to go into the same position in both.
        dest.writeInt(id);
        dest.writeString(userId);
        dest.writeString(token);
        dest.writeString(nickName);
        dest.writeString(picUrl);
        dest.writeString(localUrl);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(addr);
        dest.writeInt(gender);
        dest.writeInt(addrId);
        dest.writeInt(userSrc);
        // time is not written, so a copy rebuilt from the parcel has time null.
        dest.writeInt(isFollower);
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            // The no-argument constructor supplies the defaults, which the reads below then
            // overwrite for every parcelled field.
            UserInfo user = new UserInfo();
            user.id = source.readInt();
            user.userId = source.readString();
            user.token = source.readString();
            user.nickName = source.readString();
            user.picUrl = source.readString();
            user.localUrl = source.readString();
            user.mobile = source.readString();
            user.email = source.readString();
            user.password = source.readString();
            user.addr = source.readString();
            user.gender = source.readInt();
            user.addrId = source.readInt();
            user.userSrc = source.readInt();
            user.isFollower = source.readInt();
            return user;
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
