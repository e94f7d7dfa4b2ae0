/*
 * Shows a bottom panel of platform buttons once the storage permission tip succeeds, slides it up,
 * and forwards the chosen platform to ShareContentActivity. The extras read in initData are copied
 * unchanged into the next intent by share(), and the platform tag travels in the intent flags. The
 * SMS button opens the system SMS composer directly instead. Every exit goes through the
 * overridden finish(), which plays the slide-down animation before the real finish.
 */
package com.prirator.suitcase.business.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.manager.StatusBarManager;
import com.prirator.xyzInsurance.utils.PermissionTip;
import com.prirator.xyzInsurance.utils.PermissionType;

public class ShareActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Extra key shared with ShareContentActivity for a remote image URL; both classes read and
	 * write it through this constant.
	 */
	public static final String KEY_SHARE_IMG_URL = "share_img_url";
	private ImageButton shareSinaIb;
	private ImageButton shareWeixinIb;
	private ImageButton shareWeixinpengyouIb;
	private ImageButton shareTecentIb;
	private ImageButton shareSmsIb;
	private ImageView grey_area_Iv;
	//控制内容布局打开关闭
	private LinearLayout ll_share_span;
	private String text = "";
	private String img_s = "";
	private String shareImgUrl;
	private String sharetitle = "";
	
	/**
	 * Both source flags default to false and change only when the matching extra is present; they
	 * decide which link is added to the shared text.
	 */
	private boolean isFromSetting=false;
	private boolean isFromTravelBill = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated only in onSuccess, so no view field is set until the permission
		// tip succeeds; onFailed closes the screen through the overridden finish.
		new PermissionTip(this,PermissionType.STORAGE).setTipPermissionListener(new PermissionTip.TipPermissionListener() {
			@Override
			public void onSuccess() {
				// requestWindowFeature must run before setContentView, and initView must run
				// before animStart because animStart uses ll_share_span.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.setting_page_share_layout);
				initView();
				initData();
				setStatusBar();
				animStart();
			}

			@Override
			public void onFailed() {
				finish();
			}
		}).showPermissionTipDialog();
	}

	/**
	 * 将当前对话框的状态栏设置成统一状态
	 */
	private void setStatusBar() {
		if (StatusBarManager.getInstences().canSetStatusBarDarkMode()) {
			StatusBarManager.getInstences().toChangeStatusBarColor(this, R.color.light_gray_title);
			StatusBarManager.getInstences().setStatusBarDarkMode(true, this);
		}
	}

	private void animStart() {
		// Measures with UNSPECIFIED because the panel has not been laid out yet, so the result is
		// its natural height. For a 400 px panel the animation starts 400 px below its final place
		// and slides to 0 in 300 ms.
		ll_share_span.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int measuredHeight = ll_share_span.getMeasuredHeight();
		TranslateAnimation animation = new TranslateAnimation(0, 0, measuredHeight, 0);
		animation.setDuration(300);
		ll_share_span.startAnimation(animation);
	}

	private void initView() {
		grey_area_Iv = (ImageView) findViewById(R.id.share_page_grey_area_tv);
		grey_area_Iv.setOnClickListener(this);
		
		shareSinaIb = (ImageButton) findViewById(R.id.ib_xinlangweibo_share);
		shareSinaIb.setOnClickListener(this);
		shareWeixinIb=(ImageButton) findViewById(R.id.ib_weixin_share);
		shareWeixinIb.setOnClickListener(this);
		shareWeixinpengyouIb=(ImageButton) findViewById(R.id.ib_weixinpengyou_share);
		shareWeixinpengyouIb.setOnClickListener(this);
		shareTecentIb=(ImageButton) findViewById(R.id.ib_tecent_share);
		shareTecentIb.setOnClickListener(this);
		shareSmsIb=(ImageButton) findViewById(R.id.ib_sms_share);
		shareSmsIb.setOnClickListener(this);

		ll_share_span = (LinearLayout) findViewById(R.id.share_view_span);
	}

	private void initData() {
		if (getIntent() != null) {
			// text, img_s and shareImgUrl stay null when their extras are absent; only the share
			// title gets a default value.
			text = getIntent().getStringExtra("text");
			img_s = getIntent().getStringExtra("imagePath");
            shareImgUrl = getIntent().getStringExtra(KEY_SHARE_IMG_URL);
			if (getIntent().hasExtra("sharetitle")) {
				sharetitle = getIntent().getStringExtra("sharetitle");
			} else {
				sharetitle = "分享给小伙伴";
			}
			if (getIntent().hasExtra("isFromSetting")) {
				isFromSetting = getIntent().getBooleanExtra("isFromSetting",
						false);
			} 
			if (getIntent().hasExtra("isFromTravelBill")) {
				isFromTravelBill = getIntent().getBooleanExtra("isFromTravelBill",
						false);
			}
		}	
	}
	
	/**
	 * setFlags replaces the intent's flags with the platform tag, which ShareContentActivity reads
	 * back with getFlags; this panel then closes once the next screen is launched.
	 */
	private void share(String title, int flags) {
		Intent intent = new Intent(ShareActivity.this,
				ShareContentActivity.class);
		intent.putExtra("text", text);
		intent.putExtra("imagePath", img_s);
		intent.putExtra("sharetitle", sharetitle);
		intent.putExtra(KEY_SHARE_IMG_URL, shareImgUrl);
		intent.putExtra("title", title);
		intent.putExtra("isFromSetting", isFromSetting);
		intent.putExtra("isFromTravelBill", isFromTravelBill);
		intent.setFlags(flags);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_xinlangweibo_share:
            share("分享至新浪微博", ShareContentActivity.XINLANGWEIBO_TAG);
			break;
		case R.id.ib_tecent_share:
            share("分享至腾讯微博", ShareContentActivity.TENGXUNWEIBO_TAG);
			break;
		case R.id.ib_weixin_share:
            share("分享至微信", ShareContentActivity.WEIXIN_TAG);
			break;
		case R.id.ib_weixinpengyou_share:
            share("分享至微信朋友圈", ShareContentActivity.WEIXINPENGYOU_TAG);
			break;
		case R.id.ib_sms_share:
			// An "smsto:" URI with no number opens the composer with an empty recipient, and
			// sms_body fills in the message.
			Uri smsToUri = Uri.parse("smsto:");
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			
			// From settings, the passed text is replaced with the string resource plus the site
			// link. From the travel bill, the link is appended and a null text counts as empty.
			if (isFromSetting) {
				text = getString(R.string.share_sina_weibo_content);
				text = text + "http://www.suitcase-app.example";

			}
			if (isFromTravelBill) {
				text = (text == null ? "" : text) + "http://www.suitcase-app.example";
			}
			
			smsIntent.putExtra("sms_body", text);
			startActivity(smsIntent);

			finish();
			break;
		case R.id.share_page_grey_area_tv:
			finish();
			break;
		default:
			break;
		}
	}

	//关闭activity
	@Override
	public void finish() {
		animEnd();
		// The real finish waits 300 ms to match animEnd's duration so the slide-down stays
		// visible, and overridePendingTransition(0, 0) suppresses the window transition.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				 ShareActivity.super.finish();
				 overridePendingTransition(0, 0);
			}
		}, 300);
	}

	private void animEnd() {
		// 权限被拒绝时布局尚未加载
		if (ll_share_span == null) {
			return;
		}
		// Reuses the height measured in animStart and slides the panel from 0 down by that amount.
		int measuredHeight = ll_share_span.getMeasuredHeight();
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, measuredHeight);
		animation.setDuration(300);
		ll_share_span.startAnimation(animation);


	}
}
