/*
 * Shows emergency-rescue information as a grouped list, with one group per country and that
 * country's entries as its children. onCreate first loads cached rows from two database tables
 * into rstInfo and shows them through the adapter. If travel cities are set, it then requests
 * fresh data from the server with this activity as observer; otherwise it shows a prompt to set
 * destinations. update replaces both tables with the response and posts a success or failure
 * message to the handler, which refreshes the list or shows a toast. The loading view is only
 * toggled when no cache existed.
 */
package com.prirator.suitcase.business.emergencyrescue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.db.EmergencyRescueCoutryInfo;
import com.prirator.suitcase.bean.db.EmergencyRescueInfo;
import com.prirator.suitcase.bean.mgr.EmergencyRescueReq;
import com.prirator.suitcase.bean.mgr.EmergencyRescueResp;
import com.prirator.suitcase.business.emergencyrescue.adapter.EmergencyRescueAdapter;
import com.prirator.suitcase.business.emergencyrescue.constant.Constant;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.pub.pubutil.BusinessUtil;
import com.prirator.suitcase.business.travel.activity.SetTravelActivity;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.http.ICMgr;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

/**
 * 应急救援
 *
 * @Encoding UTF-8
 * @Package com.prirator.suitcase.business.emergencyrescue.activity
 */
public class EmergencyRescueActivity extends ActivityWithTitle implements
		OnClickListener, Observer {

	/** 应急救援列表 */
	private ExpandableListView emergencyRescueEl;
	/** 旅游地点未设置 */
	private ImageView setDestinationIv;
	/** 旅游地点设置提醒区域 */
	private RelativeLayout destinationRl;
	/** 加载中区域 */
	private RelativeLayout loadingRl;
	/** 跳转设置旅游地区域 */
	private LinearLayout destinationLl;
	/** 关闭提醒 */
	private ImageView dismissDestinationIv;
	/** 关闭提醒的范围 */
	private LinearLayout dismissDestinationLl;
	/** 列表数据集 */
	private ArrayList<EmergencyRescueCoutryInfo> rstInfo;
	/** 网络请求管理 */
	private ICMgr icmgr;
	/** 应急救援列表的adapter */
	private EmergencyRescueAdapter adapter;
	/** 是否有缓存 */
	private boolean hasCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emergency_rescue_layout);
		// initCache must run first: initData hands rstInfo to the adapter and refreshList
		// synchronizes on it, so a null list would throw; it also sets hasCache, which
		// loadingLayoutStateChange reads.
		initCache();
		initView();
		initData();
	}

	/**
	 * 初始化缓存数据
	 */
	private void initCache() {
		rstInfo = new ArrayList<EmergencyRescueCoutryInfo>();
		// 查询所有的数据
		ArrayList<EmergencyRescueCoutryInfo> countries = DBDataImpl.getInstance()
				.select("TB_EmergencyRescueCountryInfo", null,
						EmergencyRescueCoutryInfo.class);
		// rstInfo starts empty, so index i in rstInfo matches index i in countries, and each
		// country's entries are fetched by its countryId.
		for (int i = 0, l = countries.size(); i < l; i++) {
			rstInfo.add(countries.get(i));
			String countryId = rstInfo.get(i).getCountryId();
			// 根据国家ID 查询具体数据
			ArrayList<EmergencyRescueInfo> entries = DBDataImpl.getInstance()
					.select("TB_EmergencyRescueInfo",
							"countryId=" + countryId, null,
							EmergencyRescueInfo.class);

			ArrayList<EmergencyRescueInfo> suitCases = new ArrayList<EmergencyRescueInfo>();
			for (int j = 0; j < entries.size(); j++) {
				suitCases.add(entries.get(j));
			}
			// 添加到对象
			rstInfo.get(i).setSuitCases(suitCases);
		}

		// rstInfo was created above and is never null here, so hasCache is true exactly when at
		// least one country row was cached.
		if (rstInfo == null || rstInfo.size() == 0) {
			hasCache = false;
		} else {
			hasCache = true;
		}
	}

	private void initView() {
        super.getView(R.string.emergency_rescue_title);
		// The right title action is hidden but stays wired to finish() in onClick.
		suitcase_title_right_action.setVisibility(View.INVISIBLE);
		suitcase_title_right_action.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.weather_page_home_bg_selector));
		suitcase_title_right_action.setOnClickListener(this);

		loadingRl = (RelativeLayout) findViewById(R.id.weather_page_loading_layout_rl);
		emergencyRescueEl = (ExpandableListView) findViewById(R.id.emergency_rescue_info_el);

		setDestinationIv = (ImageView) findViewById(R.id.emergency_rescue_no_destinations_setting_iv);
		dismissDestinationIv = (ImageView) findViewById(R.id.emergency_rescue_no_destinations_dismiss_iv);
		destinationRl = (RelativeLayout) findViewById(R.id.emergency_rescue_no_destinations_rl);
		destinationLl = (LinearLayout) findViewById(R.id.emergency_rescue_no_destinations_ll);
		dismissDestinationLl = (LinearLayout) findViewById(R.id.emergency_rescue_no_destinations_dismiss_ll);
		// 列表为空时的两个按钮设置
		destinationLl.setOnClickListener(this);
		dismissDestinationLl.setOnClickListener(this);
	}

	/**
	 * 初始化数据显示
	 */
	private void initData() {
		// 父列表的收放
		emergencyRescueEl
				.setOnGroupClickListener(new OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
												View v, int groupPosition, long id) {

						// Returning true consumes the group click, so tapping a header does not
						// expand or collapse it.
						return true;
					}
				});
		// 子列表的收放
		emergencyRescueEl.setOnChildClickListener(childClick);
		// 设置适配器
		adapter = new EmergencyRescueAdapter(EmergencyRescueActivity.this,
				rstInfo, emergencyRescueEl);
		emergencyRescueEl.setAdapter(adapter);
		// Shows the cached rows at once, before any network reply arrives.
		refreshList();
		// 获取旅游城市列表
		ArrayList<City> cities = BusinessUtil.getCities(false);
		// With no travel cities, only the prompt is shown; no request is sent, so the loading view
		// is never toggled.
		if (cities == null || cities.size() == 0) {
			// 没有设置旅游地点 显示提示
			destinationRl.setVisibility(View.VISIBLE);
		} else {
			destinationRl.setVisibility(View.GONE);
			// 从服务端获取应急救援信息
			requestEmergencyRescueInfo(cities);
		}
		emergencyRescueEl.setDivider(null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.suitcase_title_right_action:
				// 返回
				finish();
				break;
			case R.id.emergency_rescue_no_destinations_ll:
				// 设置旅游地点
				Intent intent = new Intent(EmergencyRescueActivity.this,
						SetTravelActivity.class);
				startActivity(intent);
				// Finishing here means returning from SetTravelActivity does not come back to this
				// screen.
				finish();
				break;
			case R.id.emergency_rescue_no_destinations_dismiss_ll:
				// 关闭提醒
				if (destinationRl.getVisibility() == View.VISIBLE) {
					destinationRl.setVisibility(View.GONE);
				}
				break;
			default:
				Log.e("click ", v.toString());
				break;
		}
	}

	/**
	 * 从服务端获取应急救援信息
	 *
	 * @param cities
	 */
	private void requestEmergencyRescueInfo(ArrayList<City> cities) {
		if (icmgr == null) {
			icmgr = ICMgr.Creator.newInstance();
		}

		EmergencyRescueReq emergencyRescueReq = new EmergencyRescueReq();
		if (cities != null && cities.size() != 0) {
			// 第一个城市不参与请求
			StringBuffer cityString = new StringBuffer();
			// The loop starts at index 1, skipping the first city; for cities with ids A, B, C the
			// request carries "B,C", and a single city gives an empty string.
			for (int i = 1; i < cities.size(); i++) {
				cityString.append(cities.get(i).getCityId());
				if (i != cities.size() - 1) {
					cityString.append(",");
				}
			}
			emergencyRescueReq.setCityId(cityString.toString());
		}

		SCRequest<EmergencyRescueReq> scRequest = new SCRequest<EmergencyRescueReq>(
				emergencyRescueReq);
		scRequest.addObserver(this);
		icmgr.requestEmergencyRescueData(scRequest);

		// This toggles the loading view on (when there is no cache); the handler's toggle on the
		// reply turns it off, so the two calls must stay paired.
		loadingLayoutStateChange();
	}

	/**
	 * loading批量状态切换
	 */
	private void loadingLayoutStateChange() {
		if (hasCache) {
			return;
		}
		// Visible switches to gone, and gone switches to visible with the sun rotation started; an
		// INVISIBLE state is left unchanged.
		if (loadingRl.getVisibility() == View.VISIBLE) {
			loadingRl.setVisibility(View.GONE);
		} else if (loadingRl.getVisibility() == View.GONE) {
			loadingRl.setVisibility(View.VISIBLE);
			ImageView loadingSun = (ImageView) findViewById(R.id.loading_sun);
			Animation rotate = AnimationUtils.loadAnimation(
					EmergencyRescueActivity.this, R.anim.translate_page_rotate);
			loadingSun.startAnimation(rotate);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// A null data argument is treated as success; any non-null value is treated as failure.
		if (data == null) {
			SCResponse response = (SCResponse) observable;
			EmergencyRescueResp resp = (EmergencyRescueResp) response
					.getResponse();
			ArrayList<EmergencyRescueInfo> suitCases = new ArrayList<EmergencyRescueInfo>();
			// rstInfo is replaced by the response list, and both tables are cleared. The country
			// table is written before the filtering below, so countries with no entries are still
			// stored there.
			rstInfo = resp.getResponse();
			// 清空数据库数据
			DBDataImpl.getInstance().delete(
					"TB_EmergencyRescueCountryInfo", null, null);
			DBDataImpl.getInstance().delete("TB_EmergencyRescueInfo",
					null, null);
			// 增加主列表数据
			DBDataImpl.getInstance().insert(
					"TB_EmergencyRescueCountryInfo", rstInfo);
			// 添加紧急求援的具体信息
			if(rstInfo == null){
				rstInfo = new ArrayList<EmergencyRescueCoutryInfo>();
			}
			for (Iterator<EmergencyRescueCoutryInfo> iterator = rstInfo
					.iterator(); iterator.hasNext();) {
				EmergencyRescueCoutryInfo info = iterator.next();
				// Countries without entries are dropped from the displayed list. Each remaining
				// entry is stamped with its country's id so the countryId query in initCache can
				// find it next time.
				if (XYZUtils.isEmpty(info.getSuitCases())) {
					iterator.remove();
				} else {
					suitCases = info.getSuitCases();
					for (int i = 0; i < suitCases.size(); i++) {
						suitCases.get(i).setCountryId(info.getCountryId());
					}
					// 增加子列表数据
					DBDataImpl.getInstance().insert(
							"TB_EmergencyRescueInfo", suitCases);
				}
			}
			handler.sendEmptyMessage(Constant.EMERGENCY_RESCUE_SUCC);
		} else {
			handler.sendEmptyMessage(Constant.EMERGENCY_RESCUE_FAIL);
		}
	}

	/**
	 * 刷新列表
	 */
	private void refreshList() {
		// 同步操作
		synchronized (rstInfo) {
			// update assigns a new list object to rstInfo, so the adapter must be given the
			// current reference, not just notified.
			adapter.setRstInfo(rstInfo);
			adapter.notifyDataSetChanged();
		}
	}

	// 子列表点击事件
	OnChildClickListener childClick = new OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
									int groupPosition, int childPosition, long id) {
			return true;
		}
	};

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Every message first toggles the loading view and then either refreshes the list or shows the
	 * no-internet toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			loadingLayoutStateChange();

			switch (msg.what) {
				case Constant.EMERGENCY_RESCUE_SUCC:
					refreshList();
					break;
				case Constant.EMERGENCY_RESCUE_FAIL:
					Toast.makeText(
							EmergencyRescueActivity.this,
							getResources().getString(
									R.string.advise_suitcase_no_internet),
							Toast.LENGTH_SHORT).show();
					break;
			}
		};
	};

}
