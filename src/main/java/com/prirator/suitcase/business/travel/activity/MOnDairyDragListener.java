/*
 * Keeps the diary grid's list in step with drag moves and writes the new order to the database
 * when the drag ends. onChange moves the dragged item from index form to index to in the list it
 * shares with the activity and adapter, shifting the items between them by one, and records that a
 * move happened. onStop, after a move, deletes the day's rows in TB_TravelGallery and reinserts
 * the list in its current order. It then reads back each new row's id.
 */
package com.prirator.suitcase.business.travel.activity;

import android.widget.BaseAdapter;

import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.widget.draglistview.DragGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 线路详情日记图片拖动监听
 */
public class MOnDairyDragListener implements DragGridView.OnChanageListener {

	private List<TravelGalleryItem> travelGalleryItemList;
	private DayAssistantItem dayAssistantItem;
	/**
	 * Set by onChange when the item actually moved; onStop rewrites the database only when this is
	 * true.
	 */
	boolean isSwap = false; // 是否交换了
	private BaseAdapter travelGalleryListAdapter;

	public MOnDairyDragListener(List<TravelGalleryItem> travelGalleryItemList, BaseAdapter travelGalleryListAdapter,
			DayAssistantItem dayAssistantItem) {
		this.travelGalleryItemList = travelGalleryItemList;
		this.travelGalleryListAdapter = travelGalleryListAdapter;
		this.dayAssistantItem = dayAssistantItem;
	}

	@Override
	public void onChange(int form, int to) {
		TravelGalleryItem fromItem = travelGalleryItemList.get(form);
		isSwap = true;
		// Adjacent swaps carry the dragged item step by step. For example, form 1 and to 3 on
		// [A,B,C,D] swap (1,2) then (2,3), giving [A,C,D,B].
		if (form < to) {
			for (int i = form; i < to; i++) {
				Collections.swap(travelGalleryItemList, i, i + 1);
			}
		} else if (form > to) {
			for (int i = form; i > to; i--) {
				Collections.swap(travelGalleryItemList, i, i - 1);
			}
		} else {
			isSwap = false;
			return;
		}
		// After the swap loop the dragged item is already at to, so this set leaves the list
		// unchanged.
		travelGalleryItemList.set(to, fromItem);
		travelGalleryListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStop() {
		if (isSwap) {
			// Deleting and then reinserting every row makes the stored insertion order follow the
			// list order. The rows get new ids, which is why each id is read back below.
			DBDataImpl.getInstance().delete("TB_TravelGallery", "dayId=" + dayAssistantItem.id, null);
			int size = travelGalleryItemList.size();
			for (int i = 0; i < size; i++) {
				TravelGalleryItem travelGalleryItem = travelGalleryItemList.get(i);
				//只有已经同步到服务器(有serverId)的数据才需要设置成状态2
				if (!StringUtils.isNull(travelGalleryItem.serverId)) {
					travelGalleryItem.status = "2";
				}
				long insert = DBDataImpl.getInstance().insert("TB_TravelGallery", travelGalleryItem);
				// The value returned by insert is used as the rowid to fetch the new row, and its
				// id is copied onto the list item so later id matches still work.
				ArrayList<Module> modules = DBDataImpl.getInstance().selectBySql(
						"select * from TB_TravelGallery where rowid = " + insert, null, TravelGalleryItem.class);
				if (modules.size() > 0) {
					travelGalleryItemList.get(i).id = modules.get(0).id;
				}
			}
			travelGalleryListAdapter.notifyDataSetChanged();
		}
	}

}
