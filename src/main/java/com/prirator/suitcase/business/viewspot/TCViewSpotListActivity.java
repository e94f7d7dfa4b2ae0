/*
 * Shows a pull-to-refresh list of view spots for the location key passed in the intent, and lets
 * the user re-sort and filter it through the condition bar. Once initViews has found the views,
 * initDatas builds the list adapter, sends the first list request and asks the bar to load its
 * themes. Each later sort or topic change stores the new value and rebuilds a complete request
 * from locKey, saved coordinates, orderBy and theme. The adapter reports request start and end
 * through UIRequestListener, which drives the progress dialog and shows or hides the filters. The
 * title actions open the add-spot screen or the search screen.
 */
package com.prirator.suitcase.business.viewspot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.bean.network.request.TCViewSpotListReq;
import com.prirator.suitcase.business.BaseNetPageAdapter;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.viewspot.adapter.TCViewSpotListAdapter;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.widget.EmptyView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@BaseAnnotation.setContentView(R.layout.activity_tongchen_viewspot_list)
public class TCViewSpotListActivity extends TravelBoxBaseActivity implements BaseNetPageAdapter.UIRequestListener,
																ViewSpotConditionBar.ConditionChangeListener{
	
	/**
	 * Created in initDatas; it needs the list view found in initViews, so it cannot be built
	 * earlier.
	 */
	private TCViewSpotListAdapter adapter;
	private PullToRefreshListView lvTongChenViewSpotListView;
	private String locKey;
	/**
	 * Sort value sent with every list request, replaced by the tag of whichever sort view the bar
	 * reports.
	 */
	private String orderBy = "0";
	/**
	 * Theme id sent with every list request; the empty string matches the id of the bar's default
	 * all-themes entry.
	 */
	private String theme = "";
	private ViewSpotConditionBar viewSpotConditionBar;
	
	/**
	 * Defaults to false and changes only through setIsScan; the adapter copies it once in
	 * initDatas, so it must be set before then to take effect.
	 */
	private boolean isScan = false;
	
	/**
	 * Selection received from the intent; it goes to the adapter and is forwarded unchanged to the
	 * search screen.
	 */
	private List<ViewedSpotItem> selected;
	
	private EmptyView emptyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}	

	@Override
	protected void initViews(ViewGroup rootView) {
		super.initViews(rootView);
		
		lvTongChenViewSpotListView = (PullToRefreshListView) fv(R.id.lvTongChenViewSpotList);
		emptyView = new EmptyView(this,R.mipmap.viewpoint_nodata, this.getEmptyStr(), R.drawable.netlost, "");
		// Kept invisible at first so the no-data view does not flash before the first response.
		emptyView.setVisibility(View.INVISIBLE);
		lvTongChenViewSpotListView.setEmptyView(emptyView);
		viewSpotConditionBar = (ViewSpotConditionBar)fv(R.id.conditionView);
	}
	
	@Override
	protected void initTitleView() {
		super.initTitleView();
		this.setMTitle("选择景点");
        this.getIvTitleAction01().setImageResource(R.drawable.account_assistant_page_title_action_bg);
        this.getIvTitleAction02().setImageResource(R.drawable.selector_bt_search);
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		viewSpotConditionBar.setOnConditionChangeListener(this);
	}

	@Override
	protected void initDatas(Bundle savedInstanceState) {
		super.initDatas(savedInstanceState);
		
		initIntentData();
		
		adapter = new TCViewSpotListAdapter(this, lvTongChenViewSpotListView);
		adapter.setUiRequestListener(this);
		adapter.setIsScan(isScan);
		adapter.setSelected(selected);
		//请求集份景点数据
		requestViewSpotData();
		//请求共有主题数据
		requestTopicData();
	}
	
	protected void initIntentData(){
		Intent intent = getIntent();
		String locKey = intent.getStringExtra("locKey");
		// May be null if the caller sent no selection; it is passed to the adapter as it is.
		selected = ((List<ViewedSpotItem>) intent.getSerializableExtra("selected"));
		setLocKey(locKey);
	}
	
	/**
	 * 描述:请求景点列表数据
	 */
	protected void requestViewSpotData(){
		TCViewSpotListReq req = new TCViewSpotListReq();
		req.setLocKey(getLocKey());
		// Element 0 is used as longitude and element 1 as latitude.
		String[] locations = SharedPreferenceUtil.getLocationLonLat();
		req.setLongitude(locations[0]);
		req.setLatitude(locations[1]);
		req.setOrderBy(getOrderBy());
		req.setVsThemeOrder(getMTheme());
		// Replacing the request params on the shared adapter means each call starts a new query
		// instead of adding to the old one.
		adapter.setBaseListRequestParams(req);
		adapter.startQuest();
	}
	
	protected void requestTopicData(){
		// Resets the filter to all themes, in step with the bar, which puts the all-themes entry
		// back as its first choice.
		setTheme("");
		viewSpotConditionBar.initTopicData(getLocKey());
	}
	
	@Override
	public void startRequestForUI(boolean isShowBlockProgressDialog) {
		if(isShowBlockProgressDialog){
			super.showProgressDialog();
		}
	}

	@Override
	public void endRequestForUI(int taskType, boolean succeeded, HttpError error) {
		super.dismissProgressDialog();
		int visible = View.VISIBLE;
		// The bar and the title action are hidden only when a type 0 or 1 task fails. Any other
		// type, or any success, shows them.
		if(taskType == 0 || taskType == 1){
			if(!succeeded){
				visible = View.GONE;
			}
		}
		viewSpotConditionBar.setVisibility(visible);
		// Only one title action follows the result: the search icon in normal mode, the add icon
		// in scan mode.
		if(!isScan){
			this.getIvTitleAction02().setVisibility(visible);
		}else{
			this.getIvTitleAction01().setVisibility(visible);
		}
	}

	@Override
	public void conditionChange(String condition) {
		// The value is the tag of the sort view the user tapped; the theme filter stays as it was.
		this.setOrderBy(condition);
		//数据请求
		this.requestViewSpotData();
	}

	@Override
	public void topicChange(String themeId) {
		// An empty id, from the all-themes entry, clears the theme filter.
		this.setTheme(themeId);
		//数据请求
		this.requestViewSpotData();
	}
	
	@Override
	protected void rightAction01(View view) {
		// Opens the add screen with empty text, unlike the search screen, which passes what was
		// typed.
		AddViewSpotActivity.gotoMe(this, "");
	}
	
	@Override
	protected void rightAction02(View view) {
		super.rightAction02(view);
		
		Intent intent = new Intent(this,TCViewSpotSearchActivity.class);
		intent.putExtra("locKey", getLocKey());
		intent.putExtra("isScan", isScan);
		// Sends the same selection on, so the search results can show which spots are already
		// chosen.
		intent.putExtra("selected", (ArrayList<ViewedSpotItem>) selected);
		startActivity(intent);
	}

	public String getLocKey() {
		return locKey;
	}

	public void setLocKey(String locKey) {
		this.locKey = locKey;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getMTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setIsScan(boolean isScan) {
		this.isScan = isScan;
	}

	protected String getEmptyStr(){
		return "暂无该城市的景点,您可以点击右上角新建景点~";
	}

}
