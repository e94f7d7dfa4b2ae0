/*
 * Holds one city row from TB_CityData with country, continent, time zone and summer-time rules.
 * getDst uses the current time to work out whether the city is now in summer time and returns
 * stFix or 0. copy duplicates a city field by field, and equality compares cityId alone.
 */
package com.prirator.suitcase.bean.db;

import android.text.format.Time;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.constant.DBConstant;

import java.io.Serializable;

/**
 * 城市数据
 */
@ValueObject(dbIndexName = "cityindex", tbName = "TB_CityData")
public class City extends Module implements Serializable {
    // 城市名字
    @FieldProp(keyName = "cityName", dbIndex = true)
    public String cityName;
    /**
     * The only field equals compares; also indexed in the table.
     */
    @FieldProp(keyName = "cityId", dbIndex = true)
    public int cityId;
    // 城市所属国家的名字
    @FieldProp(keyName = "countryName")
    public String countryName;
    // 城市所属国家的id
    @FieldProp(keyName = "countryId")
    public int countryId;

    @FieldProp(keyName = "continentId")
    public int continentId;
    @FieldProp(keyName = "continentName")
    public String continentName;
    @FieldProp(keyName = "continentNameEn")
    public String continentNameEn;
    @FieldProp(keyName = "cityNameEn", dbIndex = true)
    public String cityNameEn;
    @FieldProp(keyName = "woeid")
    public String woeid;
    @FieldProp(keyName = "startChar", dbIndex = true)
    public String startChar;
    @FieldProp(keyName = "isHot", dbIndex = true)
    public boolean isHot;
    @FieldProp(keyName = "countryNameEn")
    public String countryNameEn;

    @FieldProp(hide = true, skip = true)
    private boolean isSelected;
    @FieldProp(hide = true, skip = true)
    private boolean isTitle;

    // 城市的经度
    @FieldProp(keyName = "longitude")
    public String longitude;

    // 城市的纬度
    @FieldProp(keyName = "latitude")
    public String latitude;

    /**
     * Hours from UTC as a float, so a half-hour zone such as 5.5 works; getDst multiplies it by
     * 3,600,000 to get milliseconds.
     */
    @FieldProp(keyName = "timezoneOffset")
    // 所属时区
    public float timezoneOffset;
    /**
     * startDate and endDate are stored but getDst does not read them; it uses stBegin and stEnd.
     */
    @FieldProp(hide = true, keyName = "startDate")
    private String startDate = "";
    @FieldProp(hide = true, keyName = "endDate")
    private String endDate = "";
    /**
     * Flagged skip and hide; getDst recomputes it on every call, overwriting anything set through
     * setDst.
     */
    @FieldProp(hide = true, skip = true)
    private int dst = 0;
    @FieldProp(keyName = "hasSummerTime")
    public boolean hasSummerTime;

    @FieldProp(hide = true, skip = true)
    private AreaWeather weather;

    @FieldProp(dbField = false)
    public String updateType;
    public static String UPDATE_TYPE_ADD = "1";
    public static String UPDATE_TYPW_DEL = "2";
    @FieldProp(dbField = false, skip = true, hide = true)
    public String time; // 时间

    @FieldProp(keyName = "stBegin")
    public String stBegin;//夏令时开始日期
    @FieldProp(keyName = "stEnd")
    public String stEnd;//夏令时结束日期
    /**
     * The value getDst returns while the current city time lies inside the summer-time period.
     */
    @FieldProp(keyName = "stFix")
    public int stFix;//夏令时修改时间

    public String getStBegin() {
        return stBegin;
    }

    public void setStBegin(String stBegin) {
        this.stBegin = stBegin;
    }

    public String getStEnd() {
        return stEnd;
    }

    public void setStEnd(String stEnd) {
        this.stEnd = stEnd;
    }

    public int getStFix() {
        return stFix;
    }

    public void setStFix(int stFix) {
        this.stFix = stFix;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Resets dst to 0 first, so with no summer-time rule, or with either date empty, the call
     * returns 0 even after setDst.
     */
    public int getDst() {
        dst = 0;
        // 如果有夏令时并且开始、结束日期不空，就需要判断当前是否处于夏令时内
        if (hasSummerTime && (!StringUtils.isNull(stBegin) && !StringUtils.isNull(stEnd))) {
            Time beginTime = new Time();
            Time endTime = new Time();
            Time localTime = new Time();
            localTime.setToNow();
            // For example a timezoneOffset of 8.0 gives 28,800,000.
            int offsetMillis = (int) (timezoneOffset * 60 * 60 * 1000);
            // 本地时间转为当地时间
            long millis = localTime.toMillis(false) + (-localTime.gmtoff) * 1000 + offsetMillis;
            // Loading the shifted millis back makes localTime's fields read as the city's wall
            // clock. For example, a device at UTC+8 showing 20:00 with timezoneOffset -5.0 gives
            // 20:00 − 8 h − 5 h = 07:00, and localTime.year then gives the city's year.
            localTime.set(millis);

            // Dates are split on "/": two parts mean month/day in the city's current year, three
            // parts mean year/month/day. Mismatched or other part counts return 0, and non-numeric
            // parts make Integer.parseInt throw.
            String[] begin = stBegin.split("/");
            String[] end = stEnd.split("/");
            if (begin.length != end.length || (begin.length != 2 && begin.length != 3)) {
                return dst;
            }
            if (begin.length == 2) {
                // Time.set takes second, minute, hour, monthDay, month and year, with a zero-based
                // month, so both bounds fall at midnight. For "3/25", begin[1] gives day 25 and
                // begin[0] - 1 gives month 2, which is March.
                beginTime.set(0, 0, 0, Integer.parseInt(begin[1]),
                        Integer.parseInt(begin[0]) - 1, localTime.year);
                endTime.set(0, 0, 0, Integer.parseInt(end[1]),
                        Integer.parseInt(end[0]) - 1, localTime.year);
            } else {
                beginTime
                        .set(0, 0, 0, Integer.parseInt(begin[2]), Integer.parseInt(begin[1]) - 1,
                                Integer.parseInt(begin[0]));
                endTime.set(0, 0, 0, Integer.parseInt(end[2]), Integer.parseInt(end[1]) - 1,
                        Integer.parseInt(end[0]));
            }
            // Sets each bound again from its own millis so its fields are normalized before they
            // are compared.
            beginTime.set(beginTime.toMillis(false));
            endTime.set(endTime.toMillis(false));
            // Both ends are exclusive. For month/day dates where begin falls after end, the period
            // runs past the end of the year, so either check is enough.
            if (begin.length == 2 && beginTime.after(endTime)
                    ? localTime.after(beginTime) || localTime.before(endTime)
                    : localTime.after(beginTime) && localTime.before(endTime)) {
                // Example with stBegin "10/1" and stEnd "4/1": begin is after end, so a city date
                // of 15 December or 15 February sets dst to stFix, while 15 July leaves it at 0.
                dst = stFix;
            } else {
                dst = 0;
            }
        }
        return dst;
    }

    public void setDst(int dst) {
        this.dst = dst;
    }

    public AreaWeather getWeather() {
        return weather;
    }

    public void setWeather(AreaWeather weather) {
        this.weather = weather;
    }

    public int getContinentId() {
        return continentId;
    }

    public void setContinentId(int continentId) {
        this.continentId = continentId;
    }

    public String getContinentName() {
        return continentName;
    }

    public void setContinentName(String continentName) {
        this.continentName = continentName;
    }

    public String getContinentNameEn() {
        return continentNameEn;
    }

    public void setContinentNameEn(String continentNameEn) {
        this.continentNameEn = continentNameEn;
    }

    public String getCityNameEn() {
        return cityNameEn;
    }

    public void setCityNameEn(String cityNameEn) {
        this.cityNameEn = cityNameEn;
    }

    public String getWoeid() {
        return woeid;
    }

    public void setWoeid(String woeid) {
        this.woeid = woeid;
    }

    public String getStartChar() {
        return startChar;
    }

    public void setStartChar(String startChar) {
        this.startChar = startChar;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean isHot) {
        this.isHot = isHot;
    }

    public String getCountryNameEn() {
        return countryNameEn;
    }

    public void setCountryNameEn(String countryNameEn) {
        this.countryNameEn = countryNameEn;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public float getTimezoneOffset() {
        return timezoneOffset;
    }

    public void setTimezoneOffset(float timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public boolean isHasSummerTime() {
        return hasSummerTime;
    }

    public void setHasSummerTime(boolean hasSummerTime) {
        this.hasSummerTime = hasSummerTime;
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

    /**
     * Casts the argument to City and compares cityId only, so two cities with the same id but
     * different names are equal.
     */
    @Override
    public boolean equals(Object o) {
        return this.cityId == ((City) o).cityId;
    }

    /**
     * Copies the data fields, including weather by reference. dst is taken from city.getDst(),
     * which recomputes it for the source at call time. Module's id, isSelected, isTitle,
     * updateType, startDate, endDate and time are not copied.
     */
    public void copy(City city) {
        this.cityId = city.getCityId();
        this.cityName = city.getCityName();
        this.countryId = city.getCountryId();
        this.countryName = city.getCountryName();
        this.timezoneOffset = city.getTimezoneOffset();
        this.longitude = city.getLongitude();
        this.latitude = city.getLatitude();
        this.continentId = city.getContinentId();
        this.continentName = city.getContinentName();
        this.continentNameEn = city.getContinentNameEn();
        this.cityNameEn = city.getCityNameEn();
        this.woeid = city.getWoeid();
        this.startChar = city.getStartChar();
        this.isHot = city.isHot();
        this.countryNameEn = city.getCountryNameEn();
        this.weather = city.getWeather();
        this.dst = city.getDst();
        this.hasSummerTime = city.isHasSummerTime();

        this.stBegin = city.getStBegin();
        this.stEnd = city.getStEnd();
        this.stFix = city.getStFix();
    }

    /**
     * A City converts to just its name, which is null while cityName is unset.
     */
    @Override
    public String toString() {
        return this.getCityName();
    }

    /**
     * Any countryId other than CHINA counts as foreign.
     */
    public boolean isForeignCity() {
        return this.getCountryId() != DBConstant.CHINA;
    }

    /**
     * Overrides Module.createInstance to produce an empty City rather than a plain Module.
     */
    @Override
    public Module createInstance() {
        return new City();
    }

}
