/*
 * Builds the order detail screen from an Order passed as the "order" extra. Parent.parse turns the
 * order, its first plan info and its status into titled sections. Each section becomes an
 * OrderApplyDetailView, filled with its children's key/value pairs and added to the container in
 * list order. The first section keeps its default state, and every later one is collapsed.
 */
package com.prirator.xyzInsurance.activitys;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.model.bean.AppPlanInfo;
import com.prirator.xyzInsurance.model.bean.Child;
import com.prirator.xyzInsurance.model.bean.Order;
import com.prirator.xyzInsurance.model.bean.Parent;
import com.prirator.xyzInsurance.utils.KeyRepeatLinkedHashMap;
import com.prirator.xyzInsurance.views.OrderApplyDetailView;

import java.util.ArrayList;

/**
 * 订单详情
 * 
 */
@BaseAnnotation.setContentView(R.layout.ac_order_detail)
public class OrderDetailActivity extends InsuranceBaseActivity
{
	private LinearLayout ll_contair;
	private TextView tv_title;

	@Override
	protected void initViews(ViewGroup parentView)
	{
		tv_title = (TextView) fv(R.id.tv_orderdetail_title);
		ll_contair = (LinearLayout) fv(R.id.ll_orderdetail_contair);
	}

	@Override
	protected void initDatas(Bundle savedInstanceState)
	{
		Order order = (Order) getIntent().getSerializableExtra("order");
		// Only the first plan info is used, both for the title and for parsing, so the order must
		// carry at least one.
		AppPlanInfo appPlanInfo = order.getAppPlanInfos().get(0);
		ArrayList<Parent> parents = Parent.parse(order, appPlanInfo, order.getStatus());
		tv_title.setText(appPlanInfo.getProdName());
		// i counts the sections so that only index 0 skips the collapse calls. With three
		// sections, the second and third both get stateChange(false) and setContentVisibleHide.
		int i = 0;
		for (Parent parent : parents)
		{
			// A new map per section keeps one section's children from showing up in the next.
			KeyRepeatLinkedHashMap params = new KeyRepeatLinkedHashMap();
			OrderApplyDetailView orderApplyDetailView = new OrderApplyDetailView(this);
			if(i!=0){
				orderApplyDetailView.stateChange(false);
			}
			orderApplyDetailView.setTitle(parent.getName());
			for(Child child : parent.getChildList()){
				params.put(child.getKey(), child.getValue());
			}
			// The section titled 保障利益 uses the element_item_bzly row layout, and every other
			// section uses the view's default layout.
			if(parent.getName().equals("保障利益")){
				orderApplyDetailView.setContents(params, R.layout.element_item_bzly);
			}else{
				orderApplyDetailView.setContents(params);
			}
			if(i!=0){
				orderApplyDetailView.setContentVisibleHide();
			}
			ll_contair.addView(orderApplyDetailView);
			i++;
		}
 
	}

	@Override
	protected void initListener()
	{
	}

}
