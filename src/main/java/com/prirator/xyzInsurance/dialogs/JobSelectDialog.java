/*
 * Shows the sub-levels of one occupational level as an expandable list with every group opened,
 * and lets the user pick a job. A pick is checked against the plan's occupational level. A job
 * above that level, or at level 0, gets a toast and is refused. An allowed job goes to callBack as
 * what 0 and closes the dialog. setOccupationalLevel must be called before show(), because
 * onCreate reads it.
 */
package com.prirator.xyzInsurance.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.adapter.JobAdapter;
import com.prirator.xyzInsurance.manager.StatusBarManager;
import com.prirator.xyzInsurance.model.bean.OccupationalLevel;
import com.prirator.xyzInsurance.model.bean.Plan;
import com.prirator.xyzInsurance.utils.ToastUtil;

/**
 * 职业
 */

public class JobSelectDialog extends Dialog {

    /**
     * Receives the accepted job as the message's obj with what 0.
     */
    private Handler callBack;

    private ExpandableListView elv_list;
    private JobAdapter adapter;
    private TextView tv_title;
    private Button btn_back;

    private OccupationalLevel occupationalLevel;

    /**
     * When null, child taps are ignored entirely.
     */
    private Plan plan;

    public JobSelectDialog(Activity activity) {
        super(activity, R.style.dialog_full);
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public void setCallBack(Handler callBack) {
        this.callBack = callBack;
    }

    public void setOccupationalLevel(OccupationalLevel occupationalLevel) {
        this.occupationalLevel = occupationalLevel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_insure_job_select);
        initView();
        if (StatusBarManager.getInstences().canSetStatusBarDarkMode()) {
            StatusBarManager.getInstences().initStatusBarWhiteFontBlack(this.getWindow());
            StatusBarManager.getInstences().replaceStatusBarHeight(getContext(), this.getWindow(), Color.parseColor("#F9F9F9"));
        }
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.publicTitle);
        tv_title.setText(occupationalLevel.getName());
        btn_back = (Button) findViewById(R.id.publicTitleBack);
        btn_back.setOnClickListener(clickListener);
        // The adapter gets the nested level list and the plan, and the child click handler walks
        // the same two-level structure.
        adapter = new JobAdapter(getContext(), occupationalLevel.getOccupationalLevels(), plan);
        elv_list = (ExpandableListView) findViewById(R.id.elv_dialog_job_list);
        elv_list.setAdapter(adapter);
        elv_list.setOnChildClickListener(childClickListener);
        // Expands each group so every job is visible without extra taps.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            elv_list.expandGroup(i);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Takes the group's entry by groupPosition, then that entry's child at childPosition,
            // matching the order the adapter was given.
            OccupationalLevel occupationalLevel = JobSelectDialog.this.occupationalLevel.getOccupationalLevels().get(groupPosition).getOccupationalLevels().get(childPosition);
            if (plan != null) {
                // Both levels are trimmed strings parsed as integers, so non-numeric text throws
                // NumberFormatException here.
                int mainPlanLevel = Integer.parseInt(plan.getOccupationalLevel().trim());
                int jobLevel = Integer.parseInt(occupationalLevel.getLevel().trim());
                // With a plan level of "3", a job at 4 is refused and so is one at 0, while a job
                // at 2 is accepted.
                if (jobLevel > mainPlanLevel || jobLevel == 0) {
                    ToastUtil.showToast(getContext(), "您所选择的职业已超出承保范围，请重新选择！");
                    return false;
                } else {
                    callBack.obtainMessage(0, occupationalLevel).sendToTarget();
                    dismiss();
                }
            }
            // Returns false whether the pick was accepted, refused or ignored.
            return false;
        }
    };

}
