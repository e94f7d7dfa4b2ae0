/*
 * Displays a bundled "about" page in a WebView under a titled bar and turns the bar's right action
 * into a home button. onCreate sets the layout and then runs the init steps in order: initView
 * must find the WebView before initData loads the asset into it. Tapping home starts
 * MainPageActivity and finishes this screen.
 */
package com.prirator.suitcase.business.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;

public class SuitCaseActivity extends ActivityWithTitle implements View.OnClickListener{
    private WebView about_xyz_wv;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_page_about_suitcase_layout);
        
        initCache();
        initView();
        initData();
    }

    private void initCache() {
        
    }

    private void initView() {
        super.getView(R.string.suitcase_page_title);
        // The right action view is inherited from ActivityWithTitle; here it is made visible,
        // given the home selector background and routed to onClick.
        this.suitcase_title_right_action.setVisibility(View.VISIBLE);
        this.suitcase_title_right_action.setBackgroundDrawable(getResources().getDrawable(R.drawable.weather_page_home_bg_selector));
        this.suitcase_title_right_action.setOnClickListener(this);
        
        about_xyz_wv = (WebView)this.findViewById(R.id.setting_page_about_suitcase_wv);
    }

    private void initData() {
        about_xyz_wv.loadUrl("file:///android_asset/setting_page_about_suitcase.html");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suitcase_title_right_action:
                // finish() removes this screen after starting the main page, so Back from the main
                // page does not return here.
                startActivity(new Intent(SuitCaseActivity.this, MainPageActivity.class));
                finish();
                break;
        }
        
    }
}
