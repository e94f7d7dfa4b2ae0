package com.prirator.xyzInsurance.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;

/**
 * 描述:支付成功界面
 */
@BaseAnnotation.setContentView(R.layout.ac_paysucess)
public class PaySuccessActivity extends InsuranceBaseActivity{
    /**
     * 界面初始化
     */
    @Override
    protected void initViews(ViewGroup parentView) {
        LinearLayout pay_success_call = (LinearLayout) findViewById(R.id.pay_success_service_call);
        pay_success_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer and does not place the call, so no call
                // permission is needed.
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(call);
            }
        });
    }
    /**
     * 结束该界面，并打开产品详情界面
     */
    @Override
    public void finish() {
        // Every close of this screen, back included, goes back to the product detail screen the
        // purchase began on, which keeps its product; the order screens above it close.
        super.finish();
        startActivity(new Intent(this,ProductDetailActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * 数据初始化
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {

    }

    /**
     * 界面的监听 如果有监听放到此处理
     */
    @Override
    protected void initListener() {

    }

}
