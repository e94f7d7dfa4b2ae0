/*
 * Base activity for screens with the shared title bar and progress dialogs. initViews looks up the
 * back view, title, centre arrow and two right-hand action views. initListener sets click handlers
 * on those that exist, and onClick sends each click to an overridable hook: titleBack,
 * rightAction01 or rightAction02. Progress uses two dialogs, a plain ProgressDialog and a
 * SuitcaseProgressDialog. They are created on demand, or by initProgress, which is posted 500 ms
 * after onCreate. Dismissal is posted 300 ms later, and showErrorView reuses the
 * SuitcaseProgressDialog to show errors.
 */
package com.prirator.suitcase.business;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.suitcase.R;
import com.prirator.suitcase.widget.dialog.SuitcaseProgressDialog;
import com.prirator.xyzInsurance.manager.StatusBarManager;
import com.prirator.xyzInsurance.utils.ViewUtils;

/**
 * BaseActivity
 * 
 */
public class TravelBoxBaseActivity extends BaseActivity implements
		View.OnClickListener {
	private SuitcaseProgressDialog progress;
	private ProgressDialog progressDialog;
	private TextView tvCenterTitle;
	private View vBack;
	private ImageView ivCenterTitleArrow;
	private ImageView ivTitleAction01;
	private ImageView ivTitleAction02;

	/**
	 * Subclasses that override this must call super. Otherwise the title fields stay null and
	 * initListener skips them.
	 */
	@Override
	protected void initViews(ViewGroup parentGroup) {
		// 初始化TitleView
		initTitleView();
	}

	@Override
	protected void initDatas(Bundle savedInstanceState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Handler is bound to the main looper, so initProgress runs on the UI thread half a
		// second after creation.
		new Handler().postDelayed(() -> initProgress(), 500);
		StatusBarManager.getInstences().initStatusBarWhiteFontBlack(this);
	}

	@Override
	protected void initListener() {
		// Each view is optional, since a layout may leave out any of them.
		if (vBack != null) {
			vBack.setOnClickListener(this);
		}
		if (ivTitleAction01 != null) {
			ivTitleAction01.setOnClickListener(this);
		}
		if (ivTitleAction02 != null) {
			ivTitleAction02.setOnClickListener(this);
		}
	}

	protected void initTitleView() {
		vBack = fv(R.id.ivTitleBack);
		tvCenterTitle = (TextView) fv(R.id.tvCenterTitle);
		ivCenterTitleArrow = (ImageView) fv(R.id.ivTitleCenterArrow);
		ivTitleAction01 = (ImageView) fv(R.id.ivTitleRightAction01);
		ivTitleAction02 = (ImageView) fv(R.id.ivTitleRightAction02);
	}

	/**
	 * msg is applied only when the dialog is first created. Later calls show the earlier message.
	 */
	public void showProgress(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(msg);
		}
		progressDialog.show();
	}

	/**
	 * 设置Activity主标题
	 * 
	 * @param strTitle
	 */
	protected void setMTitle(String strTitle) {
		if (tvCenterTitle != null) {
			tvCenterTitle.setText(strTitle);
		}
	}

	public ImageView getIvTitleAction01() {
		return ivTitleAction01;
	}

	public ImageView getIvTitleAction02() {
		return ivTitleAction02;
	}

	public TextView getTitleTextView() {
		return tvCenterTitle;
	}

	/**
	 * 设置Activity主标题
	 * 
	 * @param resId
	 */
	protected void setMTitle(int resId) {
		setMTitle(getResources().getString(resId));
	}

	@Override
	public void showProgressDialog() {
		// Once initProgress has created progressDialog, this branch shows it. The full-screen
		// SuitcaseProgressDialog bounded by getRect is shown only while progressDialog is still
		// null.
		if (progressDialog != null) {
			progressDialog.show();
		} else {
			initProgress();
			progress.setRect(getRect());
			progress.show();
		}
	}

	final void initProgress() {
		// Both dialogs are created only when progress is missing. If showErrorView made progress
		// first, progressDialog is not created here.
		if (progress == null) {
			progress = new SuitcaseProgressDialog(this);
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("加载中...");
			}
		}
	}

	@Override
	public void dismissProgressDialog() {
		// The delay lets a dialog just shown stay visible briefly. dismissProcess runs later on
		// the UI thread.
		new Handler().postDelayed(() -> dismissProcess(), 300);
	}

	final void dismissProcess() {
		// Skips dismissal while the activity is finishing.
		if (progressDialog != null && progressDialog.isShowing()
				&& !this.isFinishing()) {
			progressDialog.dismiss();
		}
		if (progress != null && progress.isShowing() && !this.isFinishing()) {
			progress.dismiss();
		}
	}

	/**
	 * Covers the screen below a 52 dp title bar and, when the status bar can be styled, below the
	 * status bar as well. If dip2px returns 156 and the status bar is 72 on a 1080x1920 screen,
	 * the result is Rect(0, 228, 1080, 1920).
	 */
	protected Rect getRect() {
		int width = ViewUtils.getScreenWidth(this);
		int height = ViewUtils.getScreenHeight(this);
		int y = canSetStatusBar() ? ViewUtils.getStatusHeight(this) : 0;
		return new Rect(0, ViewUtils.dip2px(this, 52.0F) + y, width, height);
	}

	private boolean canSetStatusBar() {
		// Styling the status bar needs KitKat or later, so older versions add no status-bar
		// offset.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return false;
		}
		return StatusBarManager.getInstences().canSetStatusBarDarkMode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleBack:
			titleBack();
			break;
		case R.id.ivTitleRightAction01:
			rightAction01(v);
			break;
		case R.id.ivTitleRightAction02:
			rightAction02(v);
			break;
		}
	}

	/**
	 * 返回按钮响应点击事件
	 */
	protected void titleBack() {
		finish();
	}

	/**
	 * 设置标题是否居中显示
	 */
	protected void setTitleShowInCenter(boolean isCenter) {
		// Only adds centring. Passing false does not remove a centring rule already set.
		if (isCenter) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getTitleTextView()
					.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		}
	}

	/**
	 * Title右边action01
	 * 
	 * @param v
	 */
	protected void rightAction01(View v) {
	}

	/**
	 * Title右边action02
	 * 
	 * @param v
	 */
	protected void rightAction02(View v) {
	}

	protected void showSoftInput() {
		InputMethodManager mgr = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
		mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	protected void hideSoftInput(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs a view attached to a window, because its token identifies the window whose
		// keyboard is hidden.
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public ImageView getIvCenterTitleArrow() {
		return ivCenterTitleArrow;
	}

	/**
	 * 标题中Title点击事件
	 */
	protected void titleCenterClick() {
	}

	public void showProgressAlertDilog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中...");
		}
		progressDialog.show();
	}

	/**
	 * 返回按键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled only by titleBack (finish by default), and super.onKeyDown is skipped.
		// To change back behaviour, override titleBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			titleBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 防止弹不出Dialog(网络请求时候使用)
	 * 
	 * @param errorCode
	 * @param errorInfo
	 */
	public void showErrorView(int errorCode, String errorInfo) {
		// Creates and shows the progress dialog if needed, so the error always has a visible
		// dialog to appear in.
		if (progress == null) {
			progress = new SuitcaseProgressDialog(this);
		}
		if (!progress.isShowing()) {
			progress.show();
		}
		progress.showError(errorCode, errorInfo);
	}
}
