/*
 * Shows the hotel section's no-data screen. It inflates the empty layout, hides the title's right
 * actions, and passes taps on the add button to the host's FragmentCallback.onAdd. The host must
 * implement FragmentCallback and be both a FragmentActivityWithTitle and a HotelActivity, because
 * onAttach, initTitle and onBack cast to each. Back sends a new, empty HoteledItem to
 * HotelActivity.callback.
 */
package com.prirator.suitcase.business.hotel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.business.hotel.activity.HotelActivity;
import com.prirator.suitcase.business.pub.pubactivity.FragmentActivityWithTitle;
import com.prirator.suitcase.business.pub.pubcallback.FragmentCallback;
import com.prirator.suitcase.business.pub.pubfragment.CommonFragment;

public class HotelEntranceFragment extends CommonFragment  implements View.OnClickListener{

	FragmentCallback listener;

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		// If the host does not implement FragmentCallback, this cast throws ClassCastException
		// when the fragment is attached.
		listener = (FragmentCallback) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.hotel_page_nodata, container, false);
		return v;
	}

	private void initTitle(){
		FragmentActivityWithTitle activity = (FragmentActivityWithTitle)getActivity();
		activity.suitcase_title.setVisibility(View.VISIBLE);
		activity.suitcase_title_right_action.setVisibility(View.GONE);
		activity.suitcase_title_back.setOnClickListener(this);
		activity.suitcase_title_second_right_action.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTitle();
		// The button is found through the activity, so it is looked up only after the activity is
		// created.
		addBtn = getActivity().findViewById(R.id.add_hotel_btn);

		addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onAdd();
			}
		});
	}



	View addBtn;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.suitcase_title_back: {
			onBack();
		}
			break;


		default:
			break;
		}

	}

	/**
	 * Reports back with an empty item rather than a selected one, and returns false.
	 */
	@Override
	public boolean onBack() {
		((HotelActivity) getActivity()).callback(new HoteledItem());
		return false;
	}
}
