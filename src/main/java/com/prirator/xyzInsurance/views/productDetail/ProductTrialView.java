/*
 * Builds the collapsible price trial panel. The title area shows the styled discount price, and
 * the content area holds the market price plus one ProductTrialItemView row per option type of the
 * business. attachContentView must run before initViewByPlan, because it inflates both layouts and
 * finds the container and price views. When any row reports a change, every row re-reads the
 * shared scheme and a trial request is sent; on success the plan's discount price is overwritten
 * and redrawn.
 */
package com.prirator.xyzInsurance.views.productDetail;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.manager.encodeParam.XYZEncodeParamsImpl;
import com.prirator.xyzInsurance.model.bean.IFInsureBusiness;
import com.prirator.xyzInsurance.model.bean.IFScheme;
import com.prirator.xyzInsurance.model.bean.Plan;
import com.prirator.xyzInsurance.model.enums.PlanTrialOptType;
import com.prirator.xyzInsurance.model.request.PlanTrialReq;
import com.xyz.sdk.http.model.reponse.PlanTrialResp;
import com.prirator.xyzInsurance.utils.ViewUtils;
import com.prirator.xyzInsurance.views.TelescopicView;
import com.xyz.sdk.http.XYZHttp;

import java.util.List;

@BaseAnnotation.setContentView(R.layout.view_telescopic_layout)
public class ProductTrialView extends TelescopicView {
	private LinearLayout ll_contair;
	private TextView	tv_price;
	private TextView	source_price;

	public ProductTrialView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}

	public ProductTrialView(Context context) {
		super(context);
	}

	@Override
	public void attachContentView(FrameLayout titleLayout, FrameLayout contentLayout) {
		LayoutInflater.from(getContext()).inflate(R.layout.view_product_detail_tab_info_trial, titleLayout, true);
		LayoutInflater.from(getContext()).inflate(R.layout.view_product_detail_tab_info_plan, contentLayout, true);
		ll_contair = (LinearLayout) fv(R.id.ll_product_detail_tab_info_plan);
		tv_price = (TextView) fv(R.id.tv_product_detail_tab_info_trial_price);
		source_price = (TextView) fv(R.id.ll_product_detail_tab_info_plan_source_price);
	}
	
	/**
	 * A plan whose tail type is "1" shows its discount price as is; any other tail type appends 起,
	 * so 99 becomes ¥99起. Old rows are removed first, so calling this again rebuilds the list
	 * instead of adding to it.
	 */
	public void initViewByPlan(final IFInsureBusiness business){
		if(!business.getPlan().getTailType().equals("1")){
			showPrice(business.getPlan().getDiscountPrice() + "起");
		} else {
			showPrice(business.getPlan().getDiscountPrice());
		}
		source_price.setText("原价："+  "¥" + business.getPlan().getMarketPrice() + "起");
		ll_contair.removeAllViews();
		getContentContair().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		List<PlanTrialOptType> planTrialOptTypes = business.getPlanTrialOptTypes();
		// Rows are built with isProductDetail true, so the Age row is shown in this panel.
		for (PlanTrialOptType trialOptType : planTrialOptTypes) {
			ProductTrialItemView productTrialItemView = new ProductTrialItemView(getContext(),trialOptType, business,true);
			productTrialItemView.setOnNotifyChange(new ProductTrialItemView.OnNotifyChange() {
				public void onNotify() {
					onNotifyChange(business);
				}
			});
			ll_contair.addView(productTrialItemView);
		}
		// The content is measured with UNSPECIFIED specs before it is set to GONE, so its full
		// natural height is available to onMeasuLLContairHeight before it is collapsed.
		int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		getContentContair().measure(measureSpec, measureSpec);
		onMeasuLLContairHeight();
		setContentVisible(View.GONE);
	}
	
	/**
	 * Refreshes every row rather than only the tapped one, since all rows read the same scheme. If
	 * the request cannot be built, the method stops and the shown price stays as it was. Only a
	 * success callback is registered, so the price changes only after a successful reply.
	 */
	private void onNotifyChange(final IFInsureBusiness business) {
		int childCount = ll_contair.getChildCount();
		for(int i = 0; i < childCount; i ++){
			ProductTrialItemView view = (ProductTrialItemView) ll_contair.getChildAt(i);
			view.initClickItemContent();
		}
		PlanTrialReq planTrialRequest = getPlanTrialRequest(business);
		if(planTrialRequest == null){
			return ;
		}
		planTrialRequest.setOnPrivateEncodeParamsInterface(new XYZEncodeParamsImpl());
		XYZHttp.get(planTrialRequest).transformation(PlanTrialResp.class).sucess(new XYZHttp.SucessCallBack() {
			public void sucess(Object response) {
				PlanTrialResp planTrialResp = (PlanTrialResp) response;
				business.getPlan().setDiscountPrice(planTrialResp.getDiscountPrice());
				showPrice(planTrialResp.getDiscountPrice());
			}
		});
	}

	/**
	 * Returns null if any part fails, such as no trial age, so no partly filled request is sent.
	 * Gender is always sent as "1".
	 */
	public PlanTrialReq getPlanTrialRequest(IFInsureBusiness business){
		PlanTrialReq planTrialReq = null;
		try {
			Plan plan = business.getPlan();
			IFScheme scheme = business.getScheme(); 
			planTrialReq = new PlanTrialReq();
			planTrialReq.setPlanId(plan.getPlanId());
			planTrialReq.setGender("1");
			planTrialReq.setBirthday(scheme.getTrialAge().getBirthday());
			planTrialReq.setPeriodStart(scheme.getBeginDateStringValue());
			planTrialReq.setPeriodEnd(scheme.getEndDateStringValue());
		} catch (Exception e) {
			planTrialReq = null;
		}
		return planTrialReq;
	}

	/**
	 * The ¥ is drawn at 18sp, the whole part at 30sp, the part from the dot at 18sp, and the last
	 * character at 14sp in grey, with everything before it in #e94709. A price without 起 gets a
	 * trailing space so the last-character style falls on that space. For example, 128.50 becomes
	 * "¥128.50 ", with 128 at 30sp (1 to 4), .50 at 18sp (4 to 7) and the space at 14sp. Without a
	 * dot, as in ¥128起, the digits keep the view's default size.
	 */
	private void showPrice(String price) {
		String priceValue = "¥"  + price;
		if(!priceValue.contains("起")){
			priceValue = priceValue + " ";
		}
		SpannableString spanPrice = new SpannableString(priceValue);
		spanPrice.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(mActivity, 18)), 0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(priceValue.contains(".")){
			spanPrice.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(mActivity, 30)), 1,priceValue.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanPrice.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(mActivity, 18)), priceValue.indexOf("."),priceValue.length() -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		spanPrice.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(mActivity, 14)), priceValue.length() -1,priceValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanPrice.setSpan(new ForegroundColorSpan(Color.parseColor("#e94709")), 0,priceValue.length() -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanPrice.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), priceValue.length() -1,priceValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_price.setText(spanPrice);
	}
	
	/**
	 * No listeners are wired here, because each row sets its own click handler. Expanding or
	 * collapsing also needs no extra work in this panel.
	 */
	@Override
	protected void initListener() {}
	@Override
	public void stateChange(boolean isVisible) {}
}
