/*
 * Reuses MainTravelHelperFragment's trip detail page for a given trip and makes the title back
 * button finish the host activity with RESULT_OK, the same result the host gives for the back key.
 */
package com.prirator.suitcase.business.travel.activity;

import android.app.Activity;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.business.mainpage.fragment.MainTravelHelperFragment;
import com.prirator.suitcase.common.annotation.SuitcaseAnnotation;

/**
 * 旅游助手详细
 * 
 */
@SuitcaseAnnotation.setContentView(R.layout.travelassistant_detail_page)
public class TravelHelperEditFragment extends MainTravelHelperFragment{
	

	public TravelHelperEditFragment() {
	}

	/**
	 * Stores the trip in the inherited item field.
	 */
	public TravelHelperEditFragment(TravelAssistantItem item) {
		this.item = item;
	}

	@Override
	protected void initView() {
		// The back button is wired only after the base view setup has run.
		super.initView();
		publicTitle.enableTitleBack();
		publicTitle.getIv_left_back().setOnClickListener(view->{
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		});
	}
}
