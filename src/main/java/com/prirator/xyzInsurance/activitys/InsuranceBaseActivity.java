package com.prirator.xyzInsurance.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.xyzInsurance.manager.StatusBarManager;

/**
 * Base of the insurance shop's pages. It gives them the shop's status bar style and a real
 * waiting dialog behind showProgressDialog and dismissProgressDialog. One dialog serves the page:
 * showing it again while it shows, or dismissing it when it is gone, does nothing.
 */
public abstract class InsuranceBaseActivity extends BaseActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarManager.getInstences().initStatusBarWhiteFontBlack(this);
    }

    @Override
    public void showProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
