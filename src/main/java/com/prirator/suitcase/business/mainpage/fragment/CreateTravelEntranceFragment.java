/*
 * Wires up the travel-assistant screen's title bar and create-trip button inside a view supplied
 * by MainTravelHelperFragment, though it is not a Fragment itself. The constructor stores the host
 * fragment and container, then runs initTitle before initView; both reach views through the host's
 * activity, so the activity must already be attached. Taps on the title's right action and on the
 * create button both start TravelHelperListActivity for result with request code 1.
 */
package com.prirator.suitcase.business.mainpage.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.business.travel.activity.TravelHelperListActivity;
import com.prirator.suitcase.common.util.ImageManager;

public class CreateTravelEntranceFragment implements View.OnClickListener {

	public interface onAddTravelListener {
		void onAdd();
	}
	public RelativeLayout suitcase_title;
	public ImageView suitcase_title_back; // 返回按钮
	public TextView suitcase_title_txt_id; // 标题的文本
	public ImageView suitcase_title_right_action;// 右侧添加按钮
	public ImageView suitcase_title_second_right_action;
	public ImageView suitcase_title_down_arrow;// 下拉箭头
	/**
	 * The create-trip button is found in the activity's view tree rather than in addTravel.
	 */
	View addBtn; // 添加旅程按钮
	MainTravelHelperFragment fragment;
	View addTravel;

	/**
	 * addTravel must contain the suitcase_title layout, otherwise initTitle fails on a null view.
	 */
	public CreateTravelEntranceFragment(MainTravelHelperFragment fragment, View addTravel) {
		this.fragment = fragment;
		this.addTravel = addTravel;
		initTitle();
		initView();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		// The title bar is looked up inside addTravel, and the child views below are found under
		// it.
		suitcase_title = (RelativeLayout) addTravel.findViewById(R.id.suitcase_title);
		ImageManager.from(fragment.getActivity()).setBackground(suitcase_title, R.mipmap.suitcase_title_bg, false);
		ImageManager.from(fragment.getActivity()).setBackground(suitcase_title_back, R.mipmap.login_page_fragment_information_head_icon, false);
		suitcase_title_back = (ImageView) suitcase_title.findViewById(R.id.suitcase_title_back);
		ImageManager.from(fragment.getActivity()).displayImage(suitcase_title_back, R.mipmap.suitcase_title_back_static, true);
		// Back closes the whole host activity, not just this tab.
		suitcase_title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fragment.getActivity().finish();
			}
		});
		suitcase_title_txt_id = (TextView) suitcase_title.findViewById(R.id.suitcase_title_txt_id);
		suitcase_title_txt_id.setText(R.string.main_page_griditem_travelassistant);
		suitcase_title_right_action = (ImageView) suitcase_title.findViewById(R.id.suitcase_title_right_action);
		suitcase_title_second_right_action = (ImageView) suitcase_title.findViewById(R.id.suitcase_title_second_right_action);
		suitcase_title_down_arrow = (ImageView) suitcase_title.findViewById(R.id.suitcase_title_down_arrow);// 下拉箭头

		// The title shows only the right action; the second right action uses GONE so it takes no
		// space.
		suitcase_title.setVisibility(View.VISIBLE);
		suitcase_title_right_action.setImageResource(R.drawable.account_assistant_page_title_action_bg);
		suitcase_title_right_action.setVisibility(View.VISIBLE);
		suitcase_title_right_action.setOnClickListener(this);
		suitcase_title_second_right_action.setVisibility(View.GONE);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		// Because the lookup goes through the activity, the button must be in the activity's
		// current layout; a missing id gives null and setOnClickListener throws
		// NullPointerException.
		addBtn = (fragment.getActivity()).findViewById(R.id.travelassistant_page_createtravel_btn);
		addBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// No break: the title action falls through to the button's case so both open the same
			// screen.
			case R.id.suitcase_title_right_action:
				// 开启添加数据的界面
			case R.id.travelassistant_page_createtravel_btn:
				// 开启添加数据的界面
				Intent intent = new Intent(fragment.getActivity(), TravelHelperListActivity.class);
				// The cast makes the null resolve to the putExtra overload for the item's type, so
				// the extra is present but holds no item to edit.
				intent.putExtra("detail_edit_item", (TravelAssistantItem) null);
				intent.putExtra("from_main", true);
				// Started from the activity, so the result with request code 1 arrives in the
				// activity's onActivityResult, not the fragment's.
				fragment.getActivity().startActivityForResult(intent, 1);
				break;
			default:
				break;
		}
	}

	
}
