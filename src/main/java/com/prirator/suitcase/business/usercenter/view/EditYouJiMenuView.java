/*
 * Builds a list-style popup menu for one item and forwards each chosen entry, together with that
 * item, to a MenuCallback. The list is built only inside setData, because the privacy entry's
 * label depends on the item's priva value. setMenuCallback must be called before any click reaches
 * onItemClick.
 */
package com.prirator.suitcase.business.usercenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.StringEntry;
import com.prirator.suitcase.bean.db.TravelAssistantItem;

import java.util.ArrayList;
import java.util.List;

public class EditYouJiMenuView extends LinearLayout implements AdapterView.OnItemClickListener {

	public EditYouJiMenuView(Context context) {
		super(context);
	}

	public EditYouJiMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private MenuCallback menuCallback;
	private TravelAssistantItem data;

	/**
	 * Each entry pairs a visible label with an id string that onItemClick matches on, so the ids
	 * here and there must stay in step.
	 */
	private void initView(Context context) {
		setBackgroundResource(R.drawable.dialog_bg);
		LayoutInflater inflater = LayoutInflater.from(context);
		ListView listView = (ListView) inflater.inflate(R.layout.travelassistant_page_dialog_listview, null);
		List<StringEntry> contents = new ArrayList<StringEntry>();
		contents.add(new StringEntry("编辑标题", "editTitle"));
		contents.add(new StringEntry("设置封面", "setCover"));
		contents.add(new StringEntry("编辑内容", "editContent"));
		// The label offers the opposite of the current state: priva "0" shows the make-public
		// text, and any other value shows the make-private text.
		contents.add(new StringEntry("0".equals(data.priva) ? "设为公开游记" : "设为私密游记", "setPrivate"));
		contents.add(new StringEntry("删除游记", "del"));
		contents.add(new StringEntry("取消", "cancel"));
		listView.setAdapter(new ArrayAdapter<StringEntry>(context, R.layout.item_dialog_layout, contents));
		listView.setOnItemClickListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StringEntry entry = (StringEntry) parent.getItemAtPosition(position);
		if ("editTitle".equals(entry.getId())) {
			menuCallback.editTitle(data);
		} else if ("setCover".equals(entry.getId())) {
			menuCallback.setCover(data);
		} else if ("editContent".equals(entry.getId())) {
			menuCallback.editContent(data);
		} else if ("setPrivate".equals(entry.getId())) {
			// Passes the flipped value: "0" becomes "1", and any other value becomes "0".
			menuCallback.setPrivate(data, "0".equals(data.priva) ? "1" : "0");
		} else if ("del".equals(entry.getId())) {
			menuCallback.del(data);
		} else if ("cancel".equals(entry.getId())) {
			menuCallback.cancel(data);
		}
	}

	/**
	 * Must run before the view is shown, because this call is what inflates and adds the list.
	 */
	public void setData(TravelAssistantItem data) {
		this.data = data;
		initView(getContext());
	}

	public void setMenuCallback(MenuCallback mc) {
		this.menuCallback = mc;
	}

	public interface MenuCallback {
		public void editTitle(TravelAssistantItem data);

		public void setCover(TravelAssistantItem data);

		public void editContent(TravelAssistantItem data);

		public void setPrivate(TravelAssistantItem data, String canSee);

		public void del(TravelAssistantItem data);

		public void cancel(TravelAssistantItem data);
	}
}
