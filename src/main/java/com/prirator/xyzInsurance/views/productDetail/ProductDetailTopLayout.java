/*
 * Top section of the product detail screen. initTopViewByPlanData fills in the product name, four
 * attribute lines and two images from a Plan. initChangeTabByProdList builds a row of product tabs
 * once and keeps one of them highlighted as the user clicks. Both methods use containers found in
 * initViews, so that must run first.
 */
package com.prirator.xyzInsurance.views.productDetail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.baseandroid.view.base.BaseViewLayout;
import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.utils.ViewUtils;
import com.prirator.xyzInsurance.activitys.ProductDetailActivity;
import com.prirator.xyzInsurance.manager.picasso.PicassoProxy;
import com.prirator.xyzInsurance.model.bean.InsItem;
import com.prirator.xyzInsurance.model.bean.Plan;

import java.util.ArrayList;
import java.util.List;

@BaseAnnotation.setContentView(R.layout.view_product_detail_tab_info_base)
public class ProductDetailTopLayout extends BaseViewLayout<ProductDetailActivity> {
    /**
     * Holds the product tabs; its child count also serves as the sign that the tabs were already
     * built.
     */
    private LinearLayout ll_buttom_bt_contair;
    private LinearLayout ll_product_detail_contair;

    public ProductDetailTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initDatas(Bundle arguments) {
    }

    @Override
    protected void initViews(ViewGroup contentView) {
        ll_buttom_bt_contair = (LinearLayout) fv(R.id.ll_buttom_bt_contair);
        ll_product_detail_contair = (LinearLayout) fv(R.id.ll_product_detail_contair);
    }

    @Override
    protected void initListener() {
    }

    public void initTopViewByPlanData(Plan planData) {
        TextView productname = fv(R.id.tv_product_detail_info_productName, TextView.class);// 顶部显示的产品名称
        // planData, its underwriting age and its protection period must be non-null, and its
        // policy type list must be non-empty, because they are read here without checks.
        productname.setText(planData.getName());

        List<String> dataList = new ArrayList<>();
        dataList.add("适用人群：  " + planData.getForTheCrowd() + "");
        dataList.add("承保年龄：  " + planData.getUnderwAge().getDescription());
        dataList.add("保障期限：  " + planData.getProtectionPeriod().getDescription());
        // Only the first policy type is read: "0" gives the electronic policy label, and any other
        // value gives the paper policy label.
        String policyTypesStr = planData.getPolicyTypes().get(0).equals("0") ? "电子保单" : "纸制保单";
        dataList.add("保单形式：  " + policyTypesStr);

        // 填充标签
        ll_product_detail_contair.removeAllViews();
        for (String d : dataList) {
            TextView tv = new TextView(mActivity);
            tv.setText(d);
            tv.setTextSize(14);
            tv.setTextColor(Color.parseColor("#666666"));
            ll_product_detail_contair.addView(tv);
        }
        PicassoProxy.loadImgToView(mActivity, planData.getLargeUrl(), fv(R.id.iv_product_detail_info_productImg, ImageView.class));
        PicassoProxy.loadImgToView(mActivity, planData.getInsComImgUrl(), fv(R.id.iv_product_detail_info_insComImg, ImageView.class));
    }

    /**
     * The tab that is currently highlighted; it starts as the first tab and is updated after each
     * click.
     */
    private TextView preClickedButton;

    /**
     * @param proList 动态创建 用于底部选择产品
     * @param onClickListener
     */
    public void initChangeTabByProdList(ArrayList<InsItem> proList, View.OnClickListener onClickListener) {
        // Returns early once tabs exist, so later calls with a different list leave the tabs
        // unchanged; an empty list adds nothing, so a later call can still build them.
        if (ll_buttom_bt_contair.getChildCount() > 0) {
            return;
        }
        for (int i = 0; i < proList.size(); i++) {
            TextView button = new TextView(mActivity);
            button.setTextSize(15);
            // 8dp is converted to pixels for the device density and applied on all four sides.
            int padding = ViewUtils.dip2px(getContext(), 8f);
            button.setPadding(padding, padding, padding, padding);
            if (i == 0) {
                setButtonState(true, button);
                preClickedButton = button;
            } else {
                setButtonState(false, button);
            }
            button.setText(proList.get(i).getProdShortName());
            // The tag holds the index into proList, so the outer listener can read v.getTag() to
            // tell which product was clicked.
            button.setTag(i);
            button.setOnClickListener(v -> {
                // The outer listener runs before the highlight moves to the clicked tab.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                // The clicked tab is highlighted, the previous tab is dimmed, and the clicked tab
                // becomes the new previous one.
                TextView clickedBt = (TextView)v;
                setButtonState(true,clickedBt);
                setButtonState(false,preClickedButton);
                preClickedButton = clickedBt;
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 7dp gap to the right of each tab.
            layoutParams.rightMargin = com.prirator.xyzInsurance.utils.ViewUtils.dip2px(getContext(), 7f);
            ll_buttom_bt_contair.addView(button, layoutParams);
        }
    }

    private void setButtonState(boolean isSelected, TextView tv) {
        // A null view returns with no change.
        if (tv == null) {
            return;
        }
        if (isSelected) {
            tv.setBackgroundResource(R.mipmap.iv_product_selected);
            tv.setTextColor(Color.parseColor("#e94708"));
        } else {
            tv.setBackgroundResource(R.mipmap.iv_product_no_selected);
            tv.setTextColor(Color.parseColor("#c2c2c2"));
        }
    }

    public LinearLayout getLl_buttom_bt_contair() {
        return ll_buttom_bt_contair;
    }

}
