/*
 * Hosts one WebView that loads a page address taken from the starting Intent and keeps every
 * followed link inside that same view. initViews finds the views and installs the WebView clients,
 * and initDatas then loads the address. The client's page start and finish callbacks spin the
 * refresh button, show and hide a loading overlay, and update the back and forward icons. The
 * title bar follows each page's title. Closing, by the finish button or by Back once no history is
 * left, can also start the main page before finishing. onDestroy stops and destroys the WebView.
 */
package com.prirator.suitcase.business.insurancerecommand.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.common.http.HttpUtil;

/**
 * 网页界面: shows the page passed under "webviewUrlKey" (insurance offers, user agreement, privacy
 * policy, licence, the loading page's link) with back, forward, refresh and finish buttons; the
 * title follows the page's title. Opened from the loading page ("loading_page_key"), finishing
 * goes on to the main page.
 */
@BaseAnnotation.setContentView(R.layout.insurance_webview_layout)
public class InsuranceWebViewActivity extends TravelBoxBaseActivity {

    public static final String WEBVIEW_URL_KEY = "webviewUrlKey";

    /**
     * close() compares the extra stored under this key with this same string, so a caller must put
     * exactly this value to get the main page afterwards.
     */
    public static final String LOADING_PAGE_KEY = "loading_page_key";

    private WebView webView;
    private ImageButton refreshBt;
    private ImageButton goFowardBt;
    private ImageButton goBackBt;
    private Button finishBt;
    private View loading_father_layout;
    private ImageView loadingSun;
    /**
     * Rotation put on the refresh button at each page start and cleared when the page finishes.
     */
    private Animation operatingAnim;

    private String url;
    /** "loading_page_key" when opened from the loading page. */
    private String page_coming;

    @Override
    protected void initViews(ViewGroup container) {
        super.initViews(container);
        webView = (WebView) findViewById(R.id.insurance_webview);
        finishBt = (Button) findViewById(R.id.insurance_webview_finish);
        refreshBt = (ImageButton) findViewById(R.id.insurance_webview_refresh);
        goFowardBt = (ImageButton) findViewById(R.id.insurance_webview_go_foward);
        goBackBt = (ImageButton) findViewById(R.id.insurance_webview_go_back);
        loading_father_layout = findViewById(R.id.loading_father_layout);
        loadingSun = (ImageView) findViewById(R.id.loading_sun);
        // The buttons and loading views the client's callbacks use are all found above, and they
        // must be set before any page starts loading.
        configWebView();
        // 刷新按钮旋转动画
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.insurance_recommand_webview_refresh_anim);
        // A linear interpolator makes the refresh button turn at an even speed.
        operatingAnim.setInterpolator(new LinearInterpolator());
    }

    private void configWebView() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // A wide viewport with overview mode lays the page out at its own declared width, then
        // zooms out to fit the screen.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each page's title replaces the screen title as soon as the WebView reports it.
                setMTitle(title);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        finishBt.setOnClickListener(this);
        refreshBt.setOnClickListener(this);
        goFowardBt.setOnClickListener(this);
        goBackBt.setOnClickListener(this);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        Intent intent = getIntent();
        url = intent.getStringExtra(WEBVIEW_URL_KEY);
        page_coming = intent.getStringExtra(LOADING_PAGE_KEY);
        if (url != null && !url.contains("://")) {
            url = "http://" + url;
        }
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.insurance_webview_finish:
                close();
                break;
            case R.id.insurance_webview_refresh:
                webView.reload();
                break;
            case R.id.insurance_webview_go_back:
                // Without history this button does nothing; changeBtBg swaps in the inactive icon
                // after each page so this is visible.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.insurance_webview_go_foward:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Back steps back through the page history first, then closes.
     */
    @Override
    protected void titleBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            close();
        }
    }

    /**
     * From the loading page the main page comes next, so the app does not just close.
     */
    private void close() {
        // Calling equals on the constant also covers a missing extra, where page_coming is null
        // and no main page is started.
        if (LOADING_PAGE_KEY.equals(page_coming)) {
            startActivity(new Intent(this, MainPageActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Any page still loading is halted before the WebView is destroyed, ahead of the
            // activity's own teardown.
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    /** 所有链接都在当前webView中打开 */
    private WebViewClient client = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            refreshBt.startAnimation(operatingAnim);
            // The overlay is shown only with a network connection, and only when it is hidden, so
            // a second page start during one load does not restart the sun animation.
            if (HttpUtil.hasNetWork(InsuranceWebViewActivity.this)
                    && loading_father_layout.getVisibility() != View.VISIBLE) {
                loading_father_layout.setVisibility(View.VISIBLE);
                loadingSun.startAnimation(AnimationUtils.loadAnimation(InsuranceWebViewActivity.this,
                        R.anim.translate_page_rotate));
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the link is already handled, since it was just
            // loaded here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            refreshBt.clearAnimation();
            loadingSun.clearAnimation();
            // INVISIBLE hides the overlay but keeps its place in the layout.
            loading_father_layout.setVisibility(View.INVISIBLE);
            // The history changes with every finished page, so the back and forward icons are
            // refreshed here.
            changeBtBg();
        }
    };

    /**
     * 更改底部前进后退按钮的图片
     */
    private void changeBtBg() {
        // Each button gets its active icon when its direction has history and the _default icon
        // otherwise.
        goFowardBt.setImageResource(webView.canGoForward() ? R.mipmap.insurance_webview_go_foward
                : R.mipmap.insurance_webview_go_foward_default);
        goBackBt.setImageResource(webView.canGoBack() ? R.mipmap.insurance_webview_go_back
                : R.mipmap.insurance_webview_go_back_default);
    }
}
