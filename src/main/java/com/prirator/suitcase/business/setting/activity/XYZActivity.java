/*
 * Shows the "about" page for the insurer, opened from the settings row: a bundled HTML asset in a
 * WebView, an icon that opens a fixed external page, and a right title action that goes home.
 * onCreate sets the layout before initView looks up the WebView and icon, and initData loads the
 * asset only after that. One onClick handles both the icon and the home action by view id.
 */
package com.prirator.suitcase.business.setting.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;

public class XYZActivity extends ActivityWithTitle implements View.OnClickListener {
    private WebView about_xyz_wv;
    private ImageView insuranceTagIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_page_about_xyz_layout);

        initCache();
        initView();
        initData();
    }

    private void initView() {
        super.getView(R.string.xyz_page_title);
        this.suitcase_title_right_action.setVisibility(View.VISIBLE);
        this.suitcase_title_right_action.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.weather_page_home_bg_selector));
        this.suitcase_title_right_action.setOnClickListener(this);
        about_xyz_wv = (WebView) this.findViewById(R.id.setting_page_about_us_wv);
        // The icon is the only extra clickable view; its click hands a fixed http address to the
        // system viewer through ACTION_VIEW.
        insuranceTagIcon = (ImageView) findViewById(R.id.setting_page_country_ok_icon);
        insuranceTagIcon.setOnClickListener(this);
    }

    private void initData() {
        about_xyz_wv.loadUrl("file:///android_asset/setting_page_about_xyz.html");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: the icon opens the external page and leaves this screen open,
        // while home starts MainPageActivity and finishes this one.
        switch (v.getId()) {
            case R.id.setting_page_country_ok_icon:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://www.circ.gov.cn/web/site0/tab4491/info191554.htm");
                intent.setData(uri);
                startActivity(intent);
                break;
            case R.id.suitcase_title_right_action:
                startActivity(new Intent(XYZActivity.this, MainPageActivity.class));
                finish();
                break;
        }

    }

    private void initCache() {

    }
}
