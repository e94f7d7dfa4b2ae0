/*
 * Empty-state screen for the spot list: the title bar shows only the back button, and the add
 * button asks the host to add a spot. onAttach stores the host as a FragmentCallback before
 * onActivityCreated wires the button, so the listener is set by the time the button can be
 * clicked.
 */
package com.prirator.suitcase.business.viewspot.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.pub.pubactivity.FragmentActivityWithTitle;
import com.prirator.suitcase.business.pub.pubcallback.FragmentCallback;
import com.prirator.suitcase.business.pub.pubfragment.CommonFragment;
import com.prirator.suitcase.business.viewspot.ViewSpotPlanActivity;

public class ViewspotPlanNoDataFragment extends CommonFragment implements View.OnClickListener{

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement FragmentCallback or this cast throws ClassCastException.
		listener = (FragmentCallback) activity;

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.viewpoint_page_nodata, container, false);
	}

	View addBtn;
	FragmentCallback listener;
	private void initTitle() {
		FragmentActivityWithTitle title = (FragmentActivityWithTitle) getActivity();
		title.suitcase_title.setVisibility(View.VISIBLE);
		title.setCustomTitle(R.string.travelassistant_detail_page_listview_viewpoint);
		title.suitcase_title_back.setOnClickListener(this);
		// Both right-hand title actions are hidden, so only the back button reaches onClick from
		// this screen.
		title.suitcase_title_right_action.setVisibility(View.GONE);
		title.suitcase_title_second_right_action.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTitle();
		addBtn = getActivity().findViewById(R.id.add_viewpoint_btn);
		addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onAdd();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.suitcase_title_back:
			onBack();
			break;
		// This case has no break and falls into default, which only breaks.
		case R.id.suitcase_title_right_action:
			((ViewSpotPlanActivity)getActivity()).gotoMapFragment();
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
