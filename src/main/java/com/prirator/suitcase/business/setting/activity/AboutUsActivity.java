/*
 * Screen that shows the app version and offers rows that open another screen, start an update
 * check, open a web page, or return to the main page. onCreate loads the layout, binds every row
 * and the title bar's right action to onClick, and then writes the version text. An update check
 * runs in a fixed order: a storage permission tip, then a progress dialog, then a listener
 * registered with UmengUpdateAgent, then the update request. The listener dismisses the dialog and
 * reacts to the returned status, and onDestroy removes it again.
 */
package com.prirator.suitcase.business.setting.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.insurancerecommand.activity.InsuranceWebViewActivity;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.common.util.AppPlatCodeUtil;
import com.prirator.xyzInsurance.utils.PermissionTip;
import com.prirator.xyzInsurance.utils.PermissionType;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class AboutUsActivity extends ActivityWithTitle implements OnClickListener{
	//关于我们 按钮
	private RelativeLayout about_suitcase_rl;
	//当前版本信息
	private TextView appLevelTv;
	//检测更新 按钮
	private RelativeLayout check_update_rl;
	//营业执照 
	private RelativeLayout business_license_rl;
	
	/**
	 * 大转圈
	 */
	private ProgressDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_page_about_us_layout);
		initCache();
		// initView must run before initData, because initData writes into appLevelTv and initView
		// is where that view is looked up.
		initView();
		initData();
	}

	private void initView(){
		super.getView(R.string.about_us_page_title);
		// After the inherited title setup, the right action is shown and routed to onClick, where
		// it leads back to the main page.
		suitcase_title_right_action.setVisibility(View.VISIBLE);
		suitcase_title_right_action.setBackgroundDrawable(getResources().getDrawable(R.drawable.weather_page_home_bg_selector));
		suitcase_title_right_action.setOnClickListener(AboutUsActivity.this); 
		
		about_suitcase_rl = (RelativeLayout)findViewById(R.id.about_us_about_suitcase_rl);
		about_suitcase_rl.setOnClickListener(this);
		
		check_update_rl = (RelativeLayout)findViewById(R.id.about_us_page_check_update_rl);
		check_update_rl.setOnClickListener(this);
		
		business_license_rl = (RelativeLayout) findViewById(R.id.about_us_page_business_license);
		business_license_rl.setOnClickListener(this);
		
		appLevelTv = (TextView)findViewById(R.id.about_us_page_app_level_tv);
	}
	
	private void initData(){
		// The label is the prefix string, then the version from AppPlatCodeUtil, then the suffix
		// string, joined with no separators.
		appLevelTv.setText(getResources().getString(R.string.about_us_page_app_level) + AppPlatCodeUtil.getVersion(AboutUsActivity.this) + 
				getResources().getString(R.string.about_us_page_app_level_ban));
	};
	
	/**
	 * Must run before UmengUpdateAgent.update so the listener is in place; auto popup is turned
	 * off so the listener decides what to show, and updates are allowed on any network.
	 */
	void checkUpdatePrepare() {
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
    	UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
				// Relies on dialog having been set by CreateProcessDialog before the update
				// request was sent.
				dialog.dismiss();
				// A status other than 0 to 3 only dismisses the dialog and shows nothing.
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(AboutUsActivity.this.getBaseContext(), updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(AboutUsActivity.this.getBaseContext(), "没有更新", Toast.LENGTH_SHORT).show();
					break;
				case 2: // none wifi
					Toast.makeText(AboutUsActivity.this.getBaseContext(), "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(AboutUsActivity.this.getBaseContext(), "超时", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_us_about_suitcase_rl:
			Intent intent_sc = new Intent(AboutUsActivity.this, SuitCaseActivity.class);
			startActivity(intent_sc);
			break;
			
		case R.id.about_us_page_check_update_rl:
			// The update check starts only after the permission tip reports success; on failure
			// the tap does nothing.
			PermissionTip permissionTip = new PermissionTip(this,PermissionType.STORAGE);
			permissionTip.setTipPermissionListener(new PermissionTip.TipPermissionListener() {
				@Override
				public void onSuccess() {
					try {
						// The dialog is created and shown first, the listener is registered second
						// and the request is sent last, so the callback finds a dialog to dismiss;
						// exceptions are printed and otherwise ignored.
						CreateProcessDialog().show();
						checkUpdatePrepare();
						UmengUpdateAgent.update(AboutUsActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailed() {

				}
			});
			permissionTip.showPermissionTipDialog();
			break;
		case R.id.about_us_page_business_license:
			Intent intent = new Intent(AboutUsActivity.this,InsuranceWebViewActivity.class);
			// The page address is passed under the extra key webviewUrlKey.
			intent.putExtra("webviewUrlKey",getResources().getString(R.string.business_license_uri));
			startActivity(intent);
			break;
		case R.id.suitcase_title_right_action:
			Intent homeIntent = new Intent(AboutUsActivity.this, MainPageActivity.class);
			startActivity(homeIntent);
			// Finishing here takes this screen off the back stack, so going back from the main
			// page does not return to it.
			this.finish();
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		// The listener is registered statically on UmengUpdateAgent, so clearing it stops a late
		// result from calling back into this finished screen.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}
	
	/**
	 * 创建大转圈
	 */
	private Dialog CreateProcessDialog(){
		// Each call replaces the field with a new dialog; an earlier one is not dismissed here.
		dialog = new ProgressDialog(this);
		dialog.setMessage(getResources().getString(R.string.updata_app_waiting_tx));
		return dialog;
	}
	
	private void initCache(){
		
	}
}
