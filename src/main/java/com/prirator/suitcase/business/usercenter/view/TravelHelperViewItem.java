/*
 * Renders one trip-assistant record as a list row and hands the user's actions on it to a
 * YouJiItemOperateListener. initData fills the text fields, cover image and sync label from a
 * TravelAssistantItem and keeps that item as the row's current data. refreshData re-reads the same
 * id through TravelDBOperate and either re-renders the row or reports that the item is gone. Taps
 * on the title, menu icon, share icon, sync label and cover go through onClick, and the menu,
 * delete and title dialogs end by calling back into the same listener, which has to be set before
 * any of those taps reach it.
 */
package com.prirator.suitcase.business.usercenter.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.operate.TravelDBOperate;
import com.prirator.suitcase.sync.StatusMgr;
import com.prirator.suitcase.sync.SyncData;
import com.squareup.picasso.Picasso;

/**
 * Item -- 行李箱
 */
public class TravelHelperViewItem extends LinearLayout implements View.OnClickListener {
	/** 同步状态 */
	private int syncStatus = 0;
	/**
	 * Child views found once in initView; initData rewrites their contents, so one instance can be
	 * bound to different items in turn.
	 */
	private TextView tvTitle, tvPay, tvDays, tvViewSpotNum, tvNoteImgNum,
			tvNoteStrNum, tvPrivate, tvLine, tvSyncStatus;
	private ImageView ivCover;
	private YouJiItemOperateListener youJiItemOperateListener;
	/**
	 * Menu dialog opened by showEditPop, kept so the menu callbacks can close it through
	 * dismissDialog, which sets it back to null.
	 */
	private AlertDialog dlg;
	/**
	 * Item last passed to initData; it stays null until then, and while it is null refreshData
	 * does nothing.
	 */
	private TravelAssistantItem data;

	public TravelHelperViewItem(Context context) {
		super(context);
		initView(context);
	}

	public TravelHelperViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// The layout is inflated without a parent and then added as this LinearLayout's only
		// child, so the findViewById calls below search that inflated tree.
		addView(LayoutInflater.from(context).inflate(R.layout.item_user_center_youji_list, null));
		tvTitle = (TextView) findViewById(R.id.tvUserYouJiTitle);
		tvPay = (TextView) findViewById(R.id.tvUserYouJiPay);
		tvDays = (TextView) findViewById(R.id.tvUserYouJiDay);
		tvViewSpotNum = (TextView) findViewById(R.id.tvViewSpotNum);
		tvNoteImgNum = (TextView) findViewById(R.id.tvNoteImgNum);
		tvNoteStrNum = (TextView) findViewById(R.id.tvNoteStrNum);
		tvPrivate = (TextView) findViewById(R.id.tvPrivate);
		tvLine = (TextView) findViewById(R.id.tvUserYouJiLine);
		ivCover = (ImageView) findViewById(R.id.ivYouJiCoverImg);
		tvSyncStatus = (TextView) findViewById(R.id.tvSyncStatus);
		initListener();
	}

	private void initListener() {
		findViewById(R.id.ivUserYouJiShare).setOnClickListener(this);
		findViewById(R.id.ivUserYouJiEditMenu).setOnClickListener(this);
		findViewById(R.id.ivYouJiCoverImg).setOnClickListener(this);
		tvSyncStatus.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
	}

	public void refreshData() {
		if (data == null) {
			return;
		}
		// The lookup uses the current item's local id. When it finds nothing and no listener is
		// set, the else branch runs with null, initData returns at once, and the row keeps its old
		// content.
		TravelAssistantItem newItem = TravelDBOperate.searchTravelHelper(String.valueOf(data.id));
		if (newItem == null && youJiItemOperateListener != null) {
			youJiItemOperateListener.notifyRemoved(data);
		} else {
			initData(newItem);
		}
	}

	public void initData(final TravelAssistantItem item) {
		if (item == null) {
			return;
		}
		this.data = item;
		// An empty title shows a fixed prompt instead, and tapping the title opens the edit
		// dialog.
		tvTitle.setText(StringUtils.isNull(data.title) ? "添加标题" : data.title);
		tvDays.setText(data.days + "天行程");
		// The currency mark goes straight before the amount with no separator; for example, mark
		// "¥" and money 120 show "花费 ¥120".
		tvPay.setText("花费 " + data.moneyMark + data.money);
		tvViewSpotNum.setText(data.viewspots + "个景点");
		tvNoteStrNum.setText(data.notes + "个记事");
		tvNoteImgNum.setText(data.photos + "张图片");
		// Only the exact string "0" marks the item as private; any other value, null included,
		// hides the label.
		if ("0".equals(data.priva)) {
			tvPrivate.setVisibility(View.VISIBLE);
			tvPrivate.setText("私密");
		} else {
			tvPrivate.setVisibility(View.GONE);
		}
		// The route is stored comma-separated and shown dash-separated; for example, "A,B,C" is
		// shown as "A-B-C".
		tvLine.setText(data.travelline.replace(",", "-"));
		// 设置封面
		if (StringUtils.isNotNull(data.getShowImgPath())) {
			// A non-empty cover path is loaded with Picasso and shows the default background while
			// loading. With no path, the same default image is set directly.
			Picasso.with(getContext()).load(data.getShowImgUri()).placeholder(R.mipmap.travelassistant_default_bg)
				.into(ivCover);
		} else {
			ImageManager.from(getContext()).displayImage(ivCover, R.mipmap.travelassistant_default_bg,false);
		}
		// syncStatus codes as set here and below: 0 means no server id, 1 means partly synced, 2
		// means fully synced. toDetail receives the value. For an item with a server id, the value
		// and the label's visibility keep their previous state until the status callback runs.
		if (StringUtils.isNull(data.serverId)) {
			tvSyncStatus.setVisibility(View.VISIBLE);
			tvSyncStatus.setText("未同步");
			this.syncStatus = 0;
		} else {
			SyncData sd = new SyncData(String.valueOf(data.id), 1, false);
			// The status check reports back through a callback. The guard compares the reported id
			// with the item bound at that moment, not the one captured when the check started.
			new StatusMgr().checkSyncStatus(getContext(), sd, (syncData, isPartial) -> {
				// 忽略不属于本条目的结果（视图可能已被复用）
				if (data == null || !syncData.getId().equals(String.valueOf(data.id))) {
					return;
				}
				if (isPartial) {
					tvSyncStatus.setVisibility(View.VISIBLE);
					tvSyncStatus.setText("未完全同步");
					syncStatus = 1;
				} else {
					tvSyncStatus.setVisibility(View.GONE);
					syncStatus = 2;
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvUserYouJiTitle:
				showEditTitleDialog(data);
				break;
			case R.id.ivUserYouJiEditMenu:
				showEditPop();
				break;
			case R.id.ivUserYouJiShare:
				// share, sync and toDetail are called without a null check on the listener. sync
				// and toDetail also receive this row.
				youJiItemOperateListener.share(data);
				break;
			case R.id.tvSyncStatus:
				youJiItemOperateListener.sync(data, this);
				break;
			case R.id.ivYouJiCoverImg:
				youJiItemOperateListener.toDetail(data, syncStatus, this);
				break;
			default:
				break;
		}
	}

	private void showEditPop() {
		// The AlertDialog is shown before its window content is replaced, because an AlertDialog
		// installs its own layout when it is shown and would otherwise override the custom menu
		// view.
		dlg = new AlertDialog.Builder(getContext()).create();
		dlg.show();
		Window window = dlg.getWindow();
		EditYouJiMenuView contentView = new EditYouJiMenuView(getContext());
		contentView.setData(data);
		contentView.setMenuCallback(new EditYouJiMenuView.MenuCallback() {
			@Override
			public void editTitle(TravelAssistantItem model) {
				// Every menu action first closes the menu. Then it either opens a follow-up dialog
				// on this row or forwards the item to the listener.
				dismissDialog();
				showEditTitleDialog(model);
			}

			@Override
			public void setCover(TravelAssistantItem model) {
				dismissDialog();
				youJiItemOperateListener.setCover(model);
			}

			@Override
			public void editContent(TravelAssistantItem model) {
				dismissDialog();
				youJiItemOperateListener.editContent(model);
			}

			@Override
			public void setPrivate(TravelAssistantItem model, String priv) {
				dismissDialog();
				youJiItemOperateListener.setPrivate(model, priv);
			}

			@Override
			public void del(TravelAssistantItem model) {
				dismissDialog();
				showDelDialog(model);
			}

			@Override
			public void cancel(TravelAssistantItem data) {
				dismissDialog();
			}
		});

		window.setContentView(contentView);
		WindowManager.LayoutParams params = window.getAttributes();
		// The 300 dp width is converted to pixels for the current screen density.
		params.width = DpPxUtil.dip2px(getContext(), 300);
		window.setAttributes(params);
	}

	/**
	 * Asks for confirmation before deleting. Only the confirm button calls listener.del; cancel
	 * just closes the dialog.
	 */
	public void showDelDialog(final TravelAssistantItem info) {
		View content_view = LayoutInflater.from(getContext()).inflate(R.layout.travel_page_delete_member_dialog, null);
		final Dialog deleteDialog = new Dialog(getContext(), R.style.CustomDialog);
		deleteDialog.show();
		View travel_page_add_member_cancel = content_view.findViewById(R.id.travel_page_add_member_cancel);
		View travel_page_add_member_sure = content_view.findViewById(R.id.travel_page_add_member_sure);
		TextView delete_txt = (TextView) content_view.findViewById(R.id.delete_txt);
		delete_txt.setText("确定删除该行程的所有资料？");
		travel_page_add_member_cancel.setOnClickListener(v -> deleteDialog.dismiss());
		travel_page_add_member_sure.setOnClickListener(v -> {
			deleteDialog.dismiss();
			youJiItemOperateListener.del(info);
		});
		Window window = deleteDialog.getWindow();
		window.setContentView(content_view);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = DpPxUtil.dip2px(getContext(), 265);
		window.setAttributes(params);
	}

	public void showEditTitleDialog(final TravelAssistantItem item) {
		View content_view = LayoutInflater
				.from(getContext()).inflate(R.layout.login_center_jour_add_title_dialog,
						null);
		final Dialog titleDialog = new Dialog(getContext(),
				R.style.CustomDialog);
		titleDialog.show();
		EditText edittext = (EditText) content_view
				.findViewById(R.id.login_center_jour_add_title_edittext);
		final View login_center_jour_add_title_cancel = content_view
				.findViewById(R.id.login_center_jour_add_title_cancel);
		final View login_center_jour_add_title_sure = content_view
				.findViewById(R.id.login_center_jour_add_title_sure);
		login_center_jour_add_title_cancel
				.setOnClickListener(v -> titleDialog.dismiss());
		// The text is read when confirm is pressed and passed on as typed, empty included. The row
		// does not update its own title; that is left to the listener.
		login_center_jour_add_title_sure.setOnClickListener(v -> {
			String title = edittext.getText().toString();
			titleDialog.dismiss();
			youJiItemOperateListener.editTitle(item, title);
		});
		Window window = titleDialog.getWindow();

		window.setContentView(content_view);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = DpPxUtil.dip2px(getContext(), 265);
		window.setAttributes(params);
	}

	/**
	 * This requires the menu dialog to be open. It is only reached from the menu callbacks in
	 * showEditPop, after dlg has been assigned.
	 */
	private void dismissDialog() {
		dlg.dismiss();
		dlg = null;
	}

	public void setYouJiItemOperateListener(YouJiItemOperateListener youJiItemOperateListener) {
		this.youJiItemOperateListener = youJiItemOperateListener;
	}

	/**
	 * Receives every action a row cannot finish on its own. Each method gets the item the action
	 * was started from.
	 */
	public interface YouJiItemOperateListener {
		void toDetail(TravelAssistantItem item, int syncStatus, TravelHelperViewItem view);

		void editTitle(TravelAssistantItem item, String title);

		void editContent(TravelAssistantItem item);

		void setCover(TravelAssistantItem item);

		void del(TravelAssistantItem item);

		void setPrivate(TravelAssistantItem item, String priv);

		void share(TravelAssistantItem item);

		void sync(TravelAssistantItem item, TravelHelperViewItem self);

		void notifyRemoved(TravelAssistantItem data);
	}
}
