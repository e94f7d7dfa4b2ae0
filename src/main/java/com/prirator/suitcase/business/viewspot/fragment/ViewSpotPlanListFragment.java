/*
 * Shows the viewed spots of one plan in a drag list and lets the user open, add or delete them.
 * onActivityCreated sets up the title bar, builds the adapter over items, wires row clicks and
 * draws the bottom bar. Every later change to items or to edit mode is followed by
 * notifyDataSetChanged and initBottom. Outside edit mode a row opens the spot's detail screen or
 * the host's edit fragment. In edit mode a row toggles its isSelected flag and removeCount, and
 * the bottom bar deletes the selected spots. The host must be a FragmentActivityWithTitle, a
 * ViewSpotPlanActivity and a FragmentCallback, since the code casts to each.
 */
package com.prirator.suitcase.business.viewspot.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.business.pub.pubactivity.FragmentActivityWithTitle;
import com.prirator.suitcase.business.pub.pubcallback.FragmentCallback;
import com.prirator.suitcase.business.pub.pubfragment.CommonFragment;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.pub.pubview.DragListViewLongClick;
import com.prirator.suitcase.business.viewspot.TCViewSpotDetailActivity;
import com.prirator.suitcase.business.viewspot.ViewSpotPlanActivity;
import com.prirator.suitcase.business.viewspot.adapter.ViewSpotPlanListAdapter;
import com.prirator.suitcase.common.util.Config;

import java.util.ArrayList;

/**
 * Lint's ValidFragment check is silenced because of the two-argument constructor; if the framework
 * recreates this fragment it uses the no-argument one, leaving dayItem null and items empty.
 */
@SuppressLint("ValidFragment")
public class ViewSpotPlanListFragment extends CommonFragment implements
		View.OnClickListener {
	/**
	 * The add bar is hidden only when items.size() equals exactly 20.
	 */
	private static int VIEWMAX = 20;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.viewspot_page_fragment_list, container, false);
	}
 

	FragmentActivityWithTitle title;
	/** 列表视图 */
	DragListViewLongClick viewspot_page_listview;
	/** 底部添加view */
	RelativeLayout viewspot_page_bottom_addview;
	/** 底部添加view 文字内容 */
	TextView viewspot_page_bottom_addview_txt;
	/**将要删除的景点数量*/
	int removeCount = 0;
	/**景点列表*/
	ArrayList<ViewedSpotItem> items;
	/**数据适配器*/
	ViewSpotPlanListAdapter adapter;
	DayAssistantItem dayItem;
	
	/**
	 * This constructor leaves dayItem null and starts items as an empty list.
	 */
	public ViewSpotPlanListFragment() {
		items = new ArrayList<ViewedSpotItem>();
	}
	
	/**
	 * Keeps the caller's list by reference, so deletions below also change that list; a null list
	 * becomes an empty one so later size() calls work.
	 */
	public ViewSpotPlanListFragment(ArrayList<ViewedSpotItem> item,DayAssistantItem dayItem) {
		this.items = item;
		this.dayItem = dayItem;
		if(this.items==null){
			items = new ArrayList<ViewedSpotItem>();
		}
	}

	/** 初始化头标题栏 */
	private void initTitle() {
		title = (FragmentActivityWithTitle) getActivity();
		title.suitcase_title.setVisibility(View.VISIBLE);
		title.setCustomTitle(R.string.travelassistant_detail_page_listview_viewpoint);
		title.suitcase_title_back.setOnClickListener(this);
		// With no spots only the map button is hidden; the edit button's settings are left as they
		// were.
		if(items.size()>0){
		title.suitcase_title_right_action.setEnabled(true);
		title.suitcase_title_right_action.setVisibility(View.VISIBLE);
		title.suitcase_title_right_action
				.setImageResource(R.drawable.title_edit_bg);
		title.suitcase_title_right_action.setOnClickListener(this);
		
		title.suitcase_title_second_right_action.setImageResource(R.drawable.travel_page_title_map_bg);
		title.suitcase_title_second_right_action.setOnClickListener(this);
		// FROYO is API level 8, so the map button shows only on that level or later.
		if(Config.getApiLevel()>=Build.VERSION_CODES.FROYO){
			title.suitcase_title_second_right_action.setVisibility(View.VISIBLE);
		}else{
			title.suitcase_title_second_right_action.setVisibility(View.GONE);

		}
		}else{
			title.suitcase_title_second_right_action.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTitle();
		//初始化视图
		viewspot_page_listview = (DragListViewLongClick) getActivity()
				.findViewById(R.id.viewspot_page_listview);
		
		//设置适配器
		adapter = new ViewSpotPlanListAdapter(getActivity(), items);
		viewspot_page_listview.setAdapter(adapter);
		//列表选项点击
		viewspot_page_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ViewedSpotItem tag = (ViewedSpotItem)parent.getItemAtPosition(position);
				if(adapter.isEditMode()){
					// removeCount changes before isSelected flips, so the sign follows the old
					// state: selecting two rows gives 2, then tapping one of them again gives 1.
					removeCount =removeCount + (adapter.getItem(position).isSelected ? -1 : 1);
					initBottom();
					adapter.getItem(position).isSelected = !adapter.getItem(position).isSelected;
					adapter.notifyDataSetChanged();
				}else{
					// A non-empty tongchenvsid must be a decimal integer, otherwise
					// Integer.parseInt throws NumberFormatException; an empty or null one sends
					// the row to the host's edit fragment instead.
					if(tag.tongchenvsid!=null&&tag.tongchenvsid.length()>0){
						 TCViewSpotDetailActivity.gotoMe(getActivity(), Integer.parseInt(tag.tongchenvsid), false, true);

					}else{
						((ViewSpotPlanActivity) getActivity())
						.gotoEditFragment((ViewedSpotItem)parent.getItemAtPosition(position));
					}
				}
			
			}
		});
		viewspot_page_bottom_addview = (RelativeLayout) getActivity()
				.findViewById(R.id.viewspot_page_bottom_addview);
		viewspot_page_bottom_addview_txt = (TextView) getActivity()
				.findViewById(R.id.viewspot_page_bottom_addview_txt);
		// Must stay after the adapter and both bottom views are set, since initBottom uses all
		// three.
		initBottom();
		
	}
	
	/**
	 * 初始化底部添加栏
	 */
	private void initBottom(){
		//判断是否处于编辑模式
		if (adapter.isEditMode()) {
			viewspot_page_bottom_addview_txt.setTextColor(getResources().getColor(R.color.text_color_e9));
			viewspot_page_bottom_addview_txt.setText("删除"+removeCount+"个景点");
			viewspot_page_bottom_addview_txt.setCompoundDrawables(null,null, null, null);
			viewspot_page_bottom_addview.setVisibility(View.VISIBLE);
			viewspot_page_bottom_addview.setOnClickListener(this);
		} else {
			viewspot_page_bottom_addview_txt.setTextColor(getResources().getColor(R.color.text_color_52));
			viewspot_page_bottom_addview_txt.setText(R.string.viewspot_add);
			if (items.size() == VIEWMAX) {
				viewspot_page_bottom_addview.setVisibility(View.GONE);
			} else {
				// setCompoundDrawables draws nothing useful unless bounds are set, so the icon is
				// sized to its minimum width and height.
				Drawable drawable= getResources().getDrawable(R.mipmap.plus_gray_img);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				viewspot_page_bottom_addview_txt.setCompoundDrawables(drawable,null, null, null);
				viewspot_page_bottom_addview.setVisibility(View.VISIBLE);
				viewspot_page_bottom_addview.setOnClickListener(this);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.suitcase_title_back:
			onBack();
			break;
		case R.id.suitcase_title_right_action:
			if (adapter.isEditMode()) {
				// Leaving edit mode reruns initTitle to put back the edit icon and the map button.
				initTitle();
				adapter.setEditMode(false);
			} else {
				title.suitcase_title_second_right_action.setVisibility(View.GONE);
				title.suitcase_title_right_action.setImageResource(R.drawable.title_finish_bg);
				adapter.setEditMode(true);
			}
			adapter.notifyDataSetChanged();
			// removeCount starts again at 0 on each toggle; the rows' isSelected flags are not
			// changed here.
			removeCount = 0;
			initBottom();
			break;
		case R.id.suitcase_title_second_right_action:
			
			((ViewSpotPlanActivity)getActivity()).gotoMapFragment();
			break;
			
		case R.id.viewspot_page_bottom_addview:
			if(adapter.isEditMode()){
				//删除操作
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).isSelected) {
						// Each selected spot is deleted from table TB_ViewedSpot before it leaves
						// the list.
						DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).delete(
								"TB_ViewedSpot", items.get(i));
						items.remove(i);
						// Stepping i back rechecks the slot the next item shifted into: with A and
						// B selected in A, B, C, A is removed at 0, then B, now at 0, is checked
						// and removed.
						i--;
					}
				}
				int length = items.size();
				for(int i=0;i<length;i++){
					// Renumbers the remaining spots 0 to n-1 in list order, so removing the second
					// of four leaves positions 0, 1, 2.
					items.get(i).position=i;
				}
				adapter.notifyDataSetChanged();
				// An empty list switches the host to its entrance fragment instead of redrawing
				// the bar.
				if(items.size()==0){
					((ViewSpotPlanActivity)getActivity()).gotoEntranceFragment();
				}else{
					removeCount = 0;
					initBottom();
				}
			}else{
				//添加操作
				((FragmentCallback) getActivity()).onAdd();
			}
 			break;
		default:
			break;
		}
	}

	@Override
	public boolean onBack() {
		((ViewSpotPlanActivity)getActivity()).callback();
		// Always returns false after handing the back action to the host's callback.
		return false;
	}
}
