package com.prirator.xyzInsurance.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.interfaces.IPay;
import com.prirator.xyzInsurance.manager.encodeParam.TestEncodeParamsImpl;
import com.prirator.xyzInsurance.model.bean.Order;
import com.prirator.xyzInsurance.model.bean.Plan;
import com.prirator.xyzInsurance.model.bean.PriceBusiness;
import com.prirator.xyzInsurance.model.enums.PayItemType;
import com.prirator.xyzInsurance.model.request.OrderGetReq;
import com.prirator.xyzInsurance.model.response.OrderGetResp;
import com.prirator.xyzInsurance.utils.ToastUtil;
import com.prirator.xyzInsurance.views.PublicTitleBar;
import com.xyz.sdk.http.XYZHttp;

/**
 * 提交订单：shows the order just added or updated on the insure page (extras "orderId" and
 * "plan") with its price, and pays it with the payment method chosen in the pay list. Paying goes
 * through IPay, which checks and confirms the order with the server first.
 */
@BaseAnnotation.setContentView(R.layout.ac_submit_order)
public class SubmitOrderActivity extends InsuranceBaseActivity {

    private PublicTitleBar publicTitleBar;
    private TextView tv_plan_name;
    private TextView tv_goods_price;
    private TextView tv_real_price;

    private String orderId;
    private Plan plan;
    private Order order;

    @Override
    protected void initViews(ViewGroup rootView) {
        publicTitleBar = (PublicTitleBar) fv(R.id.public_title);
        publicTitleBar.setTitleContent("提交订单");
        tv_plan_name = (TextView) fv(R.id.tv_submit_order_plan_name);
        tv_goods_price = (TextView) fv(R.id.tv_submit_order_goods_price);
        tv_real_price = (TextView) fv(R.id.tv_submit_order_real_price);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        orderId = getIntent().getStringExtra("orderId");
        plan = (Plan) getIntent().getSerializableExtra("plan");
        if (plan != null) {
            tv_plan_name.setText(plan.getName());
        }
        requestOrder();
    }

    /**
     * Loads the order to show its prices. Without it the pay button only tells the user to wait.
     */
    private void requestOrder() {
        OrderGetReq req = new OrderGetReq();
        req.setOnPrivateEncodeParamsInterface(new TestEncodeParamsImpl());
        req.setOrderId(orderId);
        showProgressDialog();
        XYZHttp.get(req).transformation(OrderGetResp.class)
                .sucess(resp -> showOrder(resp.getOrder()))
                .error(() -> ToastUtil.showToast("订单获取失败，请稍后重试"))
                .failure(resp -> ToastUtil.showToast("订单获取失败，请稍后重试"))
                .complete(() -> dismissProgressDialog());
    }

    private void showOrder(Order order) {
        this.order = order;
        PriceBusiness priceBusiness = new PriceBusiness();
        priceBusiness.setOrder(order);
        tv_goods_price.setText(priceBusiness.getGoodsPriceKey() + priceBusiness.getGoodsPriceValue());
        tv_real_price.setText(priceBusiness.getRealPriceKey() + priceBusiness.getRealPriceValue());
    }

    /**
     * 支付：hands the order to the selected payment method.
     */
    @BaseAnnotation.isClickMethod(R.id.bt_pay_submit)
    public void onPay(View view) {
        if (order == null) {
            ToastUtil.showToast("订单信息加载中，请稍候");
            return;
        }
        IPay pay = PayItemType.getPayManager(this);
        if (pay == null) {
            ToastUtil.showToast("请选择支付方式");
            return;
        }
        pay.pay(order);
    }
}
