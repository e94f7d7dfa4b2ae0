package com.prirator.xyzInsurance.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.baseandroid.manager.ACache;
import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.model.bean.IFApplicant;
import com.prirator.xyzInsurance.utils.ToastUtil;
import com.prirator.xyzInsurance.views.PublicTitleBar;
import com.prirator.xyzInsurance.views.orderInsure.ApplicantLayout;

/**
 * 投保人信息：the applicant form of the insure page. It starts from the applicant kept in the cache
 * (key "IFApplicant") or from an empty one. Confirming validates the form, keeps the applicant in
 * the cache and sends it to OrderInsureActivity.receiveApplicantInfo.
 */
@BaseAnnotation.setContentView(R.layout.ac_applicant)
public class ApplicantActivity extends InsuranceBaseActivity {

    /** Cache key of the last confirmed applicant, read by OrderInsureActivity too. */
    public static final String CACHE_KEY = "IFApplicant";

    private PublicTitleBar publicTitleBar;
    private ApplicantLayout view_applicant;

    @Override
    protected void initViews(ViewGroup rootView) {
        publicTitleBar = (PublicTitleBar) fv(R.id.public_title);
        publicTitleBar.setTitleContent("投保人信息");
        view_applicant = (ApplicantLayout) fv(R.id.view_applicant_layout);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        IFApplicant applicant = (IFApplicant) ACache.get(this).getAsObject(CACHE_KEY);
        if (applicant == null) {
            applicant = new IFApplicant();
        }
        view_applicant.initViewByApplicant(applicant);
    }

    /**
     * The first failed check is shown as a toast and the page stays open.
     */
    @BaseAnnotation.isClickMethod(R.id.bt_orderinsure_applicant)
    public void onConfirm(View view) {
        IFApplicant applicant = view_applicant.compute();
        if (applicant == null) {
            return;
        }
        try {
            applicant.validate();
        } catch (Exception e) {
            ToastUtil.showToast(e.getMessage());
            return;
        }
        ACache.get(this).put(CACHE_KEY, applicant);
        eventPost(OrderInsureActivity.class, applicant);
        finish();
    }
}
