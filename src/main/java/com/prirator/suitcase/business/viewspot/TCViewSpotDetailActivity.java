/*
 * Shows one spot's details, fetched over HTTP by the id in the launching intent, and lets the user
 * open its images, map and comments or add it to the plan. initDatas registers this screen as a
 * comment-count observer, reads the intent flags, shows a progress dialog and starts the request.
 * setData fills the views and loads the spot's detail page into the WebView. The dialog closes on
 * a request error, a null response, or when the page finishes loading. onDestroy removes the
 * observer.
 */
package com.prirator.suitcase.business.viewspot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.TCViewSpotBean;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.bean.network.request.TCViewSpotDetailReq;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.mainpage.activity.FindCommentActivity;
import com.prirator.suitcase.business.observer.BaseSubject;
import com.prirator.suitcase.business.observer.CommentNumObserver;
import com.prirator.suitcase.common.http.DefaultJsonParserProxy;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.http.RequestListener;
import com.prirator.suitcase.common.util.CacheUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@BaseAnnotation.setContentView(R.layout.activity_detail_viewspot)
public class TCViewSpotDetailActivity extends TravelBoxBaseActivity implements CommentNumObserver {
    private TextView tvCommentNum;
    private TextView tvTcViewSpotImgNum;
    private ImageView ivTcViewSpotBigImg;
    private TextView tvTcViewSpotDistance;
    private TextView tvTcVSAdress;
    private WebView wvTcViewSpotInfo;
    private ViewGroup rlAddViewSpot;

    /**
     * Holds the id as text for the request; a missing extra becomes "-1".
     */
    private String tongChenVSId;
    public static final String INTENT_KEY_IMAGES_URL = "IMAGES";
    public static final String INTENT_KEY_VIEWSPOT_NAME = "VIEWSPOT_NAME";
    private RelativeLayout rlTcViewSpotBigImgLayout;
    private TCViewSpotDetailReq requestParams;
    /**
     * Stays null until a non-null response arrives; onClick checks it before any navigation.
     */
    private TCViewSpotBean viewSpotDetailBean;

    @Override
    protected void initViews(ViewGroup self) {
        super.initViews(self);
        setMTitle("景点详情");

        ivTcViewSpotBigImg = (ImageView) fv(R.id.ivTcViewSpotBigImg);

        tvTcViewSpotDistance = (TextView) fv(R.id.tvTcViewSpotDistance);
        tvCommentNum = (TextView) fv(R.id.tvComment);
        tvTcVSAdress = (TextView) fv(R.id.tvAddress);
        tvTcViewSpotImgNum = (TextView) fv(R.id.tvTcViewSpotImgNum);
        wvTcViewSpotInfo = (WebView) fv(R.id.wvTcViewSpotInfo);
        rlAddViewSpot = (ViewGroup) fv(R.id.rlAddViewSpot);
        rlTcViewSpotBigImgLayout = (RelativeLayout) fv(R.id.rlTcViewSpotBigImgLayout);
        // The client installed here is what closes the progress dialog once the detail page
        // finishes loading after a successful response.
        configWebView();
    }

    private void configWebView() {
        wvTcViewSpotInfo.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                endRequestForUI();
            }
        });
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setTitleShowInCenter(true);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvTcViewSpotImgNum.setOnClickListener(this);
        tvTcVSAdress.setOnClickListener(this);
        tvCommentNum.setOnClickListener(this);
        rlAddViewSpot.setOnClickListener(this);
        ivTcViewSpotBigImg.setOnClickListener(this);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        // Registered here and removed in onDestroy, so comment-count changes posted elsewhere
        // reach notifyCommentNumChange while this screen exists.
        BaseSubject.getInstance().registerObserver(this);
        // Intent data is read before the request, so tongChenVSId is already set when
        // loadNetTcViewSpotDetail builds its parameters.
        initIntentData();
        startRequestForUI(true);
        loadNetTcViewSpotDetail();

    }

    private void initIntentData() {
        Intent intent = getIntent();
        tongChenVSId = String.valueOf(intent.getIntExtra("tongChenVSId", -1));

        boolean isSelected = intent.getBooleanExtra("isSelected", false);
        boolean isScan = intent.getBooleanExtra("isScan", false);

        // Either flag hides the add button; for example, gotoMe(context, id, true, false) opens
        // the detail without it.
        if (isSelected || isScan) {
            //说明该景点是已选中景点，就不会有添加景点的按钮
            rlAddViewSpot.setVisibility(View.GONE);
        }

    }

    private void loadNetTcViewSpotDetail() {
        requestParams = new TCViewSpotDetailReq();
        requestParams.setTongChenVSId(tongChenVSId);

        // On success, setData keeps the dialog open until the WebView finishes. On error, only the
        // dialog is closed and the views stay empty.
        FocusHttpClient.getInstance().requestGet(this, requestParams, TCViewSpotBean.class,
                new RequestListener<TCViewSpotBean>() {
                    @Override
                    public void onRequestSuccess(TCViewSpotBean response) {
                        //数据请求成功
                        setData(response);
                    }

                    @Override
                    public void onRequestError(HttpError error) {
                        endRequestForUI();
                    }
                }, new DefaultJsonParserProxy());
    }

    /**
     * 景点详情页设置数据
     */
    private void setData(TCViewSpotBean dataBean) {
        if (dataBean == null) {
            endRequestForUI();
            return;
        }
        this.viewSpotDetailBean = dataBean;
        //设置title
        setMTitle(viewSpotDetailBean.getName());


        // The header image uses only the first URL and shows the placeholder while loading; with
        // no URLs the view is left as it is.
        if(viewSpotDetailBean.getImgUrls() != null && !viewSpotDetailBean.getImgUrls().isEmpty()){
           Picasso.with(this).load(viewSpotDetailBean.getImgUrls().get(0)).placeholder(R.mipmap.hotel_default).into(ivTcViewSpotBigImg);
        }

        tvTcViewSpotDistance.setText(viewSpotDetailBean.getDistance());
        // The image count is written only when a URL list exists; for example, three URLs show
        // "3".
        if (viewSpotDetailBean.getImgUrls() != null)
            tvTcViewSpotImgNum.setText(String.valueOf(viewSpotDetailBean.getImgUrls().size()));

        tvTcVSAdress.setText(viewSpotDetailBean.getAddress());
        // The count is joined to a fixed suffix; notifyCommentNumChange later rewrites it in the
        // same format.
        tvCommentNum.setText(viewSpotDetailBean.getCommentNum() + "条评论");

        loadWebView(dataBean);

    }

    private void loadWebView(TCViewSpotBean dataBean) {
        //加载WebView
        String url = "http://www.viewspot.example"+dataBean.getVsDetailLink();
        wvTcViewSpotInfo.loadUrl(url);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Until the detail response arrives, every click here is ignored. The image count and the
        // big image both lead to the same image screen.
        if (viewSpotDetailBean != null)
            switch (v.getId()) {
                case R.id.tvTcViewSpotImgNum:
                    gotoImagesGroupActivity();
                    break;
                case R.id.ivTcViewSpotBigImg:
                    gotoImagesGroupActivity();
                    break;
                case R.id.tvAddress:
                    gotoMapActivity();
                    break;
                case R.id.tvComment:
                    gotoCommentActivity();
                    break;
                case R.id.rlAddViewSpot:
                    //跳转到景点计划添加页面
                    addViewSpotToSelected();
                    break;
            }
    }

    /**
     * 跳转至地图页面
     */
    private void gotoMapActivity() {
        Intent intent = new Intent(this, ViewSpotLineMapActivity.class);
        //将数据添加到列表中
        ViewedSpotItem spotItem = viewSpotDetailBean.toViewSpotItem();
        ArrayList<ViewedSpotItem> viewSpots = new ArrayList<ViewedSpotItem>();
        viewSpots.add(spotItem);
        CacheUtils.getInstance().addData("current_viewspots",viewSpots);

        startActivity(intent);
    }

    private void gotoCommentActivity() {
        Intent intent = new Intent(this, FindCommentActivity.class);
        // Passes the fixed linkType 3 with the spot id; notifyCommentNumChange matches later
        // updates against this same id.
        intent.putExtra("linkType", 3);
        intent.putExtra("linkId", viewSpotDetailBean.getTongChenVSId());
        startActivity(intent);
    }

    /**
     * 跳转至图片浏览层
     */
    private void gotoImagesGroupActivity() {
        // A null list shows a toast instead; an empty but non-null list still opens the image
        // screen.
        if (viewSpotDetailBean.getImgUrls() != null) {
            Intent intent = new Intent(this, ViewSpotImagesGroupActivity.class);
            intent.putStringArrayListExtra(INTENT_KEY_IMAGES_URL, viewSpotDetailBean.getImgUrls());
            intent.putExtra(INTENT_KEY_VIEWSPOT_NAME, viewSpotDetailBean.getName());
            startActivity(intent);
        } else {
            Toast.makeText(TCViewSpotDetailActivity.this, R.string.viewspot_detail_none_image, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 添加景点到计划栏
     */
    private void addViewSpotToSelected() {
        Intent intent = new Intent(this, ViewSpotPlanActivity.class);
        // Uses the same hand-off as AddViewSpotActivity, the item under "selectedData" to
        // ViewSpotPlanActivity, but here the item is built from the full response.
        intent.putExtra("selectedData", viewSpotDetailBean.toViewSpotItem());
        startActivity(intent);
    }

    /**
     * tongChenVSId is sent as an int extra and turned into text in initIntentData.
     */
    public static void gotoMe(Context context, int tongChenVSId,boolean isScanType, boolean isSelected) {
        Intent intent = new Intent(context, TCViewSpotDetailActivity.class);

        intent.putExtra("tongChenVSId", tongChenVSId);
        intent.putExtra("isScan",isScanType);
        intent.putExtra("isSelected", isSelected);
        context.startActivity(intent);
    }


    /**
     * Passing false does nothing; this method only shows the dialog, and endRequestForUI is the
     * matching close.
     */
    public void startRequestForUI(boolean isShowProgressDialog) {
        if (isShowProgressDialog) {
            super.showProgressDialog();
        }
    }

    public void endRequestForUI() {
        super.dismissProgressDialog();
    }

    @Override
    public void notifyCommentNumChange(int linkId, int commentNum) {
        // Only notifications for this spot's id change the text; updates for other spots are
        // ignored.
        if(linkId == viewSpotDetailBean.getTongChenVSId()){
            tvCommentNum.setText(String.valueOf(commentNum)+"条评论");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseSubject.getInstance().unRegisterObserver(this);
    }

}
