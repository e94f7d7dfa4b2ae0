/*
 * Shows a web page whose address arrives as the "link" intent extra, in a WebView with JavaScript
 * and DOM storage enabled and with back, forward and refresh buttons. goToMe builds the launching
 * intent from a bean's link. initDatas then reads that extra, configures the WebView, raises a
 * progress dialog and loads the page. The dialog is dismissed from the WebViewClient's
 * onPageFinished callback, so it stays up until the page has finished loading.
 */
package com.prirator.suitcase.business.mainpage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.network.InsuranceAdvertBean;
import com.prirator.suitcase.business.TravelBoxBaseActivity;

@BaseAnnotation.setContentView(R.layout.activity_insurance_advert)
public class InsuranceAdvertActivity extends TravelBoxBaseActivity{
    private WebView wvAdvertInfo;
    private View vBack,vForward,vRefresh;
    private String link;
    @Override
    protected void initViews(ViewGroup viewGroup) {
        super.initViews(viewGroup);
        wvAdvertInfo = (WebView) fv(R.id.wvInsuranceAdvertInfo);
        vBack = findViewById(R.id.insurance_webview_go_back);
        vForward = findViewById(R.id.insurance_webview_go_foward);
        vRefresh = findViewById(R.id.insurance_webview_refresh);

        // The activity itself is the listener for all three buttons; onClick routes each tap by
        // view id.
        vBack.setOnClickListener(this);
        vRefresh.setOnClickListener(this);
        vForward.setOnClickListener(this);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        // Null if the activity was started without this extra; goToMe always sets it from the
        // bean.
        link = getIntent().getStringExtra("link");
        // Settings and the client must be in place before loadUrl, so that the first load already
        // runs with JavaScript and reports its completion to onPageFinished.
        configWebView();
        showProgressDialog();
        loadAdvertInfo();
    }

    private void loadAdvertInfo(){
        wvAdvertInfo.loadUrl(link);
    }

    private void configWebView(){
        WebSettings webSettings = wvAdvertInfo.getSettings();
        // A wide viewport together with overview mode lays the page out at its own viewport width
        // and then zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        wvAdvertInfo.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // onPageFinished fires for every finished load, including back, forward and
                // reload, so dismissal runs each time, while only initDatas shows the dialog.
                endRequestforUI();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.insurance_webview_go_back:
                back();
                break;
            case R.id.insurance_webview_go_foward:
                forward();
                break;
            case R.id.insurance_webview_refresh:
                refresh();
                break;
            default:
               break;
        }
    }

    private void back(){
        // The guard makes the button a no-op at the start of history; forward uses the same
        // pattern at its end.
        if (wvAdvertInfo.canGoBack()) {
            wvAdvertInfo.goBack();
        }
    }
    private void forward(){
        if (wvAdvertInfo.canGoForward()) {
            wvAdvertInfo.goForward();
        }
    }
    private void refresh(){
        // Reloads whatever page is showing now, which after navigation may differ from link.
        wvAdvertInfo.reload();
    }

    private void endRequestforUI(){
        super.dismissProgressDialog();
    }

    /**
     * Copies only the bean's link into the intent; no other field of data reaches the activity.
     */
    public static void goToMe(Context fromActivity, InsuranceAdvertBean data){
        Intent intent = new Intent(fromActivity, InsuranceAdvertActivity.class);
        intent.putExtra("link", data.getLink());
        fromActivity.startActivity(intent);
    }

}
