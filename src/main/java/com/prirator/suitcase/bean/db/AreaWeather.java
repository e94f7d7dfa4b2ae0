/*
 * Holds one area's current conditions as plain text fields, each tagged with the column key it is
 * stored under, and reachable both directly as public fields and through the matching get/set
 * pairs. Every measurement, including temperatures, pressure and coordinates, stays a String, so
 * any arithmetic or comparison needs the caller to parse it. Only forecast and time carry dbField
 * = false, so every other field maps to a column of the row. The forecast list starts out null and
 * is only filled when setForecast is called.
 */
package com.prirator.suitcase.bean.db;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 区域天气: the current weather of one area (matched to cities by woeid), stored in
 * TB_AreaWeather with the column names of weather.Constant.Database. The day forecasts are not a
 * column; they are stored separately in TB_DayWeather under the same woeid.
 */
@ValueObject(tbName = "TB_AreaWeather")
public class AreaWeather extends Module implements Serializable {
    // 日期，yyyy-MM-dd
    @FieldProp(keyName = "date")
    public String date;
    // 纬度
    @FieldProp(keyName = "lat")
    public String lat;
    // 经度（long是关键字，故列名带下划线）
    @FieldProp(keyName = "long_")
    public String long_;
    // 湿度
    @FieldProp(keyName = "humidity")
    public String humidity;
    // 最高温
    @FieldProp(keyName = "high")
    public String high;
    // 最低温
    @FieldProp(keyName = "low")
    public String low;
    // 地区编号，与城市及TB_DayWeather关联
    @FieldProp(keyName = "woeid")
    public String woeid;
    // 地区名
    @FieldProp(keyName = "name")
    public String name;
    // 国家
    @FieldProp(keyName = "country")
    public String country;
    // 天气代码
    @FieldProp(keyName = "weathercode")
    public String weathercode;
    // 天气描述
    @FieldProp(keyName = "weathertext")
    public String weathertext;
    // 发布时间
    @FieldProp(keyName = "pubdate")
    public String pubdate;
    // 气压
    @FieldProp(keyName = "pressure")
    public String pressure;
    // 气压趋势
    @FieldProp(keyName = "rising")
    public String rising;
    // 当前温度
    @FieldProp(keyName = "temp")
    public String temp;
    // 日出
    @FieldProp(keyName = "sunrise")
    public String sunrise;
    // 日落
    @FieldProp(keyName = "sunset")
    public String sunset;
    // 能见度
    @FieldProp(keyName = "visibility")
    public String visibility;
    // 风力
    @FieldProp(keyName = "wind")
    public String wind;
    // 温度单位
    @FieldProp(keyName = "unit")
    public String unit;
    // 时间戳列（库中time列）读回时的落点，不单独写入
    @FieldProp(dbField = false, skip = true)
    public String time;
    // 未来几天的天气预报
    @FieldProp(type = "list", dbField = false, skip = true)
    private ArrayList<DayWeather> forecast;

    /**
     * Null until setForecast runs, because the list is never initialised in this class; callers
     * that read it should check for null first.
     */
    public ArrayList<DayWeather> getForecast() {
        return forecast;
    }

    /**
     * Keeps the caller's list reference itself, not a copy, so later changes to that list show
     * through this getter.
     */
    public void setForecast(ArrayList<DayWeather> forecast) {
        this.forecast = forecast;
    }

    /**
     * Returned exactly as stored; nothing here checks or parses the yyyy-MM-dd form.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * Reads long_; the accessor pair drops the underscore, so the property seen through these
     * methods is named Long while the field and its column key stay long_.
     */
    public String getLong() {
        return long_;
    }

    public void setLong(String long_) {
        this.long_ = long_;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    /**
     * Returned as stored text with no trimming or normalising, so it has to be written in the same
     * form as the ids it is matched against.
     */
    public String getWoeid() {
        return woeid;
    }

    public void setWoeid(String woeid) {
        this.woeid = woeid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getWeathercode() {
        return weathercode;
    }

    public void setWeathercode(String weathercode) {
        this.weathercode = weathercode;
    }

    public String getWeathertext() {
        return weathertext;
    }

    public void setWeathertext(String weathertext) {
        this.weathertext = weathertext;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getRising() {
        return rising;
    }

    public void setRising(String rising) {
        this.rising = rising;
    }

    /**
     * Plain text with no unit attached; getUnit gives the scale it is expressed in.
     */
    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    /**
     * Stored text only; nothing in this class converts temperatures between units.
     */
    public String getUnit() {
        return unit;
    }

    /**
     * Like every setter here, accepts null or any text without checking it.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }
}
