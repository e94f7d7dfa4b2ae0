/*
 * Shows the insurance statement page under a title bar whose back button finishes the activity.
 * When the "TransferAuthorization" extra is true, the title changes to the transfer authorization
 * text. The statement body is then swapped for the transfer text by toggling the two views'
 * visibility.
 */
package com.prirator.xyzInsurance.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;

@BaseAnnotation.setContentView(R.layout.insurance_statement)
public class InsuranceStatementActivity extends InsuranceBaseActivity implements View.OnClickListener {

    private Button headBt;
    private TextView headTv;
    private boolean transferAuthorization;

    @Override
    protected void initViews(ViewGroup parentView) {
        headBt = (Button) findViewById(R.id.publicTitleBack);
        headTv = (TextView) findViewById(R.id.publicTitle);

        headBt.setOnClickListener(this);
        headTv.setText(R.string.title_insurance_statement);
        // Button extends TextView, so the back button is fetched again by id as a TextView to
        // clear its label.
        fv(R.id.publicTitleBack, TextView.class).setText("");

    }
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The extra defaults to false, so callers that pass nothing get the plain statement
        // layout.
        transferAuthorization = intent.getBooleanExtra("TransferAuthorization", false);
        if (transferAuthorization) {
            // This overwrites the title that initViews set, so initViews must have run first for
            // headTv to be non-null.
            headTv.setText("转账授权书");
            fv(R.id.insurance_statement_zhuanzhuang_text).setVisibility(View.VISIBLE);
            fv(R.id.insurance_statement_toubao).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Only the back button is registered with this listener, so any other id falls through
            // the switch with no effect.
            case R.id.publicTitleBack:
                this.finish();
                break;
        }
    }

    @Override
    protected void initListener() {
    }
}
