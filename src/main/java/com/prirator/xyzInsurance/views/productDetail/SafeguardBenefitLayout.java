/*
 * Fills the benefit section from a plan. For each benefit group it adds a header row with the
 * group name, then a vertical column of ExpandableLayout entries, one per item, each with a title,
 * a description and a price. initViewByPlan clears the container first, so calling it again for
 * another plan replaces the content instead of appending to it.
 */
package com.prirator.xyzInsurance.views.productDetail;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.baseandroid.view.base.BaseViewLayout;
import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.model.bean.Plan;
import com.xyz.sdk.product.bean.plan.BenefitItem;
import com.xyz.sdk.product.bean.plan.Benefits;

import java.util.ArrayList;

@BaseAnnotation.setContentView(R.layout.view_product_detail_tab_info_benefit)
public class SafeguardBenefitLayout extends BaseViewLayout<BaseActivity> {
	private LinearLayout ll_benefit;

	public SafeguardBenefitLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	@Override
	protected void initViews(ViewGroup containView) {
		ll_benefit = (LinearLayout) fv(R.id.ll_product_detail_tab_info_benefit);
	}

	@Override
	protected void initListener() {}

	@Override
	protected void initDatas(Bundle savedInstanceState) {}

	public void initViewByPlan(Plan plan) {
		ll_benefit.removeAllViews();
		ArrayList<Benefits> benefitsList = plan.getBenefits();
		for(int i =0; i < benefitsList.size(); i ++){
			LinearLayout itemView = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.product_detail_insurance_information_item,null);
			TextView benefitName = (TextView) itemView.findViewById(R.id.tv_product_detail_insurance_information);
			benefitName.setText(benefitsList.get(i).getName());
			ll_benefit.addView(itemView);
			LinearLayout productBenefitlLayout = new LinearLayout(mActivity);
			ArrayList<BenefitItem> values = benefitsList.get(i).getValues();
			for(int j = 0; j < values.size(); j ++){
				productBenefitlLayout.setOrientation(LinearLayout.VERTICAL);
				@SuppressWarnings("static-access")
				ExpandableLayout expandableLayout  = new ExpandableLayout(mActivity);
				expandableLayout.setTitle(values.get(j).getName());
				expandableLayout.setContent(values.get(j).getDescription());
				// The price is the third colon-separated field of the item's first value, so
				// "a:b:200" gives 200. A null or empty first value gives an empty price.
				String limitationString = values.get(j).getValues().get(0);
				if(limitationString == null || limitationString.equals("")){
					expandableLayout.setPrice("");
				} else {
					expandableLayout.setPrice(limitationString.split(":")[2]);
				}
				// Only the very last item of the last group hides its divider line, so the section
				// does not end with a line.
				if(i == benefitsList.size() -1 && j == values.size() -1){
					expandableLayout.setLastDepartLineGone();
				}
				productBenefitlLayout.addView(expandableLayout);
			}
			ll_benefit.addView(productBenefitlLayout);
		}
	}
}
