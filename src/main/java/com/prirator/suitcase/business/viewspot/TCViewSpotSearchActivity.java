/*
 * Searches view spots by name within the location key passed in the intent and shows the matches
 * in the same list adapter type as the list screen. The intent also carries isScan and the current
 * selection, which are handed to the adapter. The adapter is created at the first non-empty search
 * and then reused, with each search replacing its request params. An add-new entry opens the
 * add-spot screen with the typed text. It is hidden in scan mode; otherwise request results show
 * or hide it.
 */
package com.prirator.suitcase.business.viewspot;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.bean.network.request.TCViewSpotSearchReq;
import com.prirator.suitcase.business.BaseNetPageAdapter;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.viewspot.adapter.TCViewSpotListAdapter;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.widget.EmptyView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

@BaseAnnotation.setContentView(R.layout.activity_tc_viewspot_search)
public class TCViewSpotSearchActivity extends TravelBoxBaseActivity 
										implements BaseNetPageAdapter.UIRequestListener{
	
	private TCViewSpotListAdapter adapter;
	
	private PullToRefreshListView lvList;
	
	private String locKey;
	
	private EditText etSearch;
	private Button btSearch;
	
	private boolean isScan = false;
	
	private List<ViewedSpotItem> selected;
	
	@Override
	protected void initViews(ViewGroup rootView) {
		super.initViews(rootView);
		
		etSearch = (EditText) fv(R.id.etTcViewSpotSearch);
		btSearch = (Button) fv(R.id.btSearch);
		lvList = (PullToRefreshListView) fv(R.id.lvTongChenViewSpotList);
		// Pull-to-refresh is turned off, so new results come only from the search button.
		lvList.setMode(PullToRefreshBase.Mode.DISABLED);
		lvList.setEmptyView(new EmptyView(this,
				  R.mipmap.viewpoint_nodata,
				  "搜索不到该景点",
				  R.drawable.netlost, ""));
		// Hidden until a search returns, so an empty screen does not read as no results.
		lvList.getmEmptyView().setVisibility(View.INVISIBLE );
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		btSearch.setOnClickListener(this);
		findViewById(R.id.tvAddNewViewSpot).setOnClickListener(this);
	}

	@Override
	protected void initDatas(Bundle savedInstanceState) {
		super.initDatas(savedInstanceState);
		locKey = getIntent().getStringExtra("locKey");
		isScan = getIntent().getBooleanExtra("isScan", false);
		selected = (List<ViewedSpotItem>) getIntent().getSerializableExtra("selected");
		if(isScan){
			// In scan mode the add entry stays hidden for good, because endRequestForUI returns
			// early before it could be shown again.
			findViewById(R.id.tvAddNewViewSpot).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.btSearch:
			search(etSearch.getText().toString().trim());
			break;
		case R.id.tvAddNewViewSpot:
			AddViewSpotActivity.gotoMe(this, etSearch.getText().toString().trim());
			break;
		}
	}
	
	private void search(String txt){
		// The call site has already trimmed the text; blank input sends no request and creates no
		// adapter.
		if(txt.trim().length() == 0){
			return;
		}
		// Built lazily and only once, so the flags and listener are set a single time and later
		// searches reuse the same list.
		if(adapter == null){
			adapter = new TCViewSpotListAdapter(this, lvList);
			adapter.setIsScan(isScan);
			adapter.setUiRequestListener(this);
			adapter.setSelected(selected);
		}
		// The keyboard is closed before the request so the results are not covered.
		hideSoftInput(etSearch);
		
		TCViewSpotSearchReq req = new TCViewSpotSearchReq();
		req.setLocKey(locKey);
		req.setSearchTxt(txt);
		
		adapter.setBaseListRequestParams(req);
		adapter.startQuest();
	}

	@Override
	public void startRequestForUI(boolean isShowBlockProgressDialog) {
		if(isShowBlockProgressDialog){
			super.showProgressAlertDilog();
		}
	}
	
	@Override
	public void endRequestForUI(int taskType, boolean succeeded, HttpError error) {
		super.dismissProgressDialog();
		// Returning here keeps the add entry hidden in scan mode whatever the result.
		if(isScan)return ;
		// A type 0 task that fails with NO_DATA shows the add entry. A success
		// hides it, and any other result leaves it unchanged.
		if(!succeeded && taskType == 0 
				&& error.getErrorType() == HttpError.ErrorType.NO_DATA){
			findViewById(R.id.tvAddNewViewSpot).setVisibility(View.VISIBLE);
		}
		if(succeeded){
			findViewById(R.id.tvAddNewViewSpot).setVisibility(View.GONE);
		}
	}
	
}
