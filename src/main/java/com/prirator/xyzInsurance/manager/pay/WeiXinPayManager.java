/*
 * Starts a WeChat payment for an Order. When the order is confirmed, it asks the server for
 * payment parameters using the order ID and the formatted real price, turns the reply into a
 * PayReq and passes it to the WeChat SDK; otherwise it calls orderCheck. The last PayReq is kept
 * in a field and returned by getPayReq. pay must run first, because it builds the PriceBusiness
 * that the request reads.
 */
package com.prirator.xyzInsurance.manager.pay;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.xyzInsurance.interfaces.IPay;
import com.prirator.xyzInsurance.manager.encodeParam.TestEncodeParamsImpl;
import com.prirator.xyzInsurance.model.bean.Order;
import com.prirator.xyzInsurance.model.bean.PriceBusiness;
import com.prirator.xyzInsurance.model.request.WXPayGetParmReq;
import com.prirator.xyzInsurance.model.response.WXPayGetParmResp;
import com.prirator.xyzInsurance.utils.PriceUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xyz.sdk.http.XYZHttp;

public class WeiXinPayManager extends IPay {

	private PriceBusiness priceBusiness;
	private PayReq payReq;
	private Order order;

	public PayReq getPayReq() {
		return payReq;
	}

	@Override
	public void pay(Order order) {
		this.order = order;
		// Built before either branch so that toRequestWXPay can read the real price from it; each
		// pay call replaces it along with order.
		priceBusiness = new PriceBusiness();
		priceBusiness.setOrder(order);
		if (order.isConfirmSucess()) {
			toRequestWXPay(order);
		} else {
			orderCheck(order);
		}
	}

	private WXPayGetParmReq getPayReqParm(String orderId, String payAmt) {
		WXPayGetParmReq wxPayGetParmReq = new WXPayGetParmReq();
		wxPayGetParmReq.setOnPrivateEncodeParamsInterface(new TestEncodeParamsImpl());
		wxPayGetParmReq.setOrderId(orderId);
		wxPayGetParmReq.setPayAmt(payAmt);
		return wxPayGetParmReq;
	}

	private void toRequestWXPay(Order order) {
		WXPayGetParmReq wxPayGetParmReq = this.getPayReqParm(order.getOrderId(), PriceUtil.formatPriceWithoutUnit(priceBusiness.getRealPrice()));
		wxPayGetParmReq.setOnPrivateEncodeParamsInterface(new TestEncodeParamsImpl());
		final BaseActivity activity = this.getActivity();
		// The dialog is dismissed only in the complete callback; no success handler closes it.
		activity.showProgressDialog();
		XYZHttp.get(wxPayGetParmReq).transformation(WXPayGetParmResp.class).sucess(new XYZHttp.SucessCallBack() {
			@Override
			public void sucess(Object result) {
				WXPayGetParmResp response = (WXPayGetParmResp) result;
				// Stored before sending, so getPayReq returns the parameters from the latest
				// successful reply and null before one arrives.
				payReq = response.parseToPayReq();
				sendWXRequest(payReq);
			}
		}).complete(new XYZHttp.ComputeCallBack() {
			@Override
			public void compute() {
				activity.dismissProgressDialog();
			}
		});
	}

	private void sendWXRequest(PayReq payRequest) {
		// The API is created without an app ID, because the ID comes from the server reply and is
		// registered just before the request is sent.
		IWXAPI api = WXAPIFactory.createWXAPI(this.getActivity(), null);
		api.registerApp(payRequest.appId); // 将该app注册到微信
		api.sendReq(payRequest);
	}
}
