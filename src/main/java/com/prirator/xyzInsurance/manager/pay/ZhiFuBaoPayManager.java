/*
 * Runs an Alipay payment for an Order. A confirmed order sends a server request with pay type "17"
 * for the order ID and real price. A successful reply becomes order info that PayThread pays
 * through the Alipay SDK off the calling thread; an error or failure opens PayAliWapActivity with
 * pay type "15" instead. An unconfirmed order goes to orderCheck. The SDK result returns through
 * AipayHandler, which shows the success page, a pending notice or a failure notice depending on
 * the status. priceBusiness is created only in paymentPay, so the web fallback and PayThread
 * depend on that call having run first.
 */
package com.prirator.xyzInsurance.manager.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.prirator.xyzInsurance.activitys.PayAliWapActivity;
import com.prirator.xyzInsurance.common.alipay.AliClient;
import com.prirator.xyzInsurance.common.alipay.Config;
import com.prirator.xyzInsurance.common.alipay.PayResult;
import com.prirator.xyzInsurance.dialogs.AlertBuilder;
import com.prirator.xyzInsurance.interfaces.IPay;
import com.prirator.xyzInsurance.manager.encodeParam.TestEncodeParamsImpl;
import com.prirator.xyzInsurance.model.bean.Order;
import com.prirator.xyzInsurance.model.bean.PriceBusiness;
import com.prirator.xyzInsurance.model.request.PaymentPayReq;
import com.prirator.xyzInsurance.model.response.PaymentPayResp;
import com.prirator.xyzInsurance.utils.PriceUtil;
import com.xyz.sdk.http.XYZHttp;

import java.lang.ref.SoftReference;

/**
 * 支付宝支付
 */
public class ZhiFuBaoPayManager extends IPay {

    /**
     * Set in paymentPay and read later by turnToAliWap and PayThread; it is null until a confirmed
     * order has gone through paymentPay.
     */
    private PriceBusiness priceBusiness;

    /**
     * Taken from the order on each pay call; it is used both in the server request and in the web
     * fallback extras.
     */
    private String orderId;

    private Order order;

    @Override
    public void pay(Order order) {
        orderId = order.getOrderId();
        this.order = order;
        if (order.isConfirmSucess()) {
            paymentPay(order);
        } else {
            orderCheck(order);
        }
    }

    private void paymentPay(Order order) {
        PaymentPayReq paymentPayReq = new PaymentPayReq();
        paymentPayReq.setOnPrivateEncodeParamsInterface(new TestEncodeParamsImpl());
        paymentPayReq.setOrderId(orderId);
        priceBusiness = new PriceBusiness();
        priceBusiness.setOrder(order);
        paymentPayReq.setPayAmt(PriceUtil.formatPriceWithoutUnit(priceBusiness.getRealPrice()));
        paymentPayReq.setPayType("17");
        // Both the error and the failure callbacks route to the same web payment page, so only a
        // success reply reaches the SDK client path.
        XYZHttp.get(paymentPayReq).transformation(PaymentPayResp.class).sucess(new XYZHttp.SucessCallBack() {
            @Override
            public void sucess(Object result) {
                payAliClient((PaymentPayResp) result);
            }
        }).error(new XYZHttp.ErrorCallBack() {
            public void error() {
                turnToAliWap();
            }
        }).failure(new XYZHttp.FailureCallBack() {
            public void failure(Object result) {
                turnToAliWap();
            }
        });
    }

    final void turnToAliWap() {
        Intent intent = new Intent(getActivity(), PayAliWapActivity.class);
        intent.putExtra("payType", "15");
        intent.putExtra("payAmt", PriceUtil.formatPriceWithoutUnit(priceBusiness
                .getRealPrice()));
        intent.putExtra("orderId", orderId);
        // Uses the plan name of the first application as the order title, so the order must hold
        // at least one application.
        intent.putExtra("orderName", order.getApplications().get(0).getPlanName());
        getActivity().startActivity(intent);
    }

    final void payAliClient(PaymentPayResp paymentPayResp) {
        // If Config reports the configuration unusable, only the dialog is shown and no pay thread
        // starts.
        if (!Config.enable()) {
            AlertBuilder.showAlipayClientDialog(getActivity(),
                    "缺少partner或者seller，请在src/com/alipay/android/appDemo4/PartnerConfig.java中增加。");
            return;
        }
        String orderInfo = AliClient.getPayInfo(paymentPayResp);
        // PayTask.pay blocks until the user finishes, so it runs on its own thread, and the result
        // returns through AipayHandler.
        Thread payThread = new PayThread(orderInfo);
        payThread.start();
    }

    private static class AipayHandler extends Handler {

        /**
         * Held softly so the handler does not keep the activity alive; once the activity is
         * collected, handleMessage drops the result.
         */
        private SoftReference<Activity> softActivity;

        /**
         * Captured when the thread is built, so the success page shows the price from that moment
         * even if priceBusiness is later replaced.
         */
        private final Double realPrice;

        public AipayHandler(Activity activity, Double realPrice) {
            this.realPrice = realPrice;
            softActivity = new SoftReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = softActivity.get();
            if (activity == null) {
                return;
            }
            // msg.obj is the raw result string that PayThread.run passes from PayTask.pay.
            PayResult payResult = new PayResult((String) msg.obj);
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                IPay.turnToSucessPager(activity, PriceUtil.formatPriceWithoutUnit(realPrice));
            } else if (TextUtils.equals(resultStatus, "8000")) {
                // 判断resultStatus 为“8000”则代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                AlertBuilder.showAlipayClientDialog(activity, "支付结果确认中");
            } else {
                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                AlertBuilder.showAlipayClientDialog(activity, "支付失败");
            }
        }
    };

    private class PayThread extends Thread {

        private String payInfo;

        private AipayHandler alipayHandler;

        public PayThread(String payInfo) {
            this.payInfo = payInfo;
            // A Handler built with no Looper argument binds to the constructing thread's Looper,
            // so handleMessage runs there rather than on this background thread.
            alipayHandler = new AipayHandler(getActivity(), priceBusiness.getRealPrice());
        }

        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(getActivity());
            // 调用支付接口，获取支付结果
            String result = alipay.pay(payInfo, true);
            // The message's what is 0 and its obj is the result string, which handleMessage casts
            // back to String.
            Message message = alipayHandler.obtainMessage(0, result);
            message.sendToTarget();
        }
    }
}
