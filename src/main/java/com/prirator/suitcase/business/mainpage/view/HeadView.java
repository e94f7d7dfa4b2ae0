/*
 * Shows one header row with a day, an address and a weather icon. It keeps the raw values so that
 * copy can rebuild the same header on a second HeadView. That second view is created on the first
 * copy call and refreshed on every later call, so callers always get the same instance with
 * current values. ContairHeadLinearlayout uses it to display a pinned header.
 */
package com.prirator.suitcase.business.mainpage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;

public class HeadView extends LinearLayout {
    public int getIntTag() {
        return intTag;
    }

    public void setIntTag(int intTag) {
        this.intTag = intTag;
    }

    /**
     * The position in ContairHeadLinearlayout's header list, assigned during collection. It stays
     * 0 until it is set.
     */
    private int intTag;

    /**
     * The lazily built twin returned by copy(). A copy gets its own null copyView, so copying a
     * copy builds yet another view.
     */
    private HeadView copyView;

    private void initViews() {
        // attachToRoot is true, so the inflated views become children of this layout and the
        // lookups below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_headview_youji, this, true);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_address = (TextView) findViewById(R.id.tv_address);
        iv_weather = (ImageView) findViewById(R.id.iv_weather);
    }

    // 头部信息
    private String day;
    private TextView tv_day;
    private TextView tv_address;
    private ImageView iv_weather;
    private String address;
    private int weatherCode;

    /**
     * This is the only constructor, and it runs initViews before returning; the setters depend on
     * the text and image fields it fills.
     */
    public HeadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        initViews();
    }

    public void setDay(String day) {
        this.day = day;
        tv_day.setText(day);
    }

    public void setAddress(String addressNo) {
        this.address = addressNo;
        tv_address.setText(addressNo);
    }

    /**
     * Codes 1 to 5 each select a distinct icon. Code 6 and every other value, including the
     * default 0, share one icon.
     */
    public void setWeather(int weatherCode) {
        this.weatherCode = weatherCode;
        switch (weatherCode) {
            case 1: {
                iv_weather.setImageResource(R.mipmap.weather_page_icon_3);
                break;
            }
            case 2: {
                iv_weather.setImageResource(R.mipmap.weather_page_icon_13);
                break;
            }
            case 3: {
                iv_weather.setImageResource(R.mipmap.weather_page_icon_10);
                break;
            }
            case 4: {
                iv_weather.setImageResource(R.mipmap.weather_page_icon_12);
                break;
            }
            case 5: {
                iv_weather.setImageResource(R.mipmap.weather_page_icon_11);
                break;
            }
            case 6: {
                iv_weather.setImageResource(R.mipmap.weather_page_icon_8);
                break;
            }
            default: {
                iv_weather.setImageResource(R.mipmap.weather_page_icon_8);
                break;
            }
        }
    }

    /**
     * The values are pushed on every call, so changes made to the original appear in the copy only
     * after the next copy() call.
     */
    public HeadView copy() {
        if (copyView == null) {
            copyView = new HeadView(getContext());
        }
        copyView.setDay(day);
        copyView.setAddress(address);
        copyView.setWeather(weatherCode);
        return copyView;
    }
}
