/*
 * Shows a pull-to-refresh list of travel notes that can be filtered by city and re-sorted.
 * initView builds the adapter, the condition bar and the empty view, and initListener then
 * registers the fragment as the adapter's UI-request listener. Every load goes through
 * requestYouJiData, which packs the current cityId and desc fields plus any stored user id into
 * request params and starts the adapter. The adapter reports back through startRequestForUI and
 * endRequestForUI to toggle the loading and network-lost views. The condition bar calls selectCity
 * and desc, and a chosen city returns through onActivityResult; between onResume and onDestroy the
 * fragment also forwards comment-count changes to the adapter.
 */
package com.prirator.suitcase.business.mainpage.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.network.request.TravelInformationReqParams;
import com.prirator.suitcase.bean.network.request.YouJiListReqParams;
import com.prirator.suitcase.business.BaseNetPageAdapter;
import com.prirator.suitcase.business.citychoice.activity.YouJiCityChoiceActivity;
import com.prirator.suitcase.business.general.BaseFragment;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.mainpage.adapter.AdNoteListAdapter;
import com.prirator.suitcase.business.mainpage.view.YouJiConditionBar;
import com.prirator.suitcase.business.observer.BaseSubject;
import com.prirator.suitcase.business.observer.CommentNumObserver;
import com.prirator.suitcase.common.annotation.SuitcaseAnnotation;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.widget.EmptyView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 类说明 游记列表，可按城市筛选和排序
 */
@SuitcaseAnnotation.setContentView(R.layout.mfind_fragment)
@SuppressLint("SimpleDateFormat")
public class YouJiListFragment extends BaseFragment<MainPageActivity> implements
        CommentNumObserver,
        BaseNetPageAdapter.UIRequestListener,YouJiConditionBar.ConditionChangeListener {
    private PullToRefreshListView pullToRefreshListView;// 游记列表
    private ImageView netLostView;// 网络错误的时候显示
    private RelativeLayout loadingView;// 加载中的进度条
    /**
     * Owns the list data and paging; it is created in initView, so every method that touches it
     * needs initView to have run.
     */
    private AdNoteListAdapter dataAdapter;

	/* 列表的筛选条件 */
	private String cityId; // 城市条件
	/**
	 * Sort-order id sent as the request's order type; a city change resets it to "0".
	 */
	private String desc; // 排序次序

    /**
     * Has no initializer, so it holds 0; selectCity sends it as the request code and
     * onActivityResult matches against it.
     */
    private static int REQUEST_CODE_CITY;// 请求城市
    private YouJiConditionBar youJiConditionBar;

    /**
     * 初始化页面
     */
    @Override
    public void initView() {
        // The loading view is shown at once, before the first request starts.
        loadingView = (RelativeLayout) fv(R.id.weather_page_loading_layout_rl);
        loadingView.setVisibility(View.VISIBLE);
        pullToRefreshListView = (PullToRefreshListView) fv(R.id.advertisement_list);
        netLostView = (ImageView) fv(R.id.advertisement_netlost_iv);

        dataAdapter = new AdNoteListAdapter(getActivity(),
                pullToRefreshListView);
        pullToRefreshListView.setAdapter(dataAdapter);

        ((TextView) fv(R.id.tvCenterTitle)).setText("游记");
        ((ImageView) fv(R.id.ivTitleBack)).setImageResource(R
                .mipmap.suitcase_title_back_static);

        /*
         * 筛选条件栏
		 */
        youJiConditionBar = (YouJiConditionBar) fv(R.id.youJiConditionBar);
        // The bar calls back selectCity and desc on this fragment.
        youJiConditionBar.setMListener(this);

		/* 先添加EmptyView(没有任何的数据) */
        EmptyView emptyView = new EmptyView(getMActivity(),
                R.mipmap.viewpoint_nodata, "没有相关游记~", R.drawable.netlost,
                "");
        // Starts invisible and is handed to the list, which shows it when the adapter has no
        // items.
        emptyView.setVisibility(View.INVISIBLE);
        pullToRefreshListView.setEmptyView(emptyView);
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListener() {
        // Needs dataAdapter from initView; the adapter then calls startRequestForUI and
        // endRequestForUI here around each request.
        dataAdapter.setUiRequestListener(this);
    }

	/* ***********************************网络请求**************************************** */
    private String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    private String getOrderType() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initDatas() {
        // The first load uses whatever cityId and desc hold, both null unless setCityId or setDesc
        // ran before this.
        requestYouJiData(getCityId(),getOrderType());
    }

    /**
     * 请求旅游游记列表
     *
     * @param cityId 根据城市
     * @param desc 排序次序
     */
    private void requestYouJiData(String cityId, String desc) {
        YouJiListReqParams params = new YouJiListReqParams();
        params.setAdType(TravelInformationReqParams.TYPE_YOU_JI);
        params.setLocKey(cityId);
        params.setOrderType(desc);

        // An empty stored id leaves the user id unset; a non-empty value that is not a number
        // makes parseInt throw NumberFormatException.
        String userIdStr = SharedPreferenceUtil.getString("userId",
                "");
        if (userIdStr.length() > 0) {
            params.setUserId(Integer.parseInt(userIdStr));
        }

        // The params are set before startQuest so that this request and later pages use them.
        dataAdapter.setBaseListRequestParams(params);
        dataAdapter.startQuest();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply carrying the city request code is handled; any other result
        // changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CITY) {// 城市
            int cityId = data.getIntExtra("citychoice_arg_cityid", 0);
            String cityName = data.getStringExtra("citychoice_to_traveladd");
            youJiConditionBar.setCity(cityName);

            // A city id of 0, which is also the default when the extra is missing, becomes a null
            // cityId, so the request's loc key is null.
            setCityId(cityId == 0? null:String.valueOf(cityId));
            // The sort is reset in both the field and the bar so that the two stay in step after a
            // city change.
            setDesc("0");
            youJiConditionBar.setCurrDescId("0");
            requestYouJiData(getCityId(),getOrderType());
        }
    }

    /**
     * 评论数量变化
     */
    @Override
    public void notifyCommentNumChange(int linkId, int commentNum) {
        dataAdapter.notifyCommentNumChange(linkId, commentNum);
    }

    /**
     * 恢复的时候需要注册观察者模式
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registers on every resume and unregisters only in onDestroy, so comment-count changes
        // arrive while the fragment is paused too.
        BaseSubject.getInstance().registerObserver(this);
    }

    /**
     * 销毁的时候需要删除观察者模式
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseSubject.getInstance().unRegisterObserver(this);
    }

    /**
     * 点击事件
     */
    @SuitcaseAnnotation.isClickMethod
    @Override
    public void onClick(View v) {
    }

    /**
     * UI显示开始
     */
    @Override
    public void startRequestForUI(boolean isFirstPage) {
        // Loads other than the first page show no progress view.
        if (isFirstPage)
            loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * UI显示结束
     */
    @Override
    public void endRequestForUI(int requestCode, boolean succeed,
                                HttpError error) {
        // The progress view is hidden on every outcome. The network-lost image is shown on an
        // error and hidden otherwise.
        loadingView.setVisibility(View.GONE);
        if (error != null) {
            netLostView.setVisibility(View.VISIBLE);
        } else {
            netLostView.setVisibility(View.GONE);
        }

    }

    /**
     * 选择城市
     */
    @Override
    public void selectCity() {
        Intent intent = new Intent(getActivity(),
                YouJiCityChoiceActivity.class);
        intent.putExtra("travel_citychoice", 0);
        intent.putExtra("traveladd_to_citychoice", "");
        intent.putExtra("title", "选择城市");
        // The result comes back to onActivityResult under the same request code.
        startActivityForResult(intent, REQUEST_CODE_CITY);
    }

    /**
     * 排序
     */
    @Override
    public void desc(String currDescId) {
        // A new sort order keeps the current city filter.
        setDesc(currDescId);
        requestYouJiData(getCityId(), getOrderType());
    }

    @Override
    public boolean onBack() {
        return false;
    }
}
