/*
 * Shows the plan's underwriting notice as HTML in a WebView, and hides the whole section when
 * there is no notice. initViews assigns the WebView and sets its text size and encoding, so it
 * must have run before initViewByPlan loads content.
 */
package com.prirator.xyzInsurance.views.productDetail;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.baseandroid.view.base.BaseViewLayout;
import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.model.bean.Plan;

@BaseAnnotation.setContentView(R.layout.view_product_notify_insurance)
public class NoticeOfInsuranceLayout extends BaseViewLayout<BaseActivity> {
    private WebView noteWv;

    public NoticeOfInsuranceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initDatas(Bundle arguments) {
    }

    @Override
    protected void initViews(ViewGroup contentView) {
        noteWv = (WebView) fv(R.id.webview_notify_insurance);
        noteWv.setVerticalScrollBarEnabled(false);
        noteWv.getSettings();
        WebSettings mSettings = noteWv.getSettings();
        mSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // The default encoding applies to content that declares no charset of its own.
        mSettings.setDefaultTextEncodingName("UTF-8");
    }

    @Override
    protected void initListener() {
    }

    public void initViewByPlan(Plan productDetailData) {
        // A null plan or a null notice hides the section instead of showing a blank page; an empty
        // string still makes the section visible.
        if (productDetailData == null || productDetailData.getNoticeToUnderw() == null) {
            setVisibility(GONE);
            return;
        }
        String noticInsof = productDetailData.getNoticeToUnderw();
        // The HTML goes in as text/html in UTF-8, with empty base and history URLs.
        noteWv.loadDataWithBaseURL("", noticInsof, "text/html", "UTF-8", "");
        setVisibility(VISIBLE);
    }

}
