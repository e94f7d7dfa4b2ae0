/*
 * A 40dp filter bar that inflates its own layout and offers two sort choices and a theme picker.
 * Tapping distance or option highlights that view and passes its tag to the listener as the sort
 * condition. Tapping topic opens a popup list of themes, and picking one updates the label and
 * passes its id to the listener. The theme list is shared by the popup's adapter and the network
 * callback. Its first entry is always a local all-themes entry with an empty id, with server
 * themes after it. initTopicData must run with a location key before the popup can retry loading
 * themes.
 */
package com.prirator.suitcase.business.viewspot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.TCViewSpotThemeBean;
import com.prirator.suitcase.bean.network.request.TCViewSpotThemeReq;
import com.prirator.suitcase.bean.network.response.TCViewSpotThemeResp;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.http.RequestListener;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.PopupWindowUtil;
import com.prirator.xyzInsurance.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:景点列表帅选条件条
 */
public class ViewSpotConditionBar extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	public ViewSpotConditionBar(Context context) {
		super(context);
		initView();
	}
	public ViewSpotConditionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private TextView tvDistance;
	private TextView tvOption;
	private TextView tvTopicChoice;
	//缓存上次点击对象
	private TextView tvCache;
	private View popThemeContentView;
	/**
	 * Stays null until the popup is first opened; it wraps the same themes list, so it sees
	 * updates made before then.
	 */
	private ArrayAdapter arrayAdapter;
	private ListView popThemeListView;
	/**
	 * Created with the field and filled in place, never replaced, so the adapter's reference stays
	 * valid.
	 */
	private List<TCViewSpotThemeBean> themes = new ArrayList<TCViewSpotThemeBean>();
	//监听对象
	private ConditionChangeListener listener;
	/**
	 * Kept so that opening the popup can request themes again if the first load failed.
	 */
	private String locKey;
	
	public void initTopicData(String locKey){
		this.locKey = locKey;
		// Clearing on each call lets a repeat call start again from only the default entry.
		if(themes != null && themes.size() > 0) themes.clear();
		//默认添加"全部主题"选项
		TCViewSpotThemeBean bean = new TCViewSpotThemeBean();
		bean.setThemeId("");
		bean.setThemeName("全部主题");
		themes.add(bean);
		// The label falls back to all themes, in step with the activity resetting its theme
		// filter.
		tvTopicChoice.setText(bean.getThemeName());
		//请求景点集合主题数据
		TCViewSpotThemeReq req = new TCViewSpotThemeReq(locKey);
		FocusHttpClient.getInstance().requestGet(getContext(), req, TCViewSpotThemeResp.class, new RequestListener<TCViewSpotThemeResp>(){

			@Override
			public void onRequestSuccess(TCViewSpotThemeResp obj) {
				
				if(obj != null && obj.getResponse() != null){
					// Keeps only the default entry before adding, so repeat or overlapping loads
					// do not stack duplicates: [all, A, B] plus a response [A, B, C] gives [all,
					// A, B, C].
					if(themes.size() > 1) themes.subList(1, themes.size()).clear();
					themes.addAll(obj.getResponse());
				}
				// Before the popup is built there is no adapter to notify; the list is already up
				// to date when one is created.
				if(arrayAdapter != null){
					arrayAdapter.notifyDataSetChanged();
				}
			}

			// On failure the list keeps only the default entry, which makes showTopicChoicePop try
			// again next time.
			@Override
			public void onRequestError(HttpError obj) {
			}
			
		}, null);
	}
	
	private void initView(){
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 
        		DpPxUtil.dip2px(getContext(), 40)); 
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_tongchen_viewspot_list_condition, null);
        addView(view, lp);  
		
		tvDistance = (TextView) findViewById(R.id.tvDistance);
		tvOption = (TextView) findViewById(R.id.tvOption);
		tvTopicChoice = (TextView) findViewById(R.id.tvTopicChoice);
		
		tvDistance.setOnClickListener(this);
		tvOption.setOnClickListener(this);
		tvTopicChoice.setOnClickListener(this);
		//设置默认初始状态
		this.tvCache = tvDistance;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tvDistance:
		case R.id.tvOption:
			this.changeTextStyle((TextView)v);
			
			// The sort value comes from the view's tag, so each sort view in the layout must have
			// one.
			String condition = v.getTag().toString();
			if(listener != null){
				listener.conditionChange(condition);
			}
			break;
		case R.id.tvTopicChoice:
            showTopicChoicePop(v);
			break;
		}
	}
	
	/**
	 * Greys the old view and then colours the new one; tapping the same view again leaves it
	 * coloured.
	 */
	private void changeTextStyle(TextView tv){
		this.tvCache.setTextColor(getResources().getColor(R.color.gray));
		this.tvCache = tv;
		tv.setTextColor(getResources().getColor(R.color.color_78C4AF));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the all-themes entry, whose empty id clears the filter in the activity.
		TCViewSpotThemeBean bean = (TCViewSpotThemeBean) parent.getItemAtPosition(position);
		this.tvTopicChoice.setText(bean.getThemeName());
		// There is no null check here, so setOnConditionChangeListener must be called before the
		// user can pick a theme.
		listener.topicChange(bean.getThemeId());
		PopupWindowUtil.getInstance().dismissPopuWindow();
		
	}
	
	private void showTopicChoicePop(View anchor){
		//显示popuWindow
        if(popThemeContentView == null){
        	popThemeContentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_tongchen_viewspot_theme, null);
        	popThemeListView = (ListView) popThemeContentView.findViewById(R.id.lvTongChenThemeList);
        	popThemeListView.setOnItemClickListener(this);
        	arrayAdapter = new ArrayAdapter<TCViewSpotThemeBean>(getContext(), R.layout.item_tongchen_viewspot_theme, themes);
			popThemeListView.setAdapter(arrayAdapter);
        }
        // The popup is a third of the screen wide and 250dp high, shown below the tapped view.
        PopupWindowUtil.getInstance().configPopwindow(getContext(), popThemeContentView, 
        		ViewUtils.getScreenWidth(getContext())/3, DpPxUtil.dip2px(getContext(), 250));
        PopupWindowUtil.getInstance().showAsDropDown(anchor);
        
        //没有主题数据时再请求
        if((themes == null || themes.size() <= 1) && locKey != null){
        	initTopicData(locKey);
        }
	}
	
	/**
	 * 描述:设置条件改变事件监听
	 */
	public void setOnConditionChangeListener(ConditionChangeListener listener){
		this.listener = listener;
	}

	/**
	 * 描述:按条件显示景点帅选数据
	 */
	public interface ConditionChangeListener{
		/**
		 * 描述:排序条件改变
		 * @param condition
		 */
		public void conditionChange(String condition);
		
		/**
		 * 描述:主题改变
		 * @param themeId
		 */
		public void topicChange(String themeId);
		
	}
}
