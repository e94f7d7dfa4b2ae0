/*
 * Works as a gate before the strategy home page. Each time it resumes, it loads the cached cities;
 * if at least two exist, it opens StrategyActivity and closes itself. Otherwise it stays and shows
 * a prompt whose text opens SetTravelActivity. Because the check runs in onResume, coming back
 * from the travel setup screen runs it again.
 */
package com.prirator.suitcase.business.strategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.pub.pubutil.BusinessUtil;
import com.prirator.suitcase.business.travel.activity.SetTravelActivity;

import java.util.ArrayList;

/**
 * 攻略数据检查页：城市数据就绪后进入攻略首页，否则提示设置行程
 */
public class StrategyPageDataCheckActivity extends ActivityWithTitle implements View.OnClickListener {

    private TextView setNowTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the weather screen's data-check layout, including its prompt text id.
        setContentView(R.layout.weather_page_data_check_layout);
        initView();
    }

    private void initView() {
        super.getView(R.string.strategy_page_tile);
        // The right title button acts as a home button and closes this screen.
        suitcase_title_right_action.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.weather_page_home_bg_selector));
        suitcase_title_right_action.setOnClickListener(this);

        setNowTextView = (TextView) findViewById(R.id.weather_page_data_check_set_text);
        setNowTextView.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    };

    @Override
    protected void onResume() {
        super.onResume();
        // 城市数据已就绪时直接进入攻略首页
        ArrayList<City> citys = BusinessUtil.getCities(false);
        // A null list or fewer than two cities keeps the prompt on screen. Calling finish after
        // starting the home page keeps this gate out of the back stack.
        if (citys != null && citys.size() >= 2) {// 如果已经获取到了因该是至少两个城市
            startActivity(new Intent(this, StrategyActivity.class));
            finish();
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suitcase_title_right_action:
                finish();
                break;

            case R.id.weather_page_data_check_set_text:
                startActivity(new Intent(this, SetTravelActivity.class));
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
