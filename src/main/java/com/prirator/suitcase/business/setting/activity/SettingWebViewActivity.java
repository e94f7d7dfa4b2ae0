/*
 * Shows the update notes, reached from the settings update row: a titled screen whose WebView
 * loads a bundled HTML page from the app's assets.
 */
package com.prirator.suitcase.business.setting.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;

public class SettingWebViewActivity extends ActivityWithTitle {
    WebView setting_page_info_webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_webview_page);
        getView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getView() {
        // The parent sets up the title bar with a resource title, and setCustomTitle then replaces
        // the shown text before the asset page loads.
        super.getView(R.string.strategy_page_tile);
        setCustomTitle("更新说明");
        setting_page_info_webview = (WebView) findViewById(R.id.setting_page_info_webview);
        setting_page_info_webview.loadUrl("file:///android_asset/update_info.html");
    }
}
