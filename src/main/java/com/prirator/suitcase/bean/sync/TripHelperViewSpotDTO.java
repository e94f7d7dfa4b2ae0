/*
 * Turns one visited-spot record into upload form data. convert copies a ViewedSpotItem into the
 * fields and normalizes its status; for anything but a delete it also builds photoDtoList, with
 * Base64 file contents, from the item's comma-separated image paths and colon-separated picture
 * statuses. buildRequestParams then walks the declared fields by reflection and writes each value
 * into RequestParams under a key made from the field's @FieldProp prefix, the record index and the
 * field name. It sends only what convert or the setters have put in the fields. getCurrentVersion
 * exposes version through SyncVersionProtocol.
 */
package com.prirator.suitcase.bean.sync;

import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.bean.share.MoneyList;
import com.prirator.suitcase.business.excel.FileUtil;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.List;

/**
 * 游玩景点
 * 
 * @ClassName: TripHelperViewSpotDTO
 *
 */
public class TripHelperViewSpotDTO implements SyncVersionProtocol {

    /**
     * Marked hide, so buildRequestParams skips it; convert reads the item's own imgPath, not this
     * field.
     */
    @FieldProp(hide = true, skip = true)
    private String imgPath; // 图片地址
    // 景点信息描述
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private String name;
    /**
     * This and the other plain fields below are sent as tripViewspotUploadDtoList[index].<field
     * name> and only when non-empty, so renaming a field changes the key the server receives.
     */
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private int locKey;
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private String locName;
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private String address;
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private String longitude;
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private String latitude;
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private String currency;
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private String currencyName;
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private int power;
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private int tripDay;
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private String tripDate;
    // 图片数组
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList", type = "list")
    private List<PhotoResDTO> photoDtoList;
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private String helperId; // 自己的专属
    /**
     * Set from the item's serverId, so it stays empty for a record the server has not stored yet,
     * and then no key is written for it.
     */
    @FieldProp(hasPrefix = true, needUpLoadNull = false, prefix = "tripViewspotUploadDtoList")
    private String helperSpotId; // 服务器返回的id ，更新的时候需要填写
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private String clientId; // 传clientId的
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private int viewspotId;
    // 外部景点id
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private String tcvsId;
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private String price;
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private String quantity; // 游玩人数
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private String status; // 创建1/修改2/删除状态3
    /**
     * Returned by getCurrentVersion; convert does not set it for a deleted record, so a new object
     * keeps 0 there.
     */
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private int version; // 版本号 //底层提供版本号
    @FieldProp(hasPrefix = true, prefix = "tripViewspotUploadDtoList")
    private String userId;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLocKey() {
        return locKey;
    }

    public void setLocKey(int locKey) {
        this.locKey = locKey;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getTripDay() {
        return tripDay;
    }

    public void setTripDay(int tripDay) {
        this.tripDay = tripDay;
    }

    public String getTripDate() {
        return tripDate;
    }

    public void setTripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    public List<PhotoResDTO> getPhotoDtoList() {
        return photoDtoList;
    }

    public void setPhotoDtoList(List<PhotoResDTO> photoDtoList) {
        this.photoDtoList = photoDtoList;
    }

    public String getHelperId() {
        return helperId;
    }

    public void setHelperId(String helperId) {
        this.helperId = helperId;
    }

    public String getHelperSpotId() {
        return helperSpotId;
    }

    public void setHelperSpotId(String helperSpotId) {
        this.helperSpotId = helperSpotId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getViewspotId() {
        return viewspotId;
    }

    public void setViewspotId(int viewspotId) {
        this.viewspotId = viewspotId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 将ViewedSpotItem对象转换 TripHelperViewSpotDTO dto
     * 
     * @param item
     *            景点对象
     * @param userId
     *            用户id
     */
    public void convert(ViewedSpotItem item, String userId) {
        this.status = StringUtils.isNull(item.status) ? "1" : item.status;// 没有状态的设为1
        // 没有服务器id,修改状态的,转换成1
        if (StringUtils.isNull(item.serverId) && "2".equals(this.status)) {
            // An update needs a server id to target, so without one the record goes up as a
            // create: status 2 with a null serverId becomes 1.
            this.status = "1";
        }
        // 必填项,如果没有填写,就不改被修改
        this.userId = userId;
        // The identity fields are set before the delete check so that a delete still carries the
        // ids and tripDay needed to find the record.
        this.helperSpotId = item.serverId; // 更新要使用
        this.viewspotId = item.spotId; // 景点id
        this.tcvsId = item.tongchenvsid; // 外部景点id
        // After convert, tcvsId is never null.
        if (tcvsId == null)
            tcvsId = "";
        this.helperId = item.helperServerId; // 助手服务器id ,便于更新
        this.clientId = String.valueOf(item.id); // 助手客户端id ,便于更新
        this.tripDay = item.tripDay; // 游玩第几天 ,便于更新
        // For status 3 the method returns here, so the name, price, version, photos and other
        // content fields keep their earlier values (null or 0 on a new object).
        if ("3".equals(this.status))// 删除状态,不设置内容
            return;
        this.name = item.name;
        this.locKey = item.locKey;
        this.locName = item.locName;
        this.address = item.address;
        this.longitude = item.getLongitude();
        this.latitude = item.getLatitude();
        this.price = item.getPrice();
        // Currency goes up as the text of the money id that MoneyList returns for the item's
        // currency name.
        this.currency = String.valueOf(MoneyList.getMoney(item.currencyName).moneyid);
        this.currencyName = item.currencyName;
        this.power = item.position;
        this.quantity = item.getPeopleNumStr();
        this.version = item.version;

        // A null path list becomes empty text so the split below has a string to work on.
        if (item.imgPath == null) {
            item.imgPath = "";
        }
        if (item.picstatus == null) {
            // A null picture status becomes "::", which split(":") turns into an empty array
            // because String.split drops trailing empty strings; that empty array triggers the
            // fill-in step below.
            item.picstatus = "::";
        }
        // Paths and status entries are matched by position, so entry i of picstatus describes path
        // i.
        String[] imgPathArray = item.imgPath.split(",");
        photoDtoList = new ArrayList<PhotoResDTO>();

        // 将状态数组化
        String[] st = item.picstatus.split(":");
        // With no status entries but some paths, every path is treated as new: imgPath
        // "a.jpg,b.jpg" with a null picstatus gives st = ["1", "1"].
        if (st.length == 0 && imgPathArray.length != 0) {
            st = new String[imgPathArray.length];
            for (int i = 0; i < imgPathArray.length; i++) {
                st[i] = "1";
            }
        }
        // The status entries, not the paths, decide how many photos are considered.
        for (int i = 0; i < st.length; i++) {
            PhotoResDTO photo = new PhotoResDTO();
            // Power is the 1-based position: entry 0 gets "1".
            photo.setPower(String.valueOf(i + 1));
            // A photo is new when its status is 1, or when its status is empty, a non-empty path
            // exists at that index and the spot has no server id. For example, "1::3" splits into
            // ["1", "", "3"], and the middle entry counts as new only under those conditions.
            if ("1".equals(st[i])
                    || (XYZUtils.isEmpty(st[i]) && imgPathArray.length > i && !XYZUtils.isEmpty(imgPathArray[i])
                            && XYZUtils.isEmpty(item.serverId))) {
                photo.setStatus("1");
            } else if ("2".equals(st[i])) {
                // 如果图片的状态是修改的，但是服务器id不存在，则在服务器端属于新增
                photo.setStatus(StringUtils.isNull(item.serverId) ? "1" : "2");
            } else if ("3".equals(st[i])) {
                photo.setStatus("3");
            } else {
                // Any other status, including an empty one that fails the test above, leaves the
                // photo out entirely.
                continue;
            }
            if ("1".equals(photo.getStatus()) || "2".equals(photo.getStatus())) {
                try {
                    // New and changed photos must carry the file as Base64. An empty result or any
                    // exception, including an index past the end of imgPathArray, drops the photo
                    // instead of sending it without content.
                    String content = FileUtil.encodeBase64File(imgPathArray[i]);
                    if (!StringUtils.isNull(content)) {
                        photo.setContent(content);
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    continue;
                }
                photoDtoList.add(photo);
            } else {
                // A deleted photo needs only its position and status, so it is added without
                // content.
                photoDtoList.add(photo);
            }

        }
    }

    /**
     * Writes this record as entry index of the tripViewspotUploadDtoList array; keys from
     * different records are kept apart only by index, so each record in one request needs its own
     * index.
     */
    public void buildRequestParams(RequestParams params, Integer index) throws IllegalAccessException,
            IllegalArgumentException {
        // 使用反射技术得到数据库对象的所有字段
        Field[] fields = this.getClass().getDeclaredFields();
        // 开启字段访问权限
        AccessController.doPrivileged(new PrivilegedAction<Void>() {
            public Void run() {
                // The fields are private, so access must be switched on before field.get below,
                // which would otherwise throw IllegalAccessException.
                AccessibleObject.setAccessible(fields, true);
                return null; // nothing to return
            }
        });
        for (Field field : fields) {
            String name = null;
            String prefix = null;
            String type = null;
            // type() is read before prop is checked for null, so every declared field must carry
            // @FieldProp.
            type = field.getAnnotation(FieldProp.class).type();
            FieldProp prop = field.getAnnotation(FieldProp.class);
            if (prop != null && prop.hide())
                continue;
            boolean hasPrefix = field.getAnnotation(FieldProp.class).hasPrefix();
            boolean needUpLoadNull = field.getAnnotation(FieldProp.class).needUpLoadNull();
            prefix = prop.prefix();
            name = field.getName();
            // The outer test admits a field with needUpLoadNull or a non-empty value, but a plain
            // field is written only when the inner test also finds it non-empty.
            if (needUpLoadNull || !XYZUtils.isEmpty(field.get(this))) {
                if ("list".equals(type)) {
                    if (this.photoDtoList != null) {
                        for (int j = 0; j < this.photoDtoList.size(); j++) {
                            // Each photo writes its own keys under
                            // tripViewspotUploadDtoList[index] with its position j, so index 0 and
                            // j 1 nest the second photo inside record 0.
                            this.photoDtoList.get(j).buildRequestParams(params, j,
                                    prefix + "[" + String.valueOf(index) + "]");
                        }
                    }
                } else {
                    if (!XYZUtils.isEmpty(field.get(this)) && hasPrefix) {
                        // For example, index 2 and the field address give the key
                        // tripViewspotUploadDtoList[2].address.
                        params.put(prefix + "[" + String.valueOf(index) + "]." + name, field.get(this));
                    }
                }
            }

        }
    }

    /**
     * After convert of a deleted item this returns whatever version held before, because convert
     * skips that field on delete.
     */
    @Override
    public int getCurrentVersion() {
        return this.version;
    }

    public String getTcvsId() {
        return tcvsId;
    }

    public void setTcvsId(String tcvsId) {
        this.tcvsId = tcvsId;
    }

}
