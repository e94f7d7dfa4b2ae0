/*
 * Shows a web payment page for one order in a WebView and, when the user leaves it, asks the
 * server for the order's status to decide what result to hand back. initDatas reads the order
 * extras from the launching Intent and builds the page address from a PaymentPayReq. The
 * WebViewClient keeps http(s) navigation inside the view and shows a progress dialog during each
 * page load. The title back button and the back key both run orderGet, which uses the orderId set
 * in initDatas.
 */
package com.prirator.xyzInsurance.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.model.request.OrderGetReq;
import com.prirator.xyzInsurance.model.request.PaymentPayReq;
import com.prirator.xyzInsurance.model.response.OrderGetResp;
import com.prirator.xyzInsurance.utils.ToastUtil;
import com.xyz.sdk.http.XYZHttp;

/**
 * 描述:H5调支付宝支付
 */
@BaseAnnotation.setContentView(R.layout.activity_pay_aliwap)
public class PayAliWapActivity extends InsuranceBaseActivity{
    private Button btn_back;
    private TextView tv_title;
    private WebView wv_webview;
    /**
     * Filled from Intent extras in initDatas; url keeps the address first loaded into the WebView.
     */
    private String orderId, payAmt, payType, orderName,url;//订单id ,支付金额,支付类型，订单名,支付地址

    /**
     * 加载支付宝H5
     */
    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http(s) links, including redirects from the pay page, load in this WebView instead of
            // an outside browser. Other schemes go to the app that handles them. Returning true
            // marks the navigation as handled here.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // no app installed for this scheme
                }
            }
            return true;
        }

        /**
         * 网页开始加载
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs for every page start, including redirects handled above, so the dialog
            // reappears on each hop and closes in onPageFinished.
            showProgressDialog();
        }
        /**
         * 网页加载完成
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            dismissProgressDialog();
        }
    };

    /**
     * 界面组件布局初始化
     */
    @Override
    protected void initViews(ViewGroup parentView) {
        btn_back = (Button) fv(R.id.publicTitleBack);
        btn_back.setOnClickListener(clickListener);
        tv_title = (TextView) fv(R.id.publicTitle);
        tv_title.setText(R.string.pay_alipay);
        wv_webview = (WebView) fv(R.id.wv_pay_aliwap);
        // GBK becomes the default text encoding for pages that do not declare their own.
        wv_webview.getSettings().setDefaultTextEncodingName("GBK");
        wv_webview.getSettings().setJavaScriptEnabled(true);
        wv_webview.setWebViewClient(client);
    }

    /**
     * 数据初始化
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        payAmt = intent.getStringExtra("payAmt");
        payType = intent.getStringExtra("payType");
        orderName = intent.getStringExtra("orderName");

        //加载应用中的H5支付页面
        PaymentPayReq req = new PaymentPayReq();
        req.setOrderId(orderId);
        req.setPayAmt(payAmt);
        req.setPayType(payType);
        url = req.getApi() + "?" + req.getParams().toString();
        wv_webview.loadUrl(url);
    }



    /**
     * 界面的监听 如果有监听放到此处理
     */
    @Override
    protected void initListener() {
    }

    /**
     * 点击事件的监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            orderGet();
        }
    };

    /**
     * 返回键，查询订单状态
     */
    @Override
    public void onBackPressed() {
        // The page does not close directly. It closes once the order query answers: with a result
        // when the status came back, without one when the query failed.
        orderGet();
    }

    private void orderGet(){
        // The dialog stays up while the status query runs, and the screen then finishes on every
        // outcome.
        showProgressDialog();
        OrderGetReq req = new OrderGetReq();
        req.setOrderId(orderId);
        XYZHttp.get(req).transformation(OrderGetResp.class).sucess(resp ->{
            // Comparing from the literal means a null status takes the else branch instead of
            // throwing.
            if ("2".equals(resp.getOrder().getStatus())){
                //订单状态为2：直接跳转到支付成功页面
                ToastUtil.showToast(PayAliWapActivity.this,R.string.pay_success);
                // The success screen receives the amount under "price" and is started before this
                // screen closes.
                Intent intent = new Intent(PayAliWapActivity.this,PaySuccessActivity.class);
                intent.putExtra("price",payAmt);
                startActivity(intent);
                Intent intent1 = new Intent();
                intent1.putExtra("exit",true);
                // The caller gets RESULT_OK with exit=true on success. Any other status returns
                // RESULT_OK with refresh=true instead.
                setResult(RESULT_OK,intent1);
                finish();
            }else{
                Intent intent = new Intent();
                intent.putExtra("refresh",true);
                setResult(RESULT_OK,intent);
                finish();
            }
        }).error(this::finish).failure(resp -> finish());
    }
}
