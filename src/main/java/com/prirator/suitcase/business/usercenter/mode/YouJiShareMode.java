/*
 * Checks with the sync layer whether an item must be synced before it can be shared, runs that
 * sync behind a progress dialog, and then calls a caller-supplied ShareListener; toShareActivity
 * instead opens GalleryShareActivity directly with a prefilled share text. showShareView sends a
 * user with no current login to the login screen; otherwise it starts a check-only sync whose
 * status callbacks either call share() or offer a full sync. The full sync reports through the
 * UiSyncProgressListener methods, which drive one ProgressDialogLine and, at the end, reload the
 * item from the database to pick up its serverId. The item, sync objects and dialogs live in
 * fields shared by these callbacks.
 */
package com.prirator.suitcase.business.usercenter.mode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.dialog.DialogWithOnlyText;
import com.prirator.suitcase.business.dialog.ProgressDialogLine;
import com.prirator.suitcase.business.login.activity.LoginActivity;
import com.prirator.suitcase.business.pub.pubcallback.DialogCallback;
import com.prirator.suitcase.business.share.activity.GalleryShareActivity;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.operate.TravelDBOperate;
import com.prirator.suitcase.sync.SyncData;
import com.prirator.suitcase.sync.SyncPresenter;
import com.prirator.suitcase.sync.bean.resp.CheckStatusResp;
import com.prirator.suitcase.sync.impl.UiCheckStatusListener;
import com.prirator.suitcase.sync.impl.UiSyncProgressListener;

import java.util.List;

public class YouJiShareMode implements UiSyncProgressListener {

	private Activity activity;
	private TravelAssistantItem item;
	private ProgressDialog dialog;
	/**
	 * The same object serves both the status check and the full sync; only its check-only flag
	 * changes between them.
	 */
	private SyncData syncData;
	private SyncPresenter syncPresenter;
	private ShareListener shareListener;
	/**
	 * Created in start(); the progress callbacks that call it directly need start() to have run
	 * first.
	 */
	private ProgressDialogLine circle;

	public YouJiShareMode(Activity activity) {
		this.activity = activity;
	}

	public void toShareActivity(TravelAssistantItem item) {
		// Kept in a field because gotoShareActivity reads its route, userId, serverId and id.
		this.item = item;
		gotoShareActivity();
	}

	public void showShareView(TravelAssistantItem item, ShareListener listener) {
		if (item == null) {
			return;
		}
		shareListener = listener;
		this.item = item;
		// With no current user the login screen opens and no status check runs.
		if (MyApplication.getInstance().getCurrUser() == null) {
			LoginActivity.toLoginActivity(activity);
		} else {
			syncPresenter = SyncPresenter.getSyncInstance(activity, 1);
			syncPresenter.setUiSyncProgressListener(this);
			syncData = new SyncData(String.valueOf(item.id), 1, false);
			// Check-only first, so the presenter only reports whether the item needs syncing.
			syncData.setIsJustCheckStatus(true);
			syncPresenter.setUiCheckStatusListener(new UiCheckStatusListener() {

				@Override
				public void checkStatusStart() {
					// dialog is assigned here and dismissed in both end handlers, so
					// checkStatusStart must come before them.
					dialog = new ProgressDialog(activity);
					dialog.show();
				}

				@Override
				public void checkStatusEnd(CheckStatusResp result) {
					dialog.dismiss();
					if (result.needSync()) {
						showSyncDialog();
					} else {
						shareListener.share();
					}
				}

				@Override
				public void checkStatusError(String error) {
					// An error only closes the spinner; the share listener is not called.
					dialog.dismiss();
				}

			});
			syncPresenter.sync(syncData);
		}
	}

	private void showSyncDialog() {
		// Of the two button callbacks, only cancelClick does anything.
		new DialogWithOnlyText(activity, "游记需要先同步才能分享哦!", "同步行程助手", "取消", new DialogCallback() {

			@Override
			public void cancelClick() {
				// Turning check-only off on the same SyncData makes the next call a full sync,
				// whose progress arrives through start() and the methods after it.
				syncData.setIsJustCheckStatus(false);
				syncPresenter.sync(syncData);
			}

			@Override
			public void sureClick() {

			}
		});
	}

	private String getShareRoute() {
		// Every comma becomes "--", so "A,B,C" gives "A--B--C"; travelline must be non-null.
		return item.travelline.replaceAll(",", "--");
	}

	/**
	 * Clamps to 0..100 and skips the update while circle is still null.
	 */
	private void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > 100) {
			progress = 100;
		}
		if (circle != null) {
			circle.setProgress(progress);
		}
	}

	private void setToast(String msg) {
		if (circle != null && !StringUtils.isNull(msg)) {
			circle.setToast(msg);
		}
	}

	private void gotoShareActivity() {
		Intent intent = new Intent(activity, GalleryShareActivity.class);
		intent.putExtra("sharetitle", getShareRoute());
		// The text embeds the route and the item's userId and serverId; end() refreshes serverId
		// from the database after a sync.
		intent.putExtra("text", "世界那么大，我已经在路上。快来观看我的《" + getShareRoute() + "》之旅。#旅行箱#，陪你走！http://www.share.example/" + item.userId + "/notes/" + item.serverId);
		intent.putExtra("imagePath", "R.drawable.about_us_page_xyz_icon");
		intent.putExtra("travelassistantid", item.id);
		activity.startActivity(intent);
	}

	public static void showAlertDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("该行程助手不存在！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		builder.show();
	}

	public interface ShareListener {
		public void share();
	}

	@Override
	public void start() {
		// Dismissing the previous circle keeps at most one progress dialog per instance.
		if (circle != null) {
			circle.dismiss();
		}
		circle = new ProgressDialogLine(activity, new com.prirator.suitcase.business.pub.pubcallback.DialogCallback() {

			@Override
			public void sureClick() {
			}

			@Override
			public void cancelClick() {
				// Cancelling the dialog cancels the running sync.
				syncPresenter.cancel();
			}
		});
		setToast("开始同步数据");
		setProgress(0);
	}

	@Override
	public void startDownloadFrame() {
		circle.setProgress(10);
	}

	@Override
	public void startDownloadImg(int index, int size) {
		if (index == 0) {
			circle.setToast("开始下载图片");
		}
		// Downloads fill 10..50 in int arithmetic: index 2 of size 4 gives 10 + 80 / 4 = 30.
		setProgress(10 + index * 40 / size);
	}

	@Override
	public void startUpLoadFrame() {
		setProgress(60);
	}

	@Override
	public void startUpLoadImg(int index, int size) {
		if (index == 0) {
			circle.setToast("开始上传图片");
		}
		// Uploads fill 60..100: index 3 of size 4 gives 60 + 120 / 4 = 90.
		setProgress(60 + index * 40 / size);
	}

	@Override
	public void end() {
		circle.setProgress(100);
		circle.dismiss();
		// The database copy carries the serverId; items are matched by local id and only serverId
		// is copied across.
		List<TravelAssistantItem> list = TravelDBOperate.searchUserTravelAssistantItems();
		boolean found = false;
		for (int i = 0; i < list.size(); i++) {
			TravelAssistantItem item = list.get(i);
			if (item.id == (this.item).id) {
				this.item.serverId = item.serverId;
				found = true;
				break;
			}
		}
		if (found) {
			shareListener.share();
		} else {
			// No matching row means the item is gone, so an alert is shown instead of sharing.
			showAlertDialog(activity);
		}
	}

	@Override
	public void cancel() {
		circle.dismiss();
	}

	@Override
	public void error(String error) {
		circle.dismiss();
	}
}
