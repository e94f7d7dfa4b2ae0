/*
 * Creates progress dialogs. The static factory returns a new dialog that is not shown. An instance
 * reuses one dialog across show calls until dismissProgressDialog drops it, after which the next
 * show builds a new one.
 */
package com.prirator.suitcase.common.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度条对话框工具类
 */
public class ProgressDialogUtils {

	private ProgressDialog progressDialog;

	public ProgressDialogUtils(ProgressDialog progressDialog) {
		super();
		this.progressDialog = progressDialog;
	}

	public ProgressDialogUtils() {
		super();
	}

	/**
	 * 初始化进度条对话框
	 * 
	 * @param message
	 *            显示的文字内容
	 */
	public static Dialog initProgressDialog(Context context, String message) {
		Dialog dialog = null;

		// The caller must show the returned dialog itself.
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		dialog = progressDialog;
		return dialog;
	}

	/**
	 * 显示进度条对话框
	 * 
	 * @param message
	 *            显示的文字内容
	 */
	public void showProgressDialog(Context context, String message) {
		// The context is used only when a dialog is created. Later calls reuse the dialog built
		// with the earlier context and only change its message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * 关闭进度条对话框
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes the next showProgressDialog create a new dialog.
			progressDialog = null;
		}
	}

}
