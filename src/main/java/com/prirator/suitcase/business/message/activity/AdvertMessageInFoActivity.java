/*
 * Shows an advert message's link in a WebView and lets the user share it. gotoMe packs the
 * advert's mentor, title and link into the extras that initIntentData reads back. initDatas runs
 * its steps in a fixed order: read the extras, set the title, show the progress dialog, configure
 * the WebView, then load the link. The dialog is dismissed when the page finishes loading. The
 * title bar's first right action opens the share screen with the mentor or the title followed by
 * the link.
 */
package com.prirator.suitcase.business.message.activity;

import android.annotation.SuppressLint;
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
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.message.bean.MsgAdvertMessageInfoBean;
import com.prirator.suitcase.business.share.activity.ShareActivity;
import com.prirator.suitcase.common.util.StringUtils;

/**
 * 广告消息详情
 */
@BaseAnnotation.setContentView(R.layout.activity_advert_msg_info)
public class AdvertMessageInFoActivity extends TravelBoxBaseActivity {
    
    /**
     * Each field stays null when its extra is missing.
     */
    private String title;
    private String mentor;
    private String messageLink;
    
    private WebView wvAdvertMsgInfoShow;

    @Override
    protected void initViews(ViewGroup mainContainer) {
        super.initViews(mainContainer);
        wvAdvertMsgInfoShow = (WebView) fv(R.id.wvAdvertMsgInfoShow);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        this.getIvTitleAction01().setImageResource(R.drawable.advert_message_info_share_bg);
    }
    
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        // Must run first, because setMTitle and loadAdvertMsgInfo read the fields it fills.
        initIntentData();
        setMTitle(title);
        // The dialog opens before the load starts and closes only in onPageFinished.
        startRequestForUI(true);
        configWebView();
        loadAdvertMsgInfo();
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private void configWebView() {
        WebSettings webSettings = wvAdvertMsgInfoShow.getSettings();
        // Together with overview mode, this fits the page to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        wvAdvertMsgInfoShow.setWebViewClient(new WebViewClient() {
            
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                endRequestforUI();
            }
        });
    }

    private void loadAdvertMsgInfo() {
        wvAdvertMsgInfoShow.loadUrl(messageLink);
    }

    /**
     * These keys must match those written in gotoMe, including the capital T in "Title".
     */
    private void initIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("Title");
        mentor = intent.getStringExtra("mentor");
        messageLink = intent.getStringExtra("link");
    }
    
    @Override
    protected void rightAction01(View v) {
        super.rightAction01(v);
        showShareView();
    }
    
    private void showShareView() {
        Intent intent = new Intent(AdvertMessageInFoActivity.this, ShareActivity.class);
        // The mentor takes precedence over the title. Example: mentor "A" and link "L" give share
        // title "A" and text "AL", with no separator between them.
        if(!StringUtils.isNull(mentor)) {
            intent.putExtra("sharetitle", mentor);
            intent.putExtra("text", mentor+messageLink);
        } else {
            intent.putExtra("sharetitle", title);
            intent.putExtra("text", title+messageLink);
        }
        startActivity(intent);
    }


    public static void gotoMe(Context context, MsgAdvertMessageInfoBean msgAdvertMessageInfoBean) {
        Intent intent = new Intent(context, AdvertMessageInFoActivity.class);
        intent.putExtra("mentor", msgAdvertMessageInfoBean.getMentor());
        intent.putExtra("Title", msgAdvertMessageInfoBean.getTitle());
        intent.putExtra("link", msgAdvertMessageInfoBean.getLink());
        context.startActivity(intent);
    }

    /**
     * When showDialog is false, nothing is shown.
     */
    public void startRequestForUI(boolean showDialog) {
        if(showDialog) {
            super.showProgressDialog();
        }
    }
    
    private void endRequestforUI () {
        super.dismissProgressDialog();
    }
}
