/*
 * Shows the detail of one insurance plan, chosen from a list of products passed in the Intent or
 * from a single product built from push extras. It lets the user switch products, read the
 * clauses, call the hotline or start an order. initDatas picks the list and closes the screen if
 * the list is empty; otherwise changeTab(0) selects the first item. requestProductDetaticFromWeb
 * gets that item's Plan from catchPlan or the server and passes it through
 * resultByRequestWebSucess to initPagerViewByPlanData, which fills each section view and builds
 * the IFInsureBusiness. currenPlan and business are set only after a plan loads, and the click
 * handlers read them.
 */
package com.prirator.xyzInsurance.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.business.load.activity.LoadActivity;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.xyzInsurance.manager.encodeParam.XYZEncodeParamsImpl;
import com.prirator.xyzInsurance.model.bean.IFInsureBusiness;
import com.prirator.xyzInsurance.model.bean.InsItem;
import com.prirator.xyzInsurance.model.bean.Plan;
import com.prirator.xyzInsurance.model.request.PlanGetReq;
import com.prirator.xyzInsurance.model.response.PlanGetResp;
import com.prirator.xyzInsurance.utils.AppUtils;
import com.prirator.xyzInsurance.utils.ToastUtil;
import com.prirator.xyzInsurance.views.PublicTitleBar;
import com.prirator.xyzInsurance.views.productDetail.NoticeOfInsuranceLayout;
import com.prirator.xyzInsurance.views.productDetail.ProductDetailTopLayout;
import com.prirator.xyzInsurance.views.productDetail.ProductInterpretationLayout;
import com.prirator.xyzInsurance.views.productDetail.ProductTrialView;
import com.prirator.xyzInsurance.views.productDetail.SafeguardBenefitLayout;
import com.xyz.sdk.http.XYZHttp;
import com.xyz.sdk.utils.StringUtils;
import com.xyz.sdk.utils.XYZSdkUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 说明：商品详情页面 用于逻辑的处理
 */
@BaseAnnotation.setContentView(R.layout.ac_product_detail)
public class ProductDetailActivity extends InsuranceBaseActivity {

    /**
     * The order of this list is the tab order; a tab's Integer tag is used as the index into it.
     */
    private ArrayList<InsItem> prodList;//该页面的商品集合
    private IFInsureBusiness business;// 投保业务处理对象
    private InsItem currenInsItem;//当前被操作商品
    private Plan currenPlan;//获取的当前商品信息

    private int currenIndex = 0;//当前操作的索引
    /**
     * Set only by getPushIntentData, when the push extras carry a nonzero id and a name. It makes
     * onBack possibly start the load screen.
     */
    private boolean isPush = false;//是否是推送的产品详情页面

    /**
     * Keyed by product id; a hit skips the network request in requestProductDetaticFromWeb.
     */
    private HashMap<Integer, Plan> catchPlan = new HashMap<Integer, Plan>();//缓存CacheProduct:以prodIds为key,以Plan为Value

    private PublicTitleBar publicTitleBar;// 顶部View
    private ProductDetailTopLayout view_top;// 详情顶部布局
    private ProductTrialView view_trial;// 产品试算
    private SafeguardBenefitLayout view_safeguard;// 保险保障与利益
    private ProductInterpretationLayout view_interpretation;// 产品条款解析
    private NoticeOfInsuranceLayout view_noticeInsurance;// 投保须知

    @Override
    protected void initViews(ViewGroup parentView) {
        view_top = (ProductDetailTopLayout) fv(R.id.view_product_detail_top);// 详情顶部布局
        view_trial = (ProductTrialView) fv(R.id.view_product_trialview);// 产品试算
        view_safeguard = (SafeguardBenefitLayout) fv(R.id.view_product_safeguard);// 保险保障与利益
        view_interpretation = (ProductInterpretationLayout) fv(R.id.view_product_interpretation);// 产品条款解析
        view_noticeInsurance = (NoticeOfInsuranceLayout) fv(R.id.view_product_noticenfinsurance);// 投保须知
        publicTitleBar = (PublicTitleBar) fv(R.id.public_title);// 头部title bar
        // This title is replaced by the plan name once a plan loads, if the screen was opened from
        // an advert.
        publicTitleBar.setTitleContent(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // 初始化被点击后的数据
        prodList = (ArrayList<InsItem>) getIntent().getSerializableExtra("insItems");
        if (prodList == null) {
            // 如果第一次获取数据数据为空，可能是第三方推送跳转
            prodList = getPushIntentData();
        }
        // checkError has already called finish() when it returns true. Returning here keeps
        // changeTab(0) from calling get(0) on a null or empty list.
        if (checkError(prodList))
            return;
        // 初始化顶部view
        changeTab(0);
    }

    /**
     * @explain:说明:第三方推送跳转入口：
     */
    private ArrayList<InsItem> getPushIntentData() {
        // 没有推送参数时视为无数据
        if (getIntent().getExtras() == null || getIntent().getExtras().getString("prodId") == null) {
            return null;
        }
        // The id arrives as a string extra. For example, prodId "12" with prodName "A" yields a
        // one-item list and sets isPush. Prodid "0" or a missing name yields null, and checkError
        // then closes the screen.
        int prodId = Integer.parseInt(getIntent().getExtras().getString("prodId"));//该档产品的id
        String prodName = getIntent().getExtras().getString("prodName");//该档产品的名字
        ArrayList<InsItem> prodLists = null;
        if (prodId != 0 && prodName != null) {
            isPush = true;
            // 构造Prodlist
            InsItem item = new InsItem();
            item.setProdId(prodId);
            item.setProdName(prodName);
            prodLists = new ArrayList<>();
            prodLists.add(item);
        }
        return prodLists;
    }

    /**
     * @explain:检测错误
     * @param prodList
     * @return
     */
    private boolean checkError(ArrayList<InsItem> prodList) {
        if (!XYZSdkUtils.isEmpty(prodList))
            return false;
        finish();
        return true;
    }

    /**
     * @explain:切换商品内容的
     * @param currenIndex
     */
    private void changeTab(int currenIndex) {
        this.currenIndex = currenIndex;
        // The index must lie within prodList; it is either 0 or a tag from the tab views built in
        // initPagerViewByPlanData.
        currenInsItem = prodList.get(this.currenIndex);
        // 根据prodid 重新获取 和加载数据
        requestProductDetaticFromWeb();
    }

    /**
     * @explain:请求web当前产品详情信息
     */
    private void requestProductDetaticFromWeb() {
        final int prodId = currenInsItem.getProdId();
        // The dialog is shown before the cache check. The cache branch closes it immediately, and
        // the network branch closes it in complete.
        showProgressDialog();
        // 判断有没有预先缓存该数据
        if (catchPlan.containsKey(prodId)) {
            resultByRequestWebSucess(prodId, catchPlan.get(prodId));
            dismissProgressDialog();// 销毁
        } else {
            //请求网络
            PlanGetReq req = new PlanGetReq();
            req.setOnPrivateEncodeParamsInterface(new XYZEncodeParamsImpl());
            // The plan id is sent as the decimal string of the product id, for example 12 becomes
            // "12".
            req.setPlanId(prodId + "");
            // Both error and failure close the screen, so a failed load never leaves an empty
            // detail page.
            XYZHttp.get(req).transformation(PlanGetResp.class)
                    .sucess(response -> resultByRequestWebSucess(prodId, response.getPlan()))
                    .error(() -> finish())
                    .failure(response -> finish())
                    .complete(() -> dismissProgressDialog());
        }
    }

    /**
     * @explain:根据请求网络数据结构:进行自身逻辑分发
     * @param prodId 当前产品的ID
     * @param currenPlan 当前产品根据id获取网络
     */
    private void resultByRequestWebSucess(final int prodId, Plan currenPlan) {
        // 如果该产品是空的
        if (StringUtils.isNull(currenPlan.getPlanId())) {
            // An empty plan id is treated as a removed product: a toast is shown and the screen
            // closes without touching currenPlan.
            ToastUtil.showToast("产品已下架");
            finish();
            return;
        }
        // 否则继续
        this.currenPlan = currenPlan;
        // currenPlan is stored before the views are filled, so the clause and buy handlers read
        // the plan now on screen.
        initPagerViewByPlanData(this.currenPlan);
    }

    /**
     * @explain:根据plan的数据源填充界面
     * @param plan
     */
    private void initPagerViewByPlanData(Plan plan) {
        // 初始化数据
        view_top.initTopViewByPlanData(plan);
        // 如果是广告跳转过来的，隐藏 tabView
        if (getIntent().getBooleanExtra("fromAdvert", false)) {
            // Advert entries hide the product-switch bar and title the page with the plan name.
            view_top.getLl_buttom_bt_contair().setVisibility(View.GONE);
            publicTitleBar.setTitleContent(plan.getName());
        } else
            // 如果是主页推荐的跳转过来的
            view_top.initChangeTabByProdList(prodList, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Every load rebuilds the tabs, and tapping one reloads through changeTab
                    // using that view's Integer tag.
                    changeTab((Integer) v.getTag());
                }
            });

        // 初始化保障业务信息
        business = new IFInsureBusiness(plan);
        view_trial.initViewByPlan(business);
        view_safeguard.initViewByPlan(plan);
        view_interpretation.initViewByPlan(plan);
        view_noticeInsurance.initViewByPlan(plan);
    }

    @BaseAnnotation.isClickMethod(R.id.pd_watch_Insurance_clauses)
    public void watchInsuranceClauses(View view){
        Intent intent = new Intent(this,InsuranceClauseActivity.class);
        intent.putExtra("planId",currenPlan.getPlanId());
        startActivity(intent);
    }
    /**
     * @explain:拨打服务热线
     * @param v
     */
    @BaseAnnotation.isClickMethod(R.id.pd_watch_TopBuy)
    public void callPhone(View v) {
        AppUtils.callHotline(ProductDetailActivity.this);
    }

    /**
     * @explain:立即投保
     * @param view
     */
    @BaseAnnotation.isClickMethod(R.id.pd_watch_Buy)
    public void immediateInsurance(View view) {
        Intent intent = new Intent(ProductDetailActivity.this, OrderInsureActivity.class);
        intent.putExtra("planId", currenPlan.getPlanId());
        intent.putExtra("business", business);
        startActivity(intent);
    }

    @Override
    protected void initListener() {
        publicTitleBar.setOnBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    private void onBack() {
        // 如果是第三方推送跳转过来的,并且主界面，没有启动过，给该界面 一个主界面启动
        if (isPush && !MainPageActivity.isAppStart) {
            startActivity(new Intent(ProductDetailActivity.this, LoadActivity.class));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the title-bar back button, and the default key
        // handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
