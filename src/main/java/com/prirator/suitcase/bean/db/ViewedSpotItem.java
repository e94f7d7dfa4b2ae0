/*
 * Holds one visited sight of a trip day in the TB_ViewedSpot table, indexed on dayId and spotId,
 * with its cost, currency, coordinates, people count, photos and sync fields. Several getters
 * normalise their field on read and write the result back, so reading can change stored state:
 * price is reformatted, empty coordinates and names are reset, and the currency symbol is resolved
 * lazily. convert fills the item from a TripHelperViewSpotDTO, and copy overwrites it from another
 * local item. equals and hashCode both key on the name alone. The class is Serializable rather
 * than Parcelable.
 */
package com.prirator.suitcase.bean.db;

import com.prirator.suitcase.bean.share.Money;
import com.prirator.suitcase.bean.share.MoneyList;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.PriceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.sync.bean.TripHelperViewSpotDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@ValueObject(dbIndexName = "viewedspotindex", tbName = "TB_ViewedSpot")
public class ViewedSpotItem extends Module implements Serializable {

    @FieldProp(dbIndex = true, keyName = "dayId")
    public int dayId;

    @FieldProp(dbIndex = true, keyName = "spotId")
    public int spotId;

    @FieldProp(keyName = "locKey")
    public int locKey;

    @FieldProp(keyName = "locName")
    public String locName = "";

    @FieldProp(keyName = "name")
    public String name = "";// 景点名称

    @FieldProp(keyName = "address")
    public String address = "";// 景点的详细地址

    /**
     * Read through getPrice, which reformats it on each read; copy reads the raw field instead.
     */
    @FieldProp(keyName = "price")
    private String price = "0.00";// 景点的花费

    @FieldProp(keyName = "currency")
    public String currency = "";// 花费类型对应的id

    @FieldProp(keyName = "currencyName")
    public String currencyName = "人民币";// 花费类型

    @FieldProp(keyName = "moneyMark")
    private String moneyMark = "¥";// 花费类型对应的符号

    /**
     * longitude and latitude default to "200", and their getters restore that value whenever the
     * field is empty.
     */
    @FieldProp(keyName = "longitude")
    private String longitude = "200";// 景点的经度

    @FieldProp(keyName = "latitude")
    private String latitude = "200";// 景点的纬度

    @FieldProp(keyName = "imgPath")
    public String imgPath = "";// 图片路径
    
    /**
     * Stored as a float. getPeopleNum and setPeopleNum turn any value whose text
     * StringUtils.isNumberNull rejects into 0.
     */
    @FieldProp(keyName = "peopleNum")
    private float peopleNum = 1;// 采集人数

    @FieldProp(keyName = "position")
    public int position;

    @FieldProp(keyName = "reserve1")
    public String reserve1 = "";

    @FieldProp(keyName = "reserve2")
    public String reserve2 = "";

    /**
     * 对应外部平台的景点id
     * 
     */
    @FieldProp(keyName = "tongchenvsid")
    public String tongchenvsid = "";

    @FieldProp(keyName = "reserve3")
    public String reserve3 = "";

    /**
     * reserve4:备用字段
     * 
     */
    @FieldProp(keyName = "reserve4")
    public String reserve4 = "";

    /**
     * reserve5:备用字段
     * 
     */
    @FieldProp(keyName = "reserve5")
    public String reserve5 = "";

    @FieldProp(keyName = "serverId")
    public String serverId;// 服务器id;

    @FieldProp(keyName = "status")
    public String status;// 数据状态

    @FieldProp(keyName = "version")
    public int version = 0;// 数据版本

    /**
     * 是否被选中
     * 
     */
    public boolean isSelected = false;

    public String time;

    @FieldProp(keyName = "tripDay")
    public int tripDay;// 第几天

    @FieldProp(keyName = "helperServerId")
    public String helperServerId; // 服务端助手id

    /**
     * 图片的状态
     */
    @FieldProp(keyName = "picstatus")
    public String picstatus = ":: ";

    /**
     * Set only by setPhotos, or by convert when the DTO has photos; copy does not transfer it.
     */
    private List<SuitcaseImage> photos;

    public void setMoneyMark(String moneyMark) {
        this.moneyMark = moneyMark;
    }

    public List<SuitcaseImage> getPhotos() {
        return this.photos;
    }

    public void setPhotos(List<SuitcaseImage> photos) {
        this.photos = photos;
    }

    public String getMoneyMark() {
        // Runs only while the mark still holds the default "¥" but the currency name is not the
        // default "人民币". In that case the Money found by name supplies both the currency id and
        // the symbol, and both are written back. Later calls then skip the lookup unless the
        // symbol found is again "¥".
        if ("¥".equals(moneyMark) && !"人民币".equals(currencyName)) {
            Money money = MoneyList.getMoney(currencyName);
            currency = money.moneyid + "";
            moneyMark = money.symbol;
        }

        return moneyMark;
    }

    public String getLongitude() {
        // An empty value is replaced by the default "200", and that default is kept in the field.
        if (StringUtils.isNull(longitude)) {
            longitude = "200";
        }
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        if (StringUtils.isNull(this.latitude)) {
            this.latitude = "200";
        }
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getPeopleNumStr() {
        // Formats the count with String.valueOf, so a count of 1 becomes "1.0". Returns an empty
        // string when StringUtils.isNumberNull rejects that text.
        return StringUtils.isNumberNull(String.valueOf(getPeopleNum())) ? ""
                : String.valueOf(getPeopleNum());
    }

    public float getPeopleNum() {
        if (StringUtils.isNumberNull(peopleNum + "")) {
            peopleNum = 0;
        }
        return peopleNum;
    }

    public void setPeopleNum(float peopleNum) {
        if (StringUtils.isNumberNull(peopleNum + "")) {
            this.peopleNum = 0;
        } else {
            this.peopleNum = peopleNum;
        }
    }

    public String getPrice() {

        // Rewrites the field on every read. Values that isNumberNull rejects become "0.00";
        // anything else is passed through PriceUtil.formatPriceWithoutUnit and stored in its
        // formatted form.
        if (StringUtils.isNumberNull(price)) {
            price = "0.00";
        } else {
            price = PriceUtil.formatPriceWithoutUnit(price);
        }

        return price;
    }

    public String getName() {
        if (StringUtils.isNull(name)) {
            name = "";
        }
        return name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Copies the stored fields except id, position, tongchenvsid, status and picstatus, and also
     * skips photos and isSelected. price is copied raw, without getPrice's formatting.
     */
    public void copy(ViewedSpotItem view) {
        this.dayId = view.dayId;
        this.spotId = view.spotId;
        this.locKey = view.locKey;
        this.locName = view.locName;
        this.imgPath = view.imgPath;
        this.name = view.name;
        this.address = view.address;
        this.price = view.price;
        this.currencyName = view.currencyName;
        this.currency = view.currency;
        this.moneyMark = view.moneyMark;
        this.longitude = view.longitude;
        this.peopleNum = view.peopleNum;
        this.latitude = view.latitude;
        this.reserve1 = view.reserve1;
        this.reserve2 = view.reserve2;
        this.reserve3 = view.reserve3;
        this.reserve4 = view.reserve4;
        this.reserve5 = view.reserve5;
        this.tripDay = view.tripDay;
        this.serverId = view.serverId;
        this.version = view.version;
        this.helperServerId = view.helperServerId;
    }

    /**
     * Two items are equal when their names are equal. All other fields, including id and spotId,
     * are ignored, so a list or set treats same-named spots as duplicates.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof ViewedSpotItem)) {
            return false;
        }

        if (name.equals(((ViewedSpotItem) obj).name)) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps the two consistent in
        // hash-based collections.
        return name == null ? 0 : name.hashCode();
    }

    /**
     * 将服务端的数据对象转换为本地数据对象
     * 
     * @param tripHelperViewSpotDTO
     */
    public void convert(TripHelperViewSpotDTO tripHelperViewSpotDTO) {
        this.serverId = tripHelperViewSpotDTO.getHelperSpotId();
        this.helperServerId = tripHelperViewSpotDTO.getHelperId();
        this.tongchenvsid = tripHelperViewSpotDTO.getTcvsId();
        this.spotId = tripHelperViewSpotDTO.getViewspotId();
        this.name = tripHelperViewSpotDTO.getName();
        if (!StringUtils.isNull(tripHelperViewSpotDTO.getAddress())) {
            this.address = tripHelperViewSpotDTO.getAddress();
        }
        // The price is normalised on the way in with the same formatter that getPrice uses.
        this.price = PriceUtil.formatPriceWithoutUnit(tripHelperViewSpotDTO.getPrice());
        // When a currency id is present, it sets both the name and the symbol from the Money found
        // by that id. Otherwise the previous currency fields stay as they were.
        if (!StringUtils.isNull(tripHelperViewSpotDTO.getCurrency())) {
            this.currency = tripHelperViewSpotDTO.getCurrency();
            this.currencyName = MoneyList.getMoneyWithId(tripHelperViewSpotDTO.getCurrency()).name;
            this.moneyMark = MoneyList.getMoneyWithId(tripHelperViewSpotDTO.getCurrency()).symbol;
        }
        this.tripDay = tripHelperViewSpotDTO.getTripDay();
        this.position = tripHelperViewSpotDTO.getPower();
        this.locKey = tripHelperViewSpotDTO.getLocKey();
        if (!StringUtils.isNull(tripHelperViewSpotDTO.getLocName())) {
            this.locName = tripHelperViewSpotDTO.getLocName();
        }
        // Coordinates are replaced only as a pair: if either value is missing, both old values are
        // kept.
        if (!StringUtils.isNull(tripHelperViewSpotDTO.getLongitude())
                        && !StringUtils.isNull(tripHelperViewSpotDTO.getLatitude())) {
            this.longitude = tripHelperViewSpotDTO.getLongitude();
            this.latitude = tripHelperViewSpotDTO.getLatitude();
        }
        // The quantity string is parsed as a float, so "3" becomes 3.0.
        if (!StringUtils.isNull(tripHelperViewSpotDTO.getQuantity())) {
            this.peopleNum = Float.valueOf(tripHelperViewSpotDTO.getQuantity());
        }
        // imgPath, version and status are overwritten unconditionally, unlike the optional fields
        // above.
        this.imgPath = tripHelperViewSpotDTO.getImgPath();
        this.version = tripHelperViewSpotDTO.getVersion();
        this.status = tripHelperViewSpotDTO.getStatus();

        // A non-empty DTO photo list replaces photos with one moduleTypeViewSpot image per DTO
        // photo, in list order. An empty or absent list leaves the current photos untouched.
        if (!ListUtils.isEmpty(tripHelperViewSpotDTO.getPhotoDtoList())) {
            photos = new ArrayList<SuitcaseImage>();
            for (int i = 0; i < tripHelperViewSpotDTO.getPhotoDtoList().size(); i++) {
                SuitcaseImage suitcaseImage = new SuitcaseImage(SuitcaseImage.moduleTypeViewSpot,
                                tripHelperViewSpotDTO.getPhotoDtoList().get(i));
                photos.add(suitcaseImage);
            }
        }
    }
}
