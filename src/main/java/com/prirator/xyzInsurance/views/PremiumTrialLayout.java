/*
 * An expandable layout with no behaviour of its own. All three setup hooks of BaseViewLayout are
 * empty, so it shows only what the base layout provides, and it offers the same three constructor
 * forms as the base.
 */
package com.prirator.xyzInsurance.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.baseandroid.view.base.BaseViewLayout;

public class PremiumTrialLayout extends BaseViewLayout<BaseActivity> {
    public PremiumTrialLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PremiumTrialLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PremiumTrialLayout(Context context) {
        super(context);
    }

    @Override
    protected void initViews(ViewGroup view) {

    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }
}
