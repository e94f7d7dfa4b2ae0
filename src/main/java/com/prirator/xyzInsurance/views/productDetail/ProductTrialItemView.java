/*
 * Shows one row of the plan trial form: a label taken from the option type and a value read from
 * the shared scheme. Tapping the row opens a chooser that depends on the type. Destination, age,
 * start date and scheme each have their own dialog, while end date is display only because
 * clickItem has no case for it. Every chooser writes its result into the scheme, refreshes this
 * row's text with initClickItemContent, and then calls the registered OnNotifyChange listener so
 * the parent can refresh the other rows and reprice.
 */
package com.prirator.xyzInsurance.views.productDetail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.baseandroid.view.base.BaseViewLayout;
import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.dialogs.DestinationChoiceDialog;
import com.prirator.xyzInsurance.dialogs.WheelTimePickerDialog;
import com.prirator.xyzInsurance.manager.StatusBarManager;
import com.prirator.xyzInsurance.model.bean.Destination;
import com.prirator.xyzInsurance.model.bean.IFInsureBusiness;
import com.prirator.xyzInsurance.model.bean.IFScheme;
import com.prirator.xyzInsurance.model.bean.Plan;
import com.prirator.xyzInsurance.model.bean.ProtectionPeriod;
import com.prirator.xyzInsurance.model.bean.TrialAge;
import com.prirator.xyzInsurance.model.enums.PlanTrialOptType;
import com.prirator.xyzInsurance.utils.ToastUtil;
import com.prirator.xyzInsurance.utils.ViewUtils;
import com.xyz.sdk.product.bean.plan.ActiveTimeUnit;
import com.xyz.sdk.product.bean.plan.Country;
import com.xyz.sdk.utils.XYZSdkUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

@BaseAnnotation.setContentView(R.layout.element_product_detail_trial_item)
public class ProductTrialItemView extends BaseViewLayout<BaseActivity> {
	private TextView	tv_product_detail_item;
	private TextView	tv_product_click_detail_item;
	private final Context context;
	private PlanTrialOptType planTrialOptType;
	private IFScheme scheme;
	private Plan plan;
	private final IFInsureBusiness business;
	/**
	 * True when the row sits in the product detail panel; only then is the Age row left visible.
	 */
	private boolean isProductDetail;
	public ProductTrialItemView(Context context,PlanTrialOptType planTrialOptType, IFInsureBusiness business) {
		this(context,planTrialOptType,business,false);
	}
	
	/**
	 * All fields, including the scheme and plan cached from the business, are set before
	 * onFinishInflate() is called, so any view setup it triggers already sees the option type, the
	 * detail flag and the data.
	 */
	public ProductTrialItemView(Context context,PlanTrialOptType planTrialOptType, IFInsureBusiness business,boolean isProductDetail) {
		super(context);
		this.context = context;
		this.planTrialOptType = planTrialOptType;
		this.business = business;
		this.scheme = business.getScheme();
		this.plan = business.getPlan();
		this.isProductDetail = isProductDetail;
		onFinishInflate();
	}

	@Override
	protected void initViews(ViewGroup containView) {
		tv_product_detail_item = (TextView) fv(R.id.tv_product_detail_item);
		tv_product_click_detail_item = (TextView) fv(R.id.tv_product_detail_click_item);
		
		//如果是年龄，就隐藏该选项，不过在产品详情中，年龄可以显示
		if(planTrialOptType == PlanTrialOptType.Age && !isProductDetail){
			setVisibility(View.GONE);
		}
	}

	@Override
	protected void initDatas(Bundle savedInstanceState) {
		tv_product_detail_item.setText(planTrialOptType.getDes());
		initClickItemContent();
	}

	/**
	 * Public so the parent panel can re-read the shared scheme into every row after any one of
	 * them changes it. Each case copies one scheme description into the value text, and types
	 * without a case leave the text as it is.
	 */
	public void initClickItemContent() {
		switch (planTrialOptType) {
		case Destination:
			tv_product_click_detail_item.setText(scheme.getTourDestinationDescription());
			break;
		case Age:
			tv_product_click_detail_item.setText(getAgeDes());
			break;
		// End date has no chooser, so its row is restyled as plain dark text with 24dp of right
		// padding and the iv_null drawable set through ViewUtils.
		case EndDate:
			tv_product_click_detail_item.setText(scheme.getEndDateStringDescription());
			tv_product_click_detail_item.setTextColor(Color.parseColor("#333333"));
			tv_product_click_detail_item.setPadding(0, 0, ViewUtils.dip2px(getContext(), 24), 0);
			ViewUtils.setTextViewDrawable(tv_product_click_detail_item, R.mipmap.iv_null, 2);
			break;
		case StartDate:
			tv_product_click_detail_item.setText(scheme.getBeginDateStringDescription());
			break;
		case Scheme:
			tv_product_click_detail_item.setText(scheme.schemeDateDescription());
			break;
		default:
			break;
		}
	}

	/**
	 * Falls back to the 请选择 prompt when the scheme has no trial age or the age has an empty
	 * description, so the row never shows blank text.
	 */
	private String getAgeDes() {
		TrialAge trialAge = business.getScheme().getTrialAge();
		if(XYZSdkUtils.isEmpty(trialAge)){
			return "请选择";
		}
		String description = trialAge.getDescription();
		if(XYZSdkUtils.isEmpty(description)){
			return "请选择";
		}
		return description;
	}

	@Override
	protected void initListener() {
		// The whole row container is the click target. Because EndDate falls through to default in
		// clickItem, tapping that row does nothing.
		fv(R.id.ll_product_detail_tab_info_plan_age).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickItem(v);
			}
		});
	}

	public void clickItem(View v) {
		switch (planTrialOptType) {
		case Destination:
			tv_destination();
			break;
		case Age:
			tv_age();
			break;
		case StartDate:
			tv_start();
			break;
		case Scheme:
			tv_plan();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens a wheel picker that starts at the current begin date and is bounded by the scheme's
	 * minimum begin date and the plan-dependent maximum. It picks to the hour when the scheme's
	 * fastest activation unit is HOUR.
	 */
	private void tv_start() {
		final WheelTimePickerDialog dialog = new WheelTimePickerDialog(mActivity, scheme
				.getFastestActiveTimeUnit() == ActiveTimeUnit.HOUR, false);
		dialog.setCurrenTime(scheme.getBeginDate());
		dialog.setOnSelectedComputeLis(new WheelTimePickerDialog.OnSelectedComputeLis() {
			public void compute(int year, int month, int day, int hour, int minute) {
				// setBeginDate may throw when the chosen time is rejected. In that case the
				// exception message is shown as a toast, and neither the label nor the listener is
				// updated.
				try {
					scheme.setBeginDate(dialog.getTime(),true);
					initClickItemContent();
					notifyChange();
				} catch (Exception e) {
					ToastUtil.showToast(mActivity, e.getMessage());
				}
			}
		});
		dialog.setMaxDate(scheme.getMaxBeginDate(plan));
		dialog.setMinDate(scheme.getMinBeginDate());
		dialog.show();
		StatusBarManager.getInstences().initStatusBarWhiteFontBlack(dialog.getWindow());
	}

	/**
	 * A plan without trial ages gets no dialog at all. The list items are the age descriptions in
	 * list order, so the index the dialog reports maps straight back to the same TrialAge.
	 */
	private void tv_age() {
		ArrayList<TrialAge> trialAges = plan.getTrialAges();
		if(trialAges == null){
			return ;
		}
		String[] ages = new String[trialAges.size()];
		for (int i = 0; i < trialAges.size(); i++) {
			TrialAge age = trialAges.get(i);
			ages[i] = age.getDescription();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("被保人年龄");
		builder.setItems(ages, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The list is read again at click time, so it must still be in the same order as
				// when the dialog was built, or a different age gets stored.
				ArrayList<TrialAge> trialAges = plan.getTrialAges();
				scheme.setTrialAge(trialAges.get(which));
				initClickItemContent();
				notifyChange();
			}
		});
		builder.show();
	}

	/**
	 * Hands the business's plan to the destination dialog and receives the answer through
	 * DestinationChoiceHandler, which writes the chosen countries into the scheme.
	 */
	private void tv_destination() {
		DestinationChoiceDialog dialog = new DestinationChoiceDialog(mActivity);
		dialog.setPlan(business.getPlan());
		dialog.setHandler(new DestinationChoiceHandler(scheme));
		// The current label text is passed as the preselection only when the scheme already holds
		// destinations, so an empty scheme opens the dialog with nothing preselected.
		if(!XYZSdkUtils.isEmpty(scheme.getTourDestination())){
			dialog.setSelected(tv_product_click_detail_item.getText().toString().trim());
		}
		dialog.show();
	}

	/**
	 * Lists the scheme's protection periods by their descriptions. The tapped index both selects
	 * that period and is stored as the selected scheme index, which keeps the two in step.
	 */
	private void tv_plan() {
		ArrayList<String> arrayList = new ArrayList<String>();
		for (ProtectionPeriod period : scheme.getSchemes()) {
			String optDescription = period.optDescription();
			arrayList.add(optDescription);
		}
		String[] schemes = arrayList.toArray(new String[arrayList.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("保险计划");
		builder.setItems(schemes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				scheme.setProtectionPeriod(scheme.getSchemes().get(which));
				scheme.setSelectedSchemeIndex(which);
				initClickItemContent();
				notifyChange();
			}
		});
		builder.show();
	}

	/**
	 * Receives the dialog's result as a Message whose obj is a SparseArray of Country. The scheme
	 * is held through a SoftReference, and if that reference has been cleared the message is
	 * dropped.
	 */
	private class DestinationChoiceHandler extends Handler {
		private SoftReference<IFScheme> scheme;
		public DestinationChoiceHandler(IFScheme scheme) {
			this.scheme = new SoftReference<IFScheme>(scheme);
		}
		@Override
		public void handleMessage(Message msg) {
			if (scheme.get() == null) {
				return;
			}
			@SuppressWarnings("unchecked")
			SparseArray<Country> obj = (SparseArray<Country>) msg.obj;
			// An empty selection leaves the scheme's destinations unchanged. Otherwise each
			// country becomes a Destination with the same code and name, in the array's ascending
			// key order, and the new list replaces the old one.
			if (!XYZSdkUtils.isEmpty(obj)) {
				ArrayList<Destination> arrayList = new ArrayList<Destination>();
				for (int i = 0; i < obj.size(); i++) {
					Country country = obj.valueAt(i);
					Destination destination = new Destination();
					destination.setCode(country.getCode());
					destination.setName(country.getName());
					arrayList.add(destination);
				}
				scheme.get().setTourDestination(arrayList);
				initClickItemContent();
				notifyChange();
			}
		}
	}
	/**
	 * Optional listener; notifyChange skips the call when none is set.
	 */
	private OnNotifyChange OnNotifyChange;
	public void setOnNotifyChange(OnNotifyChange OnNotifyChange) {
		this.OnNotifyChange = OnNotifyChange;
	}
	
	public interface OnNotifyChange{
		public void onNotify();
	}
	
	
	private void notifyChange() {
		if(OnNotifyChange != null){
			OnNotifyChange.onNotify();
		}
	}
}
