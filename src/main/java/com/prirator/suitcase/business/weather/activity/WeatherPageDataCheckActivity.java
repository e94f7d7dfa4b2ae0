/*
 * Acts as an entry gate to the weather screen when no travel cities are set. On every onResume it
 * reloads the cities; if any exist it opens WeatherActivity and finishes itself, and otherwise it
 * stays and offers a link to SetTravelActivity. Because the check runs in onResume, coming back
 * from the settings screen with cities set moves the user on without any further tap.
 */
package com.prirator.suitcase.business.weather.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.pub.pubutil.BusinessUtil;
import com.prirator.suitcase.business.travel.activity.SetTravelActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;

public class WeatherPageDataCheckActivity extends ActivityWithTitle implements View.OnClickListener {

    private TextView setNowTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_page_data_check_layout);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        super.getView(R.string.weather_page_title);

        suitcase_title_right_action.setVisibility(View.VISIBLE);
        suitcase_title_right_action.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.weather_page_home_bg_selector));
        suitcase_title_right_action.setOnClickListener(this);

        setNowTextView = (TextView) findViewById(R.id.weather_page_data_check_set_text);
        setNowTextView.setOnClickListener(this);
    }

    /*
     * 以下为EasyTracker跟踪代码
     */
    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker easyTracker = EasyTracker.getInstance(this);
        easyTracker.set(Fields.SCREEN_NAME, "WeatherPageDataCheckActivity");
        easyTracker.send(MapBuilder.createAppView().build());

        // A null or empty city list keeps this screen open; any non-empty list replaces it with
        // WeatherActivity.
        ArrayList<City> cities = BusinessUtil.getCities(false);
        if (cities != null && cities.size() != 0) {
            Intent intent = new Intent(this, WeatherActivity.class);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so pressing back from the weather
            // screen does not return here.
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 跳转到首页
            case R.id.suitcase_title_right_action:
                this.finish();
                break;
            // 跳转到设置位置
            case R.id.weather_page_data_check_set_text:
                // Logs an analytics event whose category and action come from string resources,
                // with an empty label and a null value.
                EasyTracker.getInstance(this).send(
                        MapBuilder.createEvent(
                                getResources().getString(R.string.xingchengtianqi),
                                getResources().getString(R.string.p0301), "", null).build());

                // Started without a result request; the return is handled by the city check in
                // onResume rather than by onActivityResult.
                Intent intent = new Intent(this, SetTravelActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

}
