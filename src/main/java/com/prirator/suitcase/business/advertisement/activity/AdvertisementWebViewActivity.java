/*
 * Shows an advertisement or news page inside an embedded WebView, with a bottom bar for back,
 * forward, refresh and finish, title actions for share and comments, and a comment-count badge.
 * initDatas reads its data from the passed Bundle when that holds an advertisementId (the push
 * path, which also sends a click-statistics request and sets isPush), and otherwise from Intent
 * extras, then calls loadUrl. The custom WebViewClient sends every clicked link back through
 * loadUrl, so only http and https pages load, and all of them load in this same view. Page start
 * and finish toggle the loading overlay, the refresh spinner and changeBtBg, which updates the
 * button images and attaches a scroll listener once. The activity registers for comment-count
 * updates in onCreate and unregisters in onDestroy, and notifyCommentNumChange refreshes the badge
 * only for this page's link id.
 */
package com.prirator.suitcase.business.advertisement.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.bean.network.request.ClickAdvertisementReq;
import com.prirator.suitcase.business.advertisement.views.AdvWebView;
import com.prirator.suitcase.business.load.activity.LoadActivity;
import com.prirator.suitcase.business.mainpage.activity.BaseYouJiAndAdActivity;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.mainpage.bean.AdvertisementItem;
import com.prirator.suitcase.business.mainpage.manager.CommentDataMode;
import com.prirator.suitcase.business.observer.BaseSubject;
import com.prirator.suitcase.business.observer.CommentNumObserver;
import com.prirator.suitcase.business.share.activity.ShareActivity;
import com.prirator.suitcase.business.strategy.activity.StrategyItemActivity;
import com.prirator.suitcase.business.strategy.constant.Constants;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpUtil;
import com.prirator.suitcase.common.http.WHttp;
import com.prirator.suitcase.common.util.PicassoProxy;
import com.prirator.suitcase.common.util.StringUtils;
import com.readystatesoftware.viewbadger.BadgeView;

import java.net.URLEncoder;
import java.util.Observable;
import java.util.Observer;

/**
 * 这是一个公共的显示广告的界面<p>
 * <p/>
 * 注意：这个界面要显示web页面<p>
 *
 */
@BaseAnnotation.setContentView(value = R.layout.advertisement_webview_layout)
public class AdvertisementWebViewActivity extends BaseYouJiAndAdActivity implements View.OnClickListener, Observer, CommentNumObserver {
    private ImageButton refreshBt;
    private ImageButton goFowardBt;
    private ImageButton goBackBt;
    private Button finishBt;
    /**
     * Loaded in initViews with a linear interpolator; the page callbacks check it for null before
     * starting or clearing it on refreshBt.
     */
    private Animation operatingAnim;
    View loading_father_layout;//整个定义加载数据的父控件
    private String url;
    String shareText;
    /**
     * The push path overwrites this with a cache path or null, and initDatas replaces null with a
     * fallback; an empty string from the Intent is kept as is.
     */
    String shareImagePath = "";
    String shareTitle;
    AdvWebView strategy_page_info_webview;
    private BadgeView badgeView;//评论气泡
    /**
     * When not empty it must be numeric, because getMLinkId passes it to Integer.parseInt.
     */
    String advertisementID;//点击评论时需要的参数
    private RelativeLayout rl;
    ImageView loadingSun;//加载页面时显示的“小太阳”
    /**
     * Compared with the literal "loading_page_key" in onClick to decide whether finishing opens
     * MainPageActivity.
     */
    public String page_coming;//存储页面过来的数据
    /**
     * Set only on the Intent path, so it stays 0 for push entries; it is cast to int for the
     * badge.
     */
    private long commentNum;//广告的评论数量

    /**
     * True only after initDatas took the Bundle path; it suppresses the comment icon and badge and
     * makes titleBack open LoadActivity.
     */
    boolean isPush = false;

    /**
     * Supplies the BaseTravelResult class token through getType.
     */
    WHttp<BaseTravelResult> responseWHttp = new WHttp<BaseTravelResult>() {
        @Override
        public Class<BaseTravelResult> getType() {
            return BaseTravelResult.class;
        }
    };


    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Paired with the unregister call in onDestroy; while registered, notifyCommentNumChange
        // receives count changes.
        BaseSubject.getInstance().registerObserver(this);

    }

    @Override
    protected void initViews(ViewGroup container) {
        super.initViews(container);
        setMTitle("咨询详情");
        rl = (RelativeLayout) findViewById(R.id.insurance_webview_page_bottom_layout);
        // The bar starts hidden; changeBtBg shows it once the history allows going back or
        // forward.
        rl.setVisibility(View.INVISIBLE);
        finishBt = (Button) findViewById(R.id.insurance_webview_finish);
        refreshBt = (ImageButton) findViewById(R.id.insurance_webview_refresh);
        goFowardBt = (ImageButton) findViewById(R.id.insurance_webview_go_foward);
        goBackBt = (ImageButton) findViewById(R.id.insurance_webview_go_back);
        loading_father_layout = findViewById(R.id.loading_father_layout);
        loadingSun = (ImageView) findViewById(R.id.loading_sun);
        getIvTitleAction01().setImageResource(R.drawable.youji_title_more_icon_n);


        // Must be found before configWebView, which dereferences it and installs the client.
        strategy_page_info_webview = (AdvWebView) findViewById(R.id.strategy_page_info_webview);
        // 启用支持JavaScript
        configWebView();
        // 初始化刷新动画
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.insurance_recommand_webview_refresh_anim);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator gives the refresh rotation a constant speed instead of easing in
        // and out on each cycle.
        operatingAnim.setInterpolator(lin);


    }


    /**
     * The wide viewport with overview mode fits pages to the screen width, and installing client
     * routes all navigation through loadUrl.
     */
    private void configWebView() {
        strategy_page_info_webview.getSettings().setJavaScriptEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieSyncManager.createInstance(this).sync();
        WebSettings webSetting = strategy_page_info_webview.getSettings();
        // GBK is used only for pages that declare no charset of their own.
        webSetting.setDefaultTextEncodingName("GBK");
        webSetting.setBuiltInZoomControls(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSavePassword(true);
        webSetting.setSaveFormData(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        webSetting.setDomStorageEnabled(true);
        strategy_page_info_webview.requestFocus();
        // client is a field initializer, so it already exists when this runs during setup.
        strategy_page_info_webview.setWebViewClient(client);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Relies on initViews having assigned these buttons; otherwise these calls throw
        // NullPointerException.
        finishBt.setOnClickListener(this);
        refreshBt.setOnClickListener(this);
        goFowardBt.setOnClickListener(this);
        goBackBt.setOnClickListener(this);

    }


    @Override
    protected void initDatas(Bundle paramBundle) {
        // If the Intent carries no extras, getExtras() returns null, the exception is caught, and
        // page_coming becomes "".
        try {
            page_coming = getIntent().getExtras().getString("loading_page_key");
        } catch (Exception e) {
            page_coming = "";
        }

        // 推送进入时，数据从bundle中取出
        if (paramBundle != null && paramBundle.getString("advertisementId") != null) {
            url = paramBundle.getString("link");
            shareText = paramBundle.getString("mentor");
            shareTitle = paramBundle.getString("title");
            String imageUrl = paramBundle.getString("url");
            // 无图推送时没有url，交给下面的默认图片处理
            shareImagePath = imageUrl != null
                    ? PicassoProxy.initCacheImagePath().getPath() + "/" + URLEncoder.encode(imageUrl)
                    : null;
            advertisementID = paramBundle.getString("advertisementId");
            //进行点击统计
            ClickAdvertisementReq clickAdvertisementReq = new ClickAdvertisementReq();
            clickAdvertisementReq.setAdvertisementId(advertisementID);
            // Passes null for the last two arguments and does not use the response here.
            FocusHttpClient.getInstance().requestGet(this, clickAdvertisementReq, String.class, null, null);
            isPush = true;
        } else {
            url = this.getIntent().getStringExtra(AdvertisementItem.WEB_VIEW_URL_KEY);
            if (url != null && !url.contains("http")) {
                url = "http://" + url;
            }
            shareText = this.getIntent().getStringExtra(AdvertisementItem.SHARE_TEXT);
            shareTitle = this.getIntent().getStringExtra(AdvertisementItem.SHARE_TITLE);
            shareImagePath = this.getIntent().getStringExtra(AdvertisementItem.SHARE_IMAGE_PATH);
            advertisementID = this.getIntent().getStringExtra("linkId");
            commentNum = this.getIntent().getLongExtra("commentNum", 0);

        }
        // Fallback chain: StrategyItemActivity.local_pic, then a fixed literal when that is null
        // or empty.
        if (shareImagePath == null) {
            shareImagePath = StrategyItemActivity.local_pic;
            if (shareImagePath == null || shareImagePath.equalsIgnoreCase("")) {
                shareImagePath = "R.mipmap.about_us_page_xyz_icon";
            }
        }
        // On the push path this does nothing, because isPush is already true.
        showCommentNumView((int) commentNum);
        loadUrl(url);
        setMTitle(shareTitle != null ? shareTitle : "资讯详情");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseSubject.getInstance().unRegisterObserver(this);
        // Clears the static reference held in Constants so it no longer points at this finished
        // activity.
        Constants.webviewActivity = null;
    }

    /**
     * In push mode nothing is shown; otherwise the comment icon is set, and a badge is created
     * only for a count above zero, so badgeView stays null at zero.
     */
    private void showCommentNumView(int num) {
        if (!isPush) {
            getIvTitleAction02().setImageResource(R.drawable.travelnote_detail_comment_icon_n);
            if (num > 0) {
                badgeView = new BadgeView(this, getIvTitleAction02());
                badgeView.setText(AdvertisementItem.getCommentNumShowForUI(num));
                badgeView.setTextSize(12);
                badgeView.show();
            }
        }

    }

    /**
     * 将shareImagePath分享出去，shareText 是内容;title需要这个界面传进来
     */
    private void showShareView() {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("sharetitle", shareTitle);
        // The URL is appended directly after the text with no separator; with null text, only the
        // URL is shared.
        intent.putExtra("text", (shareText != null ? shareText : "") + url);
        intent.putExtra("imagePath", shareImagePath);
        startActivity(intent);
    }

    private void gotoCommentListView() {
        CommentDataMode.clickToCommentListActivity(this, getMLinkId(), 2);
    }

    /**
     * For example, "42" gives 42; a null or empty id (per StringUtils.isNull) gives 1.
     */
    private int getMLinkId() {
        if (!StringUtils.isNull(advertisementID)) {
            return Integer.parseInt(advertisementID);
        } else
            return 1;
    }

    @Override
    protected String getLinkId() {
        // String counterpart of getMLinkId, using the same default of "1".
        if (!StringUtils.isNull(advertisementID)) {
            return advertisementID;
        } else
            return "1";
    }

    @Override
    protected String getLinkType() {
        return "0";
    }

    @Override
    protected void clickShare() {
        showShareView();
    }

    @Override
    protected void rightAction01(View v) {
        showOperateMenu();
    }

    @Override
    protected void rightAction02(View v) {
        gotoCommentListView();
    }


    @Override
    protected void titleBack() {
        // A page opened from a push starts LoadActivity before closing, instead of simply
        // finishing.
        if (isPush) {
            startActivity(new Intent(this, LoadActivity.class));
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.insurance_webview_finish:
                // Matches only when the sender put the literal value "loading_page_key" under that
                // same key.
                if ("loading_page_key".equals(page_coming)) {
                    startActivity(new Intent(AdvertisementWebViewActivity.this, MainPageActivity.class));
                    AdvertisementWebViewActivity.this.finish();
                } else {
                    finish();
                }

                break;
            case R.id.insurance_webview_refresh:
                // 刷新操作
                strategy_page_info_webview.reload();
                break;
            case R.id.insurance_webview_go_back:
                // 0 selects back and 1 selects forward in goFowardOrBack.
                goFowardOrBack(0);
                break;
            case R.id.insurance_webview_go_foward:
                goFowardOrBack(1);
                break;

            default:
                break;
        }
    }

    //利用webView加载url
    private void loadUrl(String targetUrl) {
        // Guards null and empty input before isWebUrl, which calls trim() on its argument.
        if (targetUrl == null || "".equals(targetUrl)) {
            return;
        }
        // Other schemes, such as "tel:" or "mailto:", are dropped without loading anything.
        if (!isWebUrl(targetUrl)) {
            return;
        }
        strategy_page_info_webview.loadUrl(targetUrl);
    }

    private boolean isWebUrl(String targetUrl) {
        String scheme = Uri.parse(targetUrl.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }


    private void goFowardOrBack(int direction) {
        switch (direction) {
            case 0:
                // At either end of the history the call does nothing.
                if (strategy_page_info_webview.canGoBack()) {
                    strategy_page_info_webview.goBack();
                }
                break;
            case 1:
                if (strategy_page_info_webview.canGoForward()) {
                    strategy_page_info_webview.goForward();
                }
                break;
            default:
                break;
        }
    }

    //自定义WebViewClient，所有链接都在当前webView中打开
    private WebViewClient client = new WebViewClient() {


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (operatingAnim != null) {
                refreshBt.startAnimation(operatingAnim);
            }
            // The page stays hidden until onPageFinished, even when the overlay below is skipped
            // for lack of network.
            strategy_page_info_webview.setVisibility(View.INVISIBLE);
            if (HttpUtil.hasNetWork(AdvertisementWebViewActivity.this)) {
                // The visibility check keeps repeated page starts, such as redirects, from
                // restarting the sun animation.
                if (loading_father_layout.getVisibility() == View.INVISIBLE) {
                    loading_father_layout.setVisibility(View.VISIBLE);
                    Animation rotate = AnimationUtils.loadAnimation(AdvertisementWebViewActivity.this, R.anim.translate_page_rotate);
                    loadingSun.startAnimation(rotate);
                }
            }


        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from handling the link itself; loadUrl then loads
            // http(s) links in this view and ignores the rest.
            loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (operatingAnim != null) {
                // The spinner is cleared only if it actually started.
                if (operatingAnim.hasStarted()) {
                    refreshBt.clearAnimation();
                }
            }
            // Runs after each load so the button images match the updated history.
            changeBtBg();
            strategy_page_info_webview.setVisibility(View.VISIBLE);
            if (loading_father_layout != null) {
                if (loading_father_layout.getVisibility() == View.VISIBLE) {
                    loading_father_layout.setVisibility(View.INVISIBLE);
                }
            }
        }
    };


    /**
     * 更改底部按钮的图片
     */

    private void changeBtBg() {

        if (strategy_page_info_webview.canGoForward()) {
            goFowardBt.setImageDrawable(getResources().getDrawable(R.mipmap.insurance_webview_go_foward));
            rl.setVisibility(View.VISIBLE);

        } else {
            goFowardBt.setImageDrawable(getResources().getDrawable(R.mipmap.insurance_webview_go_foward_default));
        }

        if (strategy_page_info_webview.canGoBack()) {
            goBackBt.setImageDrawable(getResources().getDrawable(R.mipmap.insurance_webview_go_back));
            rl.setVisibility(View.VISIBLE);
        } else {
            goBackBt.setImageDrawable(getResources().getDrawable(R.mipmap.insurance_webview_go_back_default));
        }
        // The listener is attached only once, and only after the bar has become visible; later
        // calls skip this because the callback is already set.
        if (strategy_page_info_webview.getOnScrollChangedCallback() == null) {
            if (rl.getVisibility() == View.VISIBLE) {
                strategy_page_info_webview.setOnScrollChangedCallback(new AdvWebView.OnScrollChangedCallback() {
                    @Override
                    public void onScroll(int dx, int dy) {
                        // Only mostly vertical moves count. A positive dy hides the bottom bar, and
                        // zero or negative dy shows it again. Horizontal-dominant moves leave it as
                        // it is.
                        if (Math.abs(dy) > Math.abs(dx)) {
                            if (dy > 0) {
                                rl.setVisibility(View.INVISIBLE);
                            } else {
                                rl.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Empty; the class implements Observer, but this method takes no action.
     */
    @Override
    public void update(Observable observable, Object data) {
    }

    @Override
    public void notifyCommentNumChange(int linkId, int commentNum) {
        // Ignores updates for other links; if no badge exists yet, showCommentNumView creates one
        // for a positive count, except in push mode.
        if (getMLinkId() == linkId) {
            if (badgeView == null) {
                showCommentNumView(commentNum);
            } else {
                badgeView.setText(AdvertisementItem.getCommentNumShowForUI(commentNum));
            }
        }
    }
}
