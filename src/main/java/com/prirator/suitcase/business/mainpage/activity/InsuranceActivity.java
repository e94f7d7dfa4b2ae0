/*
 * Shows an insurance screen with an image banner and an InsFragment in the content area. initDatas
 * starts the advert request and adds the fragment. On success the advert list is stored in
 * beanArrayList, and setBannerConfig turns it into picture URLs and starts auto scroll. The error
 * path calls setBannerConfig too, so the banner only fills when a list has already been stored. A
 * banner tap looks up the bean at that position and opens a product detail screen or
 * InsuranceAdvertActivity, depending on its type.
 */
package com.prirator.suitcase.business.mainpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.network.InsuranceAdvertBean;
import com.prirator.suitcase.bean.network.request.InsuranceAdvertisementReq;
import com.prirator.suitcase.bean.network.response.InsuranceAdvertResp;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.mainpage.banner.BannerView;
import com.prirator.suitcase.business.mainpage.fragment.InsFragment;
import com.prirator.suitcase.common.http.DefaultJsonParserProxy;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.http.RequestListener;
import com.prirator.xyzInsurance.activitys.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险
 */
@BaseAnnotation.setContentView(R.layout.activity_fragment)
public class InsuranceActivity extends TravelBoxBaseActivity implements BannerView.OnBannerItemClickListener {
    private BannerView vpBannerView;
    /**
     * Backs the banner in the same order as its images, so a click position indexes straight into
     * this list.
     */
    private ArrayList<InsuranceAdvertBean> beanArrayList;//保险页面轮播图数据资源

    //轮播image不同状态下的代号
    public static final String ADVERT_TYPE_INSURANCE = "1";//关联保险产品
    public static final String ADVERT_TYPR_LINK = "2"; //关联H5

    @Override
    protected void initViews(ViewGroup containerView) {
        super.initViews(containerView);
        vpBannerView = (BannerView) fv(R.id.vpBannerView);
        setMTitle("新一站保险");//保险页面标题
    }

    @Override
    protected void initListener() {
        super.initListener();
        vpBannerView.setOnBannerItemClickListener(this);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        // The dialog is closed by either request callback.
        showProgressDialog();
        requestInsuranceAdverts();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        InsFragment fragment = new InsFragment();
        // The fragment is added whether or not the advert request succeeds.
        ft.add(R.id.flFragmentContent, fragment);
        ft.commit();
    }

    private void requestInsuranceAdverts() {
        InsuranceAdvertisementReq req = new InsuranceAdvertisementReq();
        FocusHttpClient.getInstance().requestGet(this, req, InsuranceAdvertResp.class, new RequestListener<InsuranceAdvertResp>() {
            @Override
            public void onRequestSuccess(InsuranceAdvertResp response) {
                // The cast needs the response list to be an ArrayList instance; any other List
                // type throws ClassCastException here.
                beanArrayList = (ArrayList<InsuranceAdvertBean>) response.getAdpositions();
                dismissProgressDialog();
                setBannerConfig();
            }

            @Override
            public void onRequestError(HttpError error) {
                dismissProgressDialog();
                setBannerConfig();
            }
        }, new DefaultJsonParserProxy());
    }

    /**
     * 设置Banner数据源，进行轮播
     * step1:设置数据源集合
     * step2:五秒轮播一次
     * step3:设置数据源，进行刷新
     * step4:开启自动轮播
     */
    private void setBannerConfig() {
        List<String> imageUrlLists = new ArrayList<>();
        // With no adverts the banner gets no images and auto scroll never starts.
        if (beanArrayList == null || beanArrayList.size() == 0) {
            return;
        }
        for (int i = 0; i < beanArrayList.size(); i++) {
            imageUrlLists.add(beanArrayList.get(i).getPicUrl());
        }
        // Each slide stays for 5000 ms.
        vpBannerView.setAutoScrollTimeSlot(5000);
        vpBannerView.setImageUrls(imageUrlLists);
        vpBannerView.startAutoScroll();
    }

    @Override
    public void onBannerItemClick(int position) {
        gotoActivity(position);
    }

    /**
     * 点击轮播对应事件
     *
     * @param position 轮播点击位置
     */
    private void gotoActivity(int position) {
        InsuranceAdvertBean bean = beanArrayList.get(position);
        // Types "1" and "2" are handled, and any other type does nothing. A null type throws when
        // equals is called on it.
        if (bean.getType().equals(ADVERT_TYPE_INSURANCE)) {
            Intent intent = new Intent(InsuranceActivity.this, ProductDetailActivity.class);
            // The product screen gets the product id, the advert title as the name and a flag
            // marking an advert launch.
            intent.putExtra("prodId", bean.getProdId());
            intent.putExtra("prodName", bean.getTitle());
            intent.putExtra("fromAdvert", true);
            startActivity(intent);
        } else if (bean.getType().equals(ADVERT_TYPR_LINK)) {
            InsuranceAdvertActivity.goToMe(this, bean);
        }
    }

}
