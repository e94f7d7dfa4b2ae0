/*
 * Shows the user agreement as a bundled HTML asset in a WebView under a titled bar, with the bar's
 * right action acting as a home button. onCreate sets the layout and then runs the init steps in
 * order, so the WebView is found before the asset is loaded. Home starts MainPageActivity and
 * finishes this screen.
 */
package com.prirator.suitcase.business.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;

public class UserProtocol extends ActivityWithTitle implements View.OnClickListener{
    private WebView userAgreementWv;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the about-suitcase layout and its WebView id; only the title resource and the
        // loaded asset differ from SuitCaseActivity.
        setContentView(R.layout.setting_page_about_suitcase_layout);
        
        initCache();
        initView();
        initData();
    }

    private void initCache() {
        
    }

    /**
     * Unlike the other init steps, this one is public, but it still relies on setContentView
     * having run first.
     */
    public void initView() {
        super.getView(R.string.user_protocol_page_title);
        this.suitcase_title_right_action.setVisibility(View.VISIBLE);
        this.suitcase_title_right_action.setBackgroundDrawable(getResources().getDrawable(R.drawable.weather_page_home_bg_selector));
        this.suitcase_title_right_action.setOnClickListener(this);
        userAgreementWv = (WebView)this.findViewById(R.id.setting_page_about_suitcase_wv);
    }

    private void initData() {
        userAgreementWv.loadUrl("file:///android_asset/userAgreement.html");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suitcase_title_right_action:
                // Finishing after starting the main page keeps this screen off the back stack.
                startActivity(new Intent(UserProtocol.this, MainPageActivity.class));
                finish();
                break;
        }
        
    }
}
