/*
 * Pager screen for the photo entries of one trip. It loads them all, opens on the entry passed in
 * and shows the current photo's description. The user can edit that description or delete the
 * photo. Edits and deletes go through result, which is overridden here without finish() so the
 * screen stays open, and the local list and the pager are updated by hand to match.
 */
package com.prirator.suitcase.business.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.business.travel.DiaryOperate;
import com.prirator.suitcase.business.travel.adapter.ImageEditAdapter;
import com.prirator.suitcase.common.util.AsyncExecutor;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.operate.TravelDBOperate;
import com.prirator.suitcase.widget.PhotoViewPager;

import java.util.List;

@BaseAnnotation.setContentView(R.layout.activity_diary_img_edit)
public class MDiaryImgsEditActivity extends MBaseDiaryEditActivity implements
		ViewPager.OnPageChangeListener {
	private static final String INTENT_KEY_DATA = "TravelGalleryItem";
	private PhotoViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private List<TravelGalleryItem> items;
	private TextView tvImgDesc;
	private EditText etEditImgDesc;


	@Override
	protected void initViews(ViewGroup mainView) {
		super.initViews(mainView);
		tvImgDesc = (TextView) fv(R.id.tvImgDesc);
		etEditImgDesc = (EditText) fv(R.id.etEditImgDesc);
		viewPager = (PhotoViewPager) findViewById(R.id.imgsPager);
		viewPager.setOnPageChangeListener(this);
		setMTitle("旅行日记");
		this.getIvTitleAction01().setImageResource(R.drawable.del_write);
	}

	@Override
	protected void initListener() {
		super.initListener();
		tvImgDesc.setOnClickListener(this);
	}

	@Override
	protected void initDatas(Bundle savedInstanceState) {
		super.initDatas(savedInstanceState);
		TravelGalleryItem note = getIntent().getParcelableExtra(INTENT_KEY_DATA);
		// Loads the trip's type 1 entries whose status is not '3', ordered by trip day and then
		// position. Each pager page index equals its list index.
		items = TravelDBOperate.getTravelNotes("select * from TB_TravelGallery where travelId = "+note.travelId +" and status!='3' and type = 1 order by tripDay,postion");
		
		pagerAdapter = new ImageEditAdapter(items, this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(getIndex(note));
		initImgDesc();
	}

	/**
	 * A linear search by id; an empty list and an id that is not in the list both fall back to
	 * page 0.
	 */
	private int getIndex(TravelGalleryItem note) {
		if (ListUtils.isEmpty(items)) {
			return 0;
		}
		for(int i = 0; i < items.size(); i++){
			if(items.get(i).id == note.id ){
				return i;
			}
		}
		return 0;
	}

	private TravelGalleryItem getCurrentNote() {
		// Depends on the pager position being a valid index into items, which holds only while the
		// list is non-empty.
		return items.get(viewPager.getCurrentItem());
	}

	private void initImgDesc() {
		TravelGalleryItem note = getCurrentNote();
		tvImgDesc.setText(StringUtils.isNull(note.comment) ? "添加描述"
				: note.comment);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tvImgDesc:
			showImgDescEditView();
			break;

		default:
			break;
		}

	}

	private void showImgDescEditView() {
		etEditImgDesc.setVisibility(View.VISIBLE);
		etEditImgDesc.requestFocus();
		etEditImgDesc.setText(StringUtils.isNull(getCurrentNote().comment) ? ""
				: getCurrentNote().comment);
		etEditImgDesc.setSelection(etEditImgDesc.getText().length());
		showSoftInput();
	}

	@Override
	protected void titleBack() {
		// Back first closes an open description editor: the trimmed text is stored on the current
		// entry, the label is refreshed and the change is saved, and only a second back finishes
		// the screen.
		if (etEditImgDesc.getVisibility() == View.VISIBLE) {
			etEditImgDesc.setVisibility(View.GONE);
			hideSoftInput(etEditImgDesc);
			getCurrentNote().comment = etEditImgDesc.getText().toString().trim();
			initImgDesc();

			result(DiaryOperate.EDIT, getCurrentNote());
		} else
			finish();
	}

	@Override
	protected void result(String action, TravelGalleryItem item) {
		new DiaryOperate().handle(action, item, null,
				new AsyncExecutor.OnFinishListener() {
					@Override
					public void end(Object result) {
						onEnd(action, result);
					}
				});
	}

	@Override
	protected void rightAction01(View v) {
		showDelDialog();
	}

	@Override
	protected void onDelClicked(){
		// The delete is queued with the entry object itself, so removing it from the list
		// afterwards does not change what the background work receives.
		result(DiaryOperate.DEL, getCurrentNote());
		if(items.size() > 0){
			// Removes the page at the current position. If the list becomes empty, the screen
			// closes; otherwise the pager is redrawn and the label is refreshed for whichever
			// entry now sits at that position.
			items.remove(viewPager.getCurrentItem());
		}
		if (items.size() ==0) {
			finish();
		} else {
			pagerAdapter.notifyDataSetChanged();
			initImgDesc();
		}
	}
	
	public static void gotoMe(Activity context, TravelGalleryItem note) {
		Intent intent = new Intent(context, MDiaryImgsEditActivity.class);
		// A null note is left out of the Intent.
		if (null != note) {
			intent.putExtra(INTENT_KEY_DATA, note);
		}
		context.startActivity(intent);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Every page change refreshes the description label for the newly selected entry.
		initImgDesc();
	}

}
