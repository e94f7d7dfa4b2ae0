/*
 * Shows the clause list for one plan. initDatas reads the "planId" extra and requests that plan
 * with its clauses field, and a progress dialog stays up until the request completes. On success
 * the returned plan is stored and its clauses are bound to the list through ClauseListAdapter.
 * Tapping a clause opens its attachment URL with an ACTION_VIEW intent. updateListView relies on
 * clauseList already having been set by initViews.
 */
package com.prirator.xyzInsurance.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.http.HttpLog;
import com.prirator.xyzInsurance.adapter.ClauseListAdapter;
import com.prirator.xyzInsurance.manager.encodeParam.XYZEncodeParamsImpl;
import com.prirator.xyzInsurance.model.bean.Plan;
import com.prirator.xyzInsurance.model.request.PlanGetReq;
import com.prirator.xyzInsurance.model.response.PlanGetResp;
import com.xyz.sdk.http.XYZHttp;
import com.xyz.sdk.product.bean.plan.Clauses;

/**
 * 投保条款
 */
@BaseAnnotation.setContentView(R.layout.insurance_clause)
public class InsuranceClauseActivity extends InsuranceBaseActivity {
    private String planId;
    private Plan plan;
    private ListView clauseList;
    private ClauseListAdapter adapter;

    /**
     * 条款点击事件
     */
    private AdapterView.OnItemClickListener itemClick = (AdapterView<?> parent, View itemView, int position, long id) -> {
        // The list's items are the Clauses objects handed to ClauseListAdapter, so the item at
        // this position is cast back to Clauses.
        Clauses clause = (Clauses) parent.getItemAtPosition(position);
        // The attachment path is appended directly to a fixed host prefix, so it is expected to be
        // a path relative to that host.
        String clauseUrl = "http://www.insurer.example" + clause.getAttachUrl();
        HttpLog.logE(clauseUrl);
        Intent clauseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(clauseUrl));
        // The same URL is also put in the "url" extra, for a receiving activity that reads extras
        // rather than the intent data.
        clauseIntent.putExtra("url", clauseUrl);
        startActivity(clauseIntent);
    };

    @Override
    protected void initViews(ViewGroup parentView) {
        clauseList = (ListView) findViewById(R.id.clause_list);
        clauseList.setOnItemClickListener(itemClick);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        planId = getIntent().getStringExtra("planId");
        requestPlan();
    }

    @Override
    protected void initListener() {
    }

    /**
     * 获取产品信息
     */
    private void requestPlan() {
        this.showProgressDialog();
        PlanGetReq req = new PlanGetReq();
        req.setOnPrivateEncodeParamsInterface(new XYZEncodeParamsImpl());
        req.setPlanId(planId);
        // Only the clauses field is requested, since updateListView needs nothing else from the
        // plan.
        req.addFields("clauses");
        XYZHttp.get(req).transformation(PlanGetResp.class).sucess(response -> {
            plan = response.getPlan();
            updateListView();
        }).complete(() -> {
            dismissProgressDialog();
        });
    }

    /**
     * 加载所有条款信息
     */
    private void updateListView() {
        // A missing plan or clause list shows an error toast and leaves the list without an
        // adapter, so the screen stays empty.
        if (plan == null || plan.getClauses() == null) {
            this.showToast(R.string.order_view_clause_wrong);
            return;
        }

        adapter = new ClauseListAdapter(this, plan.getClauses());
        clauseList.setAdapter(adapter);
    }
}
