/*
 * Shows one insurance order as a card. The constructors inflate item_user_order_view into this
 * layout and cache its child views, and initData binds a SuitcaseOrder to them. A tap on
 * llScanOrder opens the order's electronic policy. initData has to run before that tap, since
 * onClick reads the order it stores. Images load through PicassoProxy, and showPrice gives the
 * price per-part sizes and colors.
 */
package com.prirator.suitcase.business.usercenter.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.SuitcaseOrder;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.manager.picasso.PicassoProxy;
import com.prirator.xyzInsurance.utils.ViewUtils;

/**
 * 保单订单展示
 */
public class SuitcaseOrderView extends LinearLayout implements View.OnClickListener {

    /**
     * The order bound by initData; it is null until then.
     */
    private SuitcaseOrder data;

    private ImageView ivSuitcaseImg;
    private TextView tvTitle;
    private TextView tvPrice;
    private TextView tvOrderNo;
    private TextView tvOrderStatus;

    private TextView tvSuitcasePerson;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private ImageView ivSuitcaseInsComImg;

    public SuitcaseOrderView(Context context) {
        super(context);
        initView(context);
    }

    public SuitcaseOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null parent and then adding makes the inflated root a child of this
        // LinearLayout, so the lookups below search that child's tree. Because no parent is given
        // at inflation, the root's layout_ attributes are not applied.
        addView(LayoutInflater.from(context).inflate(R.layout.item_user_order_view, null));

        findViewById(R.id.llScanOrder).setOnClickListener(this);

        ivSuitcaseImg = (ImageView) findViewById(R.id.ivSuitcaseProductImg);
        ivSuitcaseInsComImg = (ImageView) findViewById(R.id.ivSuitcaseInsComImg);

        tvTitle = (TextView) findViewById(R.id.tvSuitcaseTitle);
        tvPrice = (TextView) findViewById(R.id.tvSuitcasePrice);
        tvOrderNo = (TextView) findViewById(R.id.tvSuitcaseOrderNo);
        tvOrderStatus = (TextView) findViewById(R.id.tvSuitcaseOrderStatus);

        tvSuitcasePerson = (TextView) findViewById(R.id.tvSuitcasePeople);
        tvStartTime = (TextView) findViewById(R.id.tvSuitcaseStarTime);
        tvEndTime = (TextView) findViewById(R.id.tvSuitcaseEndTime);


    }

    public void initData(SuitcaseOrder suitcaseOrder) {
        this.data = suitcaseOrder;
        PicassoProxy.loadImgToView(getContext(),data.getImgUrl(),ivSuitcaseImg);
        PicassoProxy.loadImgToView(getContext(),data.getInsComImgUrl(),ivSuitcaseInsComImg);


        tvTitle.setText(data.getPlanName());
        showPrice(data.getPayRealAmt());
        tvOrderNo.setText("订单号："+data.getOrderId()+"");
        tvOrderStatus.setText(data.getOrderStatusShow());

        tvSuitcasePerson.setText("被保险人: "+data.getName());
        tvStartTime.setText("起保时间："+data.getInsureStartTime());
        tvEndTime.setText("终保时间："+data.getInsureEndTime());
    }


    /**
     * 单独处理价格的显示
     * 
     * @Title: showPrice
     * @param price
     */
    private void showPrice(String price) {
        // Example: "128.50" becomes "¥128.50 " (length 8). The yen sign at 0–1 is 18sp, "128" at
        // 1–4 is 30sp, ".50" at 4–7 is 18sp and the added space at 7–8 is 14sp.
        price = "¥" + price;
        // The appended space gives the last-character spans something to style. When the text
        // contains 起, no space is added, so the final character of the input takes the small size
        // and the second color.
        if (!price.contains("起")) {
            price = price + " ";
        }
        SpannableString ss = new SpannableString(price);
        ss.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(getContext(),18)),0,1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 单独处理￥符号
        // Without a decimal point, the digits get no size span and keep the TextView's own text
        // size.
        if (price.contains(".")) {
            ss.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(getContext(),30)),1,price.indexOf("."),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(getContext(),18)),price.indexOf("."),
                    price.length() - 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ss.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(getContext(),14)),price.length() - 1,
                price.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 单独处理元和起字样
        // The first color covers everything except the last character, which takes the second
        // color.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#e94709")),0,price.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),price.length() - 1,
                price.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 单独处理元和起字样
        tvPrice.setText(ss);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.llScanOrder:
                // A non-empty attachment path is appended to a fixed host and opened with
                // ACTION_VIEW, letting the system choose the app. Otherwise a toast says there is
                // no electronic policy yet.
                if(!StringUtils.isNull(data.getAttchUrl())) {
                    Uri uri = Uri.parse("http://www.insurer.example" + data.getAttchUrl());
                    Intent intent2 = new Intent(Intent.ACTION_VIEW,uri);
                    getContext().startActivity(intent2);
                } else {
                    Toast.makeText(getContext(),"暂无电子保单",Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }

    }

}
