/*
 * Renders the plan's interpretation HTML in a WebView after rewriting it. Tables with a border of
 * 0 get a visible border. Each quoted gif src is decoded and rebuilt as an absolute address on a
 * fixed host. initViews assigns the WebView and its settings, so it must have run before
 * initViewByPlan.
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

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@BaseAnnotation.setContentView(R.layout.view_product_detail_tab_info_interpretation)
public class ProductInterpretationLayout extends BaseViewLayout<BaseActivity> {
    private WebView webView;

    public ProductInterpretationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initDatas(Bundle arguments) {
    }

    @Override
    protected void initViews(ViewGroup contentView) {
        webView = (WebView) fv(R.id.wv_product_detail_tab_info_read);
        WebSettings settings = webView.getSettings();
        settings.setTextSize(WebSettings.TextSize.SMALLER);
        settings.setDefaultTextEncodingName("UTF-8");
    }

    @Override
    protected void initListener() {
    }

    public void initViewByPlan(Plan planData) {
        // The plan's reading text must be non-null, because replaceAll is called on it directly.
        String planReadingstr = planData.getPlanReading();
        // 设置表格显示的部分样式

        planReadingstr = planReadingstr.replaceAll("<table border=\"0\"", "<table border=\"1\"");
        // Each match stays inside one quoted src value ending in gif", plus one
        // optional character. The dot is unescaped and matches any character.
        Pattern ptn = Pattern.compile("src=\"[^\"]+.gif\"[\\s\\S]?");// 正则表达式
        Matcher mcr = ptn.matcher(planReadingstr);
        while (mcr.find()) {
            String newSrc;
            try {
                // Splitting the match on quotes takes the value between the first pair and
                // percent-decodes it as GBK; for example src="/a%20b.gif" gives /a b.gif.
                newSrc = URLDecoder.decode(mcr.group().split("\"")[1], "gbk");
                newSrc = newSrc.replaceAll("&amp;", "&");
                // The rebuilt attribute has no quotes and ends in a space, which takes the place
                // of the optional character the pattern consumed.
                newSrc = "src=" + "http://www.insurance.example" + newSrc + " ";
                String matchedSrc = mcr.group();
                // String.replace changes every copy of the matched text, but the matcher keeps
                // scanning the string it was created on, so the later finds still line up.
                planReadingstr = planReadingstr.replace(matchedSrc, newSrc);
            } catch (Exception e) {
                // A failure skips this image and leaves its address as it was.
                continue;
            }
        }
        webView.loadDataWithBaseURL("", planReadingstr == null ? "" : planReadingstr, "text/html", "UTF-8", null);
        System.out.println("planReading==" + planReadingstr);
    }
}
