/*
 * Holds one day of weather in TB_DayWeather as strings and normalises values lazily in its
 * getters. getLow and getHigh fill an empty bound from the other bound or a fixed fallback.
 * getWeathercode clamps the code to an index into Constant.WEATHER_ICON_TAG. Each of these getters
 * writes its replacement back into the field, so the first call changes stored state and later
 * reads see the normalised value.
 */
package com.prirator.suitcase.bean.db;

import com.prirator.suitcase.business.weather.Constant.Constant;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

import java.io.Serializable;

/**
 * 功能：天气信息 <br/>
 */
@ValueObject(tbName = "TB_DayWeather")
public class DayWeather extends Module implements Serializable {

    @FieldProp(keyName = "day")
    public String day;
    @FieldProp(keyName = "date")
    public String date;
    @FieldProp(keyName = "low")
    public String low;
    @FieldProp(keyName = "high")
    public String high;
    @FieldProp(keyName = "weathercode")
    public String weathercode;
    @FieldProp(keyName = "weathertext")
    public String weathertext;
    @FieldProp(dbField = false, skip = true)
    public String time;

    @FieldProp(keyName = "woeid")
    public String woeid;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * An empty low falls back to high, then to "10": low "" and high "25" gives "25", and both ""
     * gives "10". A null low is not equal to "" and is returned as null; getHigh mirrors this
     * logic.
     */
    public String getLow() {
        if ("".equals(low)) {
            low = high;
        }
        if ("".equals(low)) {
            low = "10";
        }
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getHigh() {
        if ("".equals(high)) {
            high = low;
        }
        if ("".equals(high)) {
            high = "10";
        }
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    /**
     * Any other non-numeric string makes Integer.parseInt throw NumberFormatException, and
     * negative numbers pass through unchanged. For example, if WEATHER_ICON_TAG had 10 entries,
     * "12" would become "9" while "3" would be kept.
     */
    public String getWeathercode() {
        // 天气代码无效或超出图标范围时，使用最后一个图标
        if (weathercode == null || "".equals(weathercode) || "default".equals(weathercode) || Integer.parseInt(weathercode) >= Constant.WEATHER_ICON_TAG.length) {
            weathercode = (Constant.WEATHER_ICON_TAG.length - 1) + "";
        }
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWoeid() {
        return woeid;
    }

    public void setWoeid(String woeid) {
        this.woeid = woeid;
    }
}
