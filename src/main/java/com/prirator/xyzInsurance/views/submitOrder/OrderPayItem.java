/*
 * Shows one payment option as a row with an icon, a title and a selected marker, all taken from
 * the PayItemType it is built with. initViews finds and fills the views. initListener hooks the
 * type's change callback so the marker redraws whenever the type's selected flag changes. This
 * lets other code that holds the same type, such as a click handler, drive the row.
 */
package com.prirator.xyzInsurance.views.submitOrder;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.baseandroid.view.base.BaseViewLayout;
import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.model.enums.PayItemType;
import com.squareup.picasso.Picasso;

/**
 * 选择支付方式： 支付宝/微信
 */
@BaseAnnotation.setContentView(R.layout.view_order_pay_item)
public class OrderPayItem extends BaseViewLayout<BaseActivity> {

    private final Context context;
    private final PayItemType type;

    private ImageView iv_icon;
    private TextView tv_title;
    private ImageView iv_selected;

    public OrderPayItem(Context context, PayItemType type) {
        super(context);
        this.context = context;
        this.type = type;
        onFinishInflate();
    }

    @Override
    protected void initViews(ViewGroup inflater) {
        iv_icon = (ImageView) fv(R.id.iv_pay_icon);
        tv_title = (TextView) fv(R.id.tv_pay_title);
        iv_selected = (ImageView) fv(R.id.tv_pay_select);

        // Picasso loads the icon asynchronously into iv_icon.
        Picasso.with(context).load(type.icon).into(iv_icon);
        tv_title.setText(type.title);
        // The marker starts from the type's current flag.
        setPaySelected(type.selected);
    }

    private void setPaySelected(boolean selected) {
        iv_selected.setImageResource(
                selected ? R.mipmap.ic_order_confirm_pay_select : R.mipmap.ic_order_confirm_pay_unselect);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        // The callback re-reads type.selected on each change rather than capturing a value.
        type.setOnChange(() -> setPaySelected(type.selected));
    }
}
