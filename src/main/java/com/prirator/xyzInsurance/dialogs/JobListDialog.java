/*
 * Shows a full-screen list of a company's occupational levels and passes the job the user finally
 * picks back to the caller. When no InsCom is held, show() first fetches one with its
 * occupationalLevels field and then calls itself again to open the dialog. onCreate fills the list
 * from that InsCom. Tapping a level opens a JobSelectDialog for it. That dialog's answer reaches
 * jobHandler, which forwards it to callBack and closes this dialog too. Callers set the plan or
 * insure business and the callback before calling show().
 */
package com.prirator.xyzInsurance.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.adapter.JobListAdapter;
import com.prirator.xyzInsurance.manager.StatusBarManager;
import com.prirator.xyzInsurance.manager.encodeParam.XYZEncodeParamsImpl;
import com.prirator.xyzInsurance.model.bean.IFInsureBusiness;
import com.prirator.xyzInsurance.model.bean.InsCom;
import com.prirator.xyzInsurance.model.bean.OccupationalLevel;
import com.prirator.xyzInsurance.model.bean.Plan;
import com.prirator.xyzInsurance.model.request.InsComGetReq;
import com.prirator.xyzInsurance.model.response.InsComGetResp;
import com.xyz.sdk.http.XYZHttp;

/**
 * 职业
 */

public class JobListDialog extends Dialog {

    /**
     * Receives the final job choice as a message with what 0 and the chosen object in obj, so it
     * must be set before any pick is made.
     */
    private Handler callBack;

    private ListView lv_list;
    private TextView tv_title;
    private Button btn_back;

    private Plan plan;

    /**
     * The constructor casts the passed Activity to BaseActivity, so any other Activity subclass
     * fails there with a ClassCastException.
     */
    private BaseActivity mActivity;

    private IFInsureBusiness insuredBusiness;

    /**
     * Stays null until set or fetched; while null, show() loads it over the network instead of
     * opening the dialog.
     */
    private InsCom insCom = null;

    public JobListDialog(Activity activity) {
        super(activity, R.style.dialog_full);
        this.mActivity = (BaseActivity) activity;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public void setCallBack(Handler callBack) {
        this.callBack = callBack;
    }

    /**
     * A null argument is ignored. Otherwise the business's plan replaces any plan set earlier, and
     * its InsCom is taken only when present, so an InsCom set before is kept.
     */
    public void setInsureBusiness(IFInsureBusiness insureBusiness) {
        if (insureBusiness != null) {
            this.insuredBusiness = insureBusiness;
            plan = insuredBusiness.getPlan();
            if (insureBusiness.getInsCom() != null) {
                insCom = insureBusiness.getInsCom();
            }
        }
    }

    /**
     * Ignoring null keeps any InsCom already taken from the insure business.
     */
    public void setInsCom(InsCom insCom) {
        if (insCom != null) {
            this.insCom = insCom;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_insure_job_list);
        initView();
        // onCreate runs on the first show, which only happens once insCom is known, so the list
        // can be filled here.
        showData(insCom);
        if (StatusBarManager.getInstences().canSetStatusBarDarkMode()) {
            StatusBarManager.getInstences().initStatusBarWhiteFontBlack(this.getWindow());
            StatusBarManager.getInstences().replaceStatusBarHeight(getContext(), this.getWindow(), Color.parseColor("#F9F9F9"));
        }
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.publicTitleBack);
        btn_back.setOnClickListener(clickListener);
        tv_title = (TextView) findViewById(R.id.publicTitle);
        tv_title.setText("选择职业");
        lv_list = (ListView) findViewById(R.id.lv_dialog_job_list_list);
        lv_list.setOnItemClickListener(itemClickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Hands the tapped level to a child dialog with the same plan, routing its answer through
     * jobHandler rather than straight to callBack.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Adapter adapter = parent.getAdapter();
            JobSelectDialog dialog = new JobSelectDialog(mActivity);
            dialog.setPlan(plan);
            dialog.setCallBack(jobHandler);
            dialog.setOccupationalLevel((OccupationalLevel)adapter.getItem(position));
            dialog.show();
        }
    };

    private Handler jobHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Passes the child's chosen object on unchanged, then closes this list so both dialogs
            // go away after one pick.
            callBack.obtainMessage(0, msg.obj).sendToTarget();
            dismiss();
        }
    };

    /**
     * Needs plan for the company id and insuredBusiness to store the result, so setInsureBusiness
     * must come before show when no InsCom is set.
     */
    private void requestData() {
        if (insCom == null) {
            mActivity.showProgressDialog();
            InsComGetReq req = new InsComGetReq();
            req.setOnPrivateEncodeParamsInterface(new XYZEncodeParamsImpl());
            req.setComId(plan.getInsComId());
            req.addFields("occupationalLevels");
            // On success the fetched InsCom is cached here and on the business, then show() runs
            // again and now reaches super.show(). The progress dialog is dismissed in the complete
            // callback.
            XYZHttp.get(req).transformation(InsComGetResp.class).sucess(resp -> {
                insCom = resp.getInsCom();
                insuredBusiness.setInsCom(resp.getInsCom());
                show();
            }).complete(mActivity::dismissProgressDialog);
        } else {
            showData(insCom);
        }
    }

    private void showData(InsCom insCom) {
        // When the InsCom has no occupational levels, no adapter is set and the list stays empty.
        if (insCom != null && insCom.getOccupationalLevels() != null) {
            JobListAdapter adapter = new JobListAdapter(mActivity, insCom.getOccupationalLevels());
            lv_list.setAdapter(adapter);
        }
    }

    @Override
    public void show() {
        // Opening is delayed until insCom exists, so the first show() may return before the dialog
        // is visible.
        if (insCom == null) {
            requestData();
        } else {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
