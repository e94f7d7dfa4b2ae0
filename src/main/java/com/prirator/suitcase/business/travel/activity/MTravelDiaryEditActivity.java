/*
 * Shows the diary entries of one trip day, text and images, in a drag-sortable grid loaded from
 * the database by the day's id. A text entry opens MDiaryTextEditActivity and an image entry opens
 * MDiaryImgsEditActivity. New images come back through onActivityResult from the multi-picker or
 * the camera and go through DiaryOperate, whose finish callback appends them. The activity
 * registers with BaseSubject as a DairyObserver in initViews and unregisters in onDestroy, and
 * changes reported there update the list. Every list change ends in refreshViewData.
 */
package com.prirator.suitcase.business.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.observer.BaseSubject;
import com.prirator.suitcase.business.observer.DairyObserver;
import com.prirator.suitcase.business.travel.DiaryOperate;
import com.prirator.suitcase.business.travel.adapter.TravelGalleryListAdapter;
import com.prirator.suitcase.common.util.AsyncExecutor;
import com.prirator.suitcase.common.util.ImageGetPop;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.database.operate.TravelDBOperate;
import com.prirator.suitcase.widget.draglistview.DragGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路行程
 */
@BaseAnnotation.setContentView(R.layout.activity_edit_travel_diary)
public class MTravelDiaryEditActivity extends TravelBoxBaseActivity implements AdapterView.OnItemClickListener,
		DairyObserver {

	private static final String INTENT_KEY_DAYASSISTANTITEM = "dayAssistantItem";
	private DayAssistantItem dayAssistantItem;
	private ImageGetPop imageGet; // 图片获取对象 支持拍照和 多选
	private DragGridView dragDiaryGridView; // 拖拽gridview
	private TravelGalleryListAdapter travelGalleryListAdapter; //适配器
	/**
	 * The adapter and drag listener hold this same list, so it must be changed in place. Putting a
	 * new list object here after the adapter exists would leave the grid showing the old one.
	 */
	private List<TravelGalleryItem> travelGalleryItemList; // 数据列表

	@Override
	protected void initViews(ViewGroup parentGroup) {
		super.initViews(parentGroup);
		dragDiaryGridView = (DragGridView) fv(R.id.travelgallery_page_listview);
		setMTitle("旅行日记");
		getIvTitleAction01().setImageResource(R.drawable.title_play_bg);
		setTitleShowInCenter(true);
		// The matching unRegisterObserver call is in onDestroy. Without it the subject would keep
		// notifying a finished activity.
		BaseSubject.getInstance().registerObserver(this);
	}

	@Override
	protected void initListener() {
		super.initListener();
		// 写日记
		fv(R.id.travelgallery_page_write_txt).setOnClickListener(this);
		// 上传图片
		fv(R.id.travelgallery_page_upload_photo).setOnClickListener(this);
		// 日记列表item点击
		dragDiaryGridView.setOnItemClickListener(this);
	}

	@Override
	protected void initDatas(Bundle savedInstanceState) {
		super.initDatas(savedInstanceState);

		// The day extra is required: its id is read right away, so a missing extra fails here.
		dayAssistantItem = getIntent().getParcelableExtra(INTENT_KEY_DAYASSISTANTITEM);

		//查询出指定dayId所关联的旅行日记列表
		travelGalleryItemList = TravelDBOperate.searchTravelDayDiary(String.valueOf(dayAssistantItem.id));

		// A null query result becomes an empty list so that the adapter and listener always share
		// a real list.
		if (travelGalleryItemList == null) {
			travelGalleryItemList = new ArrayList<TravelGalleryItem>();
		}
		refreshViewData();
	}

	/** 刷新旅行日记页面数据 */
	private void refreshViewData() {
		// With no entries, the grid and the title's play action are hidden and the no-data view is
		// shown.
		if (travelGalleryItemList == null || travelGalleryItemList.size() == 0) {
			fv(R.id.travelgallery_page_no_data).setVisibility(View.VISIBLE);
			dragDiaryGridView.setVisibility(View.GONE);
			getIvTitleAction01().setVisibility(View.INVISIBLE);
		} else {
			fv(R.id.travelgallery_page_no_data).setVisibility(View.GONE);
			dragDiaryGridView.setVisibility(View.VISIBLE);
			getIvTitleAction01().setVisibility(View.VISIBLE);
		}

		// The adapter and drag listener are built only once, over the shared list. Later calls
		// only redraw.
		if (travelGalleryListAdapter == null) {
			travelGalleryListAdapter = new TravelGalleryListAdapter(this, travelGalleryItemList);
			dragDiaryGridView.setAdapter(travelGalleryListAdapter);
			dragDiaryGridView.setOnChangeListener(new MOnDairyDragListener(travelGalleryItemList, travelGalleryListAdapter,
					dayAssistantItem));
		} else {
			// 通知绘制
			travelGalleryListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.travelgallery_page_upload_photo: // 上传图片
				showImageSelectView();
				break;
			case R.id.travelgallery_page_write_txt: //写心情
				gotoDiaryTextEdit(null);
				break;
			default:
				break;
		}
	}

	/** 新建日记 */
	private void gotoDiaryTextEdit(TravelGalleryItem travelGalleryItem) {
		MDiaryTextEditActivity.gotoMe(this, travelGalleryItem, dayAssistantItem);
	}


	/** 显示图片选择框 */
	private void showImageSelectView() {
		// A new picker is created on each tap. The camera branch of onActivityResult reads this
		// same imageGet instance, so that result depends on this method having run first.
		imageGet = new ImageGetPop(this);
		imageGet.setFolderName("travelassistant");
		imageGet.setGetMore(true);
	}



	@Override
	protected void rightAction01(View v) {
		super.rightAction01(v);
		// 出游线路点击
		TravelAssistantItem travelAssistantItem = TravelDBOperate.searchTravelAssistantItem(dayAssistantItem.accountId
				+ "");
		TravelHelperDetailScanActivity.gotoMe(this, travelAssistantItem, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TravelGalleryItem travelGalleryItem = (TravelGalleryItem) parent.getItemAtPosition(position);
		// Entries of any type but TYPE_CONTENT and TYPE_IMG do nothing on click.
		if (travelGalleryItem.type == TravelGalleryItem.TYPE_CONTENT) {
			/** 文字 */
			gotoDiaryTextEdit(travelGalleryItem);
		} else if (travelGalleryItem.type == TravelGalleryItem.TYPE_IMG) {
			/** 图片 */
			MDiaryImgsEditActivity.gotoMe(this, travelGalleryItem);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// Multi-pick results come as an "all_path" string array. Entries that StringUtils.isNull
		// rejects are skipped, so each remaining path becomes one image entry.
		if (requestCode == ImageGetPop.PHOTO_PIC_MORE) {
			// 多选
			String[] all_path = data.getStringArrayExtra("all_path");
			if (all_path.length == 0) {
				return;
			}
			for (String imgpath : all_path) {
				if (!StringUtils.isNull(imgpath)) {
					TravelGalleryItem travelGalleryItem = new TravelGalleryItem();
					travelGalleryItem.type = TravelGalleryItem.TYPE_IMG;
					travelGalleryItem.imgPath = imgpath;
					addDiary(travelGalleryItem);
				}
			}
		} else if (requestCode == ImageGetPop.CAMERA_PIC) {
			// 相机
			imageGet.refresh();
			TravelGalleryItem travelGalleryItem = new TravelGalleryItem();
			travelGalleryItem.imgPath = imageGet.getImgpath(); // 自定义照片路径
			travelGalleryItem.type = TravelGalleryItem.TYPE_IMG;
			addDiary(travelGalleryItem);
		}
	}

	/** 添加日记 */
	private void addDiary(TravelGalleryItem travelGalleryItem) {
		// Ties the new entry to this day and trip and copies the day's server id. The position is
		// the day's photo count minus one, the same rule the text editor uses.
		travelGalleryItem.dayId = dayAssistantItem.id;
		travelGalleryItem.travelId = dayAssistantItem.accountId;
		travelGalleryItem.postion = dayAssistantItem.photos - 1;
		travelGalleryItem.tripDay = dayAssistantItem.tripDay;
		travelGalleryItem.helperServerId = dayAssistantItem.helperServerId;
		// DiaryOperate handles the add, and the object it passes to end is cast and appended to
		// the grid.
		new DiaryOperate().handle("add", travelGalleryItem, null, new AsyncExecutor.OnFinishListener() {

			@Override
			public void end(Object obj) {
				addDiaryForUI((TravelGalleryItem) obj);
			}
		});
	}

	/** 处理监听日记请求 */
	@Override
	public void notifyDairyHandle(String type, TravelGalleryItem obj) {
		handleDiaryResult(type, obj);
	}

	/** 处理方法 */
	private void handleDiaryResult(String type, TravelGalleryItem obj) {
		// Only "add" and "del" are matched by name. Any other type, including "edit", is handled
		// as a modification.
		if ("add".equals(type)) {
			addDiaryForUI(obj);
		} else if ("del".equals(type)) {
			delDiaryForUI(obj);
		} else {
			modifyDiaryForUI(obj);
		}
	}

	/** 添加日记 */
	private void addDiaryForUI(TravelGalleryItem travelGalleryItem) {
		travelGalleryItemList.add(travelGalleryItem);
		refreshViewData();
	}

	/** 修改日记 */
	private void modifyDiaryForUI(TravelGalleryItem travelGalleryItem) {
		for (int i = 0; i < travelGalleryItemList.size(); i++) {
			// Entries match by id, and only the first match is updated. If no entry matches, only
			// a redraw happens.
			if (travelGalleryItem.id == travelGalleryItemList.get(i).id) {
				travelGalleryItemList.get(i).updata(travelGalleryItem);
				break;
			}
		}
		refreshViewData();
	}

	/** 删除日记 */
	private void delDiaryForUI(TravelGalleryItem travelGalleryItem) {
		// The loop keeps the last index whose id matches, so at most one entry is removed. An
		// unknown id removes nothing.
		int diaryIndex = -1;
		for (int i = 0; i < travelGalleryItemList.size(); i++) {
			if (travelGalleryItemList.get(i).id == travelGalleryItem.id) {
				diaryIndex = i;
			}
		}
		if (diaryIndex >= 0) {
			travelGalleryItemList.remove(diaryIndex);
		}
		refreshViewData();
	}

	@Override
	protected void titleBack() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseSubject.getInstance().unRegisterObserver(this);
	}

	/**
	 * Opens the diary screen for a day; a null context does nothing.
	 */
	public static void gotoMe(Context context, DayAssistantItem dayAssistantItem) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, MTravelDiaryEditActivity.class);
		intent.putExtra(INTENT_KEY_DAYASSISTANTITEM, dayAssistantItem);
		context.startActivity(intent);
	}

	/** 修改日记数量 */
	private synchronized void modifyNotesNum(TravelGalleryItem galleryItem) {
		String whereSql = "select * from TB_TravelGallery where travelId = " + galleryItem.travelId + " and dayId = "
				+ galleryItem.dayId + " and status !='3'";
		List<Module> tGalleryItems = DBDataImpl.getInstance().selectBySql(whereSql, null,
				TravelGalleryItem.class);
		int gallerySize = tGalleryItems.size();

		String travelDaySql = "select * from TB_DayAssistant where id = " + galleryItem.dayId;
		ArrayList<Module> dayAssistantItems = DBDataImpl.getInstance().selectBySql(travelDaySql, null,
				DayAssistantItem.class);
		DayAssistantItem dayAssistantItem = (DayAssistantItem) dayAssistantItems.get(0);
		//当前行程记录日记数量和数据库记录不一致 update
		if (dayAssistantItem.photos != tGalleryItems.size()) {
			TravelAssistantItem travelAssistantItem = TravelDBOperate.searchTravelAssistantItem(String
					.valueOf(dayAssistantItem.accountId));
			// 修改旅行助手列表 图片数量
			travelAssistantItem.photos = travelAssistantItem.photos - dayAssistantItem.photos + gallerySize;
			DBDataImpl.getInstance().update("TB_TravelAssistant", travelAssistantItem);

			// 修改指定行程 日记数量
			dayAssistantItem.photos = gallerySize;
			DBDataImpl.getInstance().update("TB_DayAssistant", dayAssistantItem);
		}
	}


}
