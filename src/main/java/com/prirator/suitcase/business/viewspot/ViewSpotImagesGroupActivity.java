/*
 * Shows a grid of image URLs passed in the intent, with the view spot name as a centred title.
 * Tapping a cell opens the gallery screen with the full URL list and the tapped position, so the
 * gallery can start at that image. The incoming URL list is read under the key "IMAGES", while the
 * gallery receives it under the public constants below.
 */
package com.prirator.suitcase.business.viewspot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.viewspot.adapter.ViewSpotImagesGroupGridAdapter;

import java.util.ArrayList;

@BaseAnnotation.setContentView(R.layout.activity_tc_viewspot_images_group)
public class ViewSpotImagesGroupActivity extends TravelBoxBaseActivity {
	
	/**
	 * Keys the gallery screen reads; the tapped grid position goes under this one.
	 */
	public static final String INTENT_KEY_USER_CLICKED_POSITION = "POSITION";
	public static final String INTENT_KEY_IMAGES_URLS = "IMAGESURL";
	
	private GridView gridView;
	private ArrayList<String> imagesUrl;
	private ViewSpotImagesGroupGridAdapter gridAdapter;
	
	private String ViewSpotName;
	
	@Override
	protected void initViews(ViewGroup rootView) {
		super.initViews(rootView);
		gridView = (GridView) fv(R.id.gvImagesGroup);
		this.setTitleShowInCenter(true);
	}
	
	@Override
	protected void initDatas(Bundle savedInstanceState) {
		super.initDatas(savedInstanceState);
		
		initIntentDatas();
		this.setMTitle(ViewSpotName);
		// The adapter and the click handler share imagesUrl, so a grid position is also a valid
		// index into the list sent to the gallery.
		gridAdapter = new ViewSpotImagesGroupGridAdapter(this, imagesUrl);
		gridView.setAdapter(gridAdapter);
	}

	private void initIntentDatas(){
		
		imagesUrl = this.getIntent().getStringArrayListExtra("IMAGES");
		ViewSpotName = this.getIntent().getStringExtra("VIEWSPOT_NAME");
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gotoImagesGallery(position);
				
			}
		});
	}
	
	private void gotoImagesGallery(int position){
		Intent intent = new Intent(ViewSpotImagesGroupActivity.this,TCViewSpotImagesGalleryActivity.class);
		// Sends the whole list rather than the single URL, so the gallery can page through every
		// image from the tapped one.
		intent.putStringArrayListExtra(INTENT_KEY_IMAGES_URLS, imagesUrl);
		intent.putExtra(INTENT_KEY_USER_CLICKED_POSITION, position);
		this.startActivity(intent);
	}
}
