/*
 * Edits the text of one diary entry. With a TravelGalleryItem extra it edits that entry; without
 * one it creates a new text entry for the day passed in. initDatas sets type to "add" or "edit",
 * and type picks the title action icon and what back and the action button do. In add mode the
 * unfinished text is kept in shared preferences under "LastDiaryTextEditContent" when the user
 * leaves by back, and it is cleared once the entry is created.
 */
package com.prirator.suitcase.business.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;

/**
 *  日记文字编辑
 */
@BaseAnnotation.setContentView(R.layout.activity_diary_text_edit)
public class MDiaryTextEditActivity extends MBaseDiaryEditActivity {

	private static final String INTENT_KEY_DIARY = "TravelGalleryItem";   //跟新日记文字
	private static final String INTENT_KEY_TRAVEL_DAY = "dayAssistantItem";
	private EditText etInput; //编辑输入框
	private DayAssistantItem dayAssistantItem;
	private String type;
	private TravelGalleryItem travelGalleryItem;


	@Override
	protected void initViews(ViewGroup parentGroup) {
		super.initViews(parentGroup);
		etInput = (EditText) fv(R.id.travelgallery_page_add_description);
		setMTitle("写心情");
	}

	@Override
	protected void initListener() {
		super.initListener();
	}

	@Override
	protected void initDatas(Bundle savedInstanceState) {
		super.initDatas(savedInstanceState);
		travelGalleryItem = getIntent().getParcelableExtra(INTENT_KEY_DIARY);
		dayAssistantItem = getIntent().getParcelableExtra(INTENT_KEY_TRAVEL_DAY);
		// The mode depends only on whether a diary extra was sent. No item means "add", and any
		// item means "edit".
		type = travelGalleryItem == null ? "add" : "edit";

		// The saved draft is shown only in add mode. In edit mode the entry's own comment replaces
		// it.
		String content = SharedPreferenceUtil.getString("LastDiaryTextEditContent", "");
		etInput.setText(travelGalleryItem != null ? travelGalleryItem.comment : content);
		// Puts the cursor after the last character so typing continues the existing text.
		etInput.setSelection(etInput.length());
		getIvTitleAction01().setImageResource(getRightActionResource(type));
	}

	/** 获取右上角更多的图标 */
	private int getRightActionResource(String type) {
		return "add".equals(type) ? R.drawable.travel_page_title_finish_bg : R.drawable.title_delete_bg;
	}

	@Override
	protected void titleBack() {
		// In edit mode, back also saves: the trimmed text overwrites the entry's comment and is
		// reported as an edit, with no confirmation.
		if ("edit".equals(type)) {
			/**修改*/
			travelGalleryItem.comment = getInputStr();
			result(type, travelGalleryItem);
		} else {
			// Leaving a new entry by back keeps the typed text as a draft for the next time the
			// editor opens in add mode.
			SharedPreferenceUtil.saveString("LastDiaryTextEditContent", getInputStr());
			finish();
		}
	}

	@Override
	protected void rightAction01(View v) {
		if ("edit".equals(type)) {
			showDelDialog();
		} else { /** 新建 */

			TravelGalleryItem travelGalleryItem = new TravelGalleryItem();
			travelGalleryItem.comment = getInputStr();
			// The list screen opens TYPE_CONTENT entries in this editor.
			travelGalleryItem.type = TravelGalleryItem.TYPE_CONTENT;
			travelGalleryItem.dayId = dayAssistantItem.id;
			travelGalleryItem.travelId = dayAssistantItem.accountId;
			// The position is one less than the day's current photo count. For example, a day with
			// photos = 3 gives postion 2.
			travelGalleryItem.postion = dayAssistantItem.photos - 1;
			travelGalleryItem.tripDay = dayAssistantItem.tripDay;
			travelGalleryItem.helperServerId = dayAssistantItem.helperServerId;
			result(type, travelGalleryItem);
			// The draft is cleared only after the result is handed off, so a created entry does
			// not reappear as draft text.
			SharedPreferenceUtil.saveString("LastDiaryTextEditContent", "");
		}
	}

	@Override
	protected void onDelClicked() {
		// type is switched to "del" before result() so the receiver sees a delete rather than an
		// edit.
		type = "del";
		result(type, travelGalleryItem);
	}

	private String getInputStr() {
		// Leading and trailing whitespace is dropped, so text made only of spaces becomes an empty
		// comment.
		return etInput.getText().toString().trim();
	}

	/**
	 * Passing a null travelGalleryItem omits the extra, which opens the editor in add mode.
	 * dayAssistantItem is always sent because add mode reads its fields.
	 */
	public static void gotoMe(Activity activity, TravelGalleryItem travelGalleryItem, DayAssistantItem dayAssistantItem) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, MDiaryTextEditActivity.class);
		if (travelGalleryItem != null) {
			intent.putExtra(INTENT_KEY_DIARY, travelGalleryItem);
		}
		intent.putExtra(INTENT_KEY_TRAVEL_DAY, dayAssistantItem);
		activity.startActivity(intent);
	}
}
