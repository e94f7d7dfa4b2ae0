/*
 * Abstract base for payment methods that check an order on the server before paying. A subclass is
 * bound to a BaseActivity through init, which must run before orderCheck or orderConfirm, and
 * implements pay. orderCheck posts an order query and on success calls orderConfirm, which GETs a
 * confirmation, marks the order confirmed and hands it to pay. Errors and failures in either
 * request show a payment-failed toast. turnToSucessPager is a static helper that opens the success
 * screen.
 */
package com.prirator.xyzInsurance.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.xyzInsurance.activitys.PaySuccessActivity;
import com.prirator.xyzInsurance.manager.encodeParam.TestEncodeParamsImpl;
import com.prirator.xyzInsurance.model.bean.Order;
import com.prirator.xyzInsurance.model.request.OrderConfirmReq;
import com.prirator.xyzInsurance.model.request.OrderGetReq;
import com.prirator.xyzInsurance.model.response.OrderConfirmResp;
import com.prirator.xyzInsurance.model.response.OrderGetResp;
import com.prirator.xyzInsurance.utils.ToastUtil;
import com.xyz.sdk.http.XYZHttp;

public abstract class IPay {
    private BaseActivity mActivity;

    /**
     * Throws a RuntimeException until init has supplied an activity.
     */
    public BaseActivity getActivity() {
        if (mActivity == null) {
            throw new RuntimeException("请首先调用init方法后使用");
        }
        return mActivity;
    }

    public void init(BaseActivity activity) {
        this.mActivity = activity;
    }

    public abstract void pay(Order data);

    /**
     * 查询订单，成功后确认订单
     */
    protected void orderCheck(final Order order) {

        OrderGetReq req = new OrderGetReq();
        req.setOnPrivateEncodeParamsInterface(new TestEncodeParamsImpl());
        req.setOrderId(order.getOrderId());

        // Shown once here; the complete handlers of both this request and the confirm request
        // dismiss it.
        mActivity.showProgressDialog();

        XYZHttp
                .post(req)
                .transformation(OrderGetResp.class)
                .sucess(resp -> {
                    // The query response is not inspected; any success goes on to confirmation.
                    orderConfirm(order);
                })
                .error(() -> {
                    errorAndFailure();
                })
                .failure(resp -> {
                    errorAndFailure();
                })
                .complete(mActivity::dismissProgressDialog);
    }

    /**
     * 确认订单状态
     */
    protected void orderConfirm(final Order order) {
        OrderConfirmReq req = new OrderConfirmReq();
        req.setOnPrivateEncodeParamsInterface(new TestEncodeParamsImpl());
        req.setOrderId(order.getOrderId());

        XYZHttp
                .get(req)
                .transformation(OrderConfirmResp.class)
                .sucess(resp -> {
                    // The flag is set before pay so the subclass can see that confirmation
                    // succeeded.
                    order.setConfirmSucess(true);
                    pay(order);
                })
                .error(() -> {
                    errorAndFailure();
                })
                .failure(resp -> {
                    errorAndFailure();
                })
                .complete(mActivity::dismissProgressDialog);
    }

    public static void turnToSucessPager(Activity activity, String price) {
        Intent sucessIntent = new Intent(activity, PaySuccessActivity.class);
        sucessIntent.putExtra("price", price);
        activity.startActivity(sucessIntent);
        // Finishing the caller keeps back navigation from returning to the payment screen.
        activity.finish();
    }

    /**
     * Both error and failure callbacks of both requests share this toast, which tells the user to
     * try another payment method.
     */
    final void errorAndFailure() {
        ToastUtil.showToast("支付失败，请尝试其他支付方式");
    }
}
