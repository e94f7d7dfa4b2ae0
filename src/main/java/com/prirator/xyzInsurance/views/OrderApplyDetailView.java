/*
 * A collapsible detail panel: clicking the title bar animates a content container open or shut and
 * flips its arrow icon. setContents fills the container with key/value rows from a
 * KeyRepeatLinkedHashMap, then keeps measuring until the container reports a positive height. That
 * stored height is the target that clickTitle animates to when expanding and from when collapsing.
 * setContentVisibleHide also waits for the height to be measured before hiding, so a later click
 * can expand to the right size.
 */
package com.prirator.xyzInsurance.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.baseandroid.view.base.BaseViewLayout;
import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.utils.KeyRepeatLinkedHashMap;
import com.prirator.xyzInsurance.utils.ViewUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.xyz.sdk.utils.StringUtils;

/**
 * 申请详情的View
 */
@BaseAnnotation.setContentView(R.layout.view_orderdetail_apply_detail)
public class OrderApplyDetailView extends BaseViewLayout<BaseActivity> {

    private TextView tv_apply_name;
    private String title;
    private LinearLayout ll_contair;
    /**
     * Last measured content height in pixels; zero until a layout pass has measured the container.
     */
    private int height;
    private ImageView iv_point;

    /**
     * Keys ending with this suffix produce a 1dp grey divider instead of a row, and their value is
     * ignored.
     */
    public static final String LINE = "line";
    /**
     * Lets a row stay visible with empty content, since a value that is empty after cleaning drops
     * the row.
     */
    public static final String SPECIAL = "special$%^&*";

    public OrderApplyDetailView(Context context) {
        super(context);
        // Calls onFinishInflate directly, because the framework only calls it after XML inflation;
        // title stays null, so the title shows "" until setTitle is called.
        onFinishInflate();
    }

    public OrderApplyDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the un-namespaced "title" attribute from XML; it is null when absent and then
        // shown as "".
        title = attrs.getAttributeValue(null, "title");
    }

    @Override
    protected void initViews(ViewGroup vg) {
        tv_apply_name = (TextView) fv(R.id.tv_apply_name);
        tv_apply_name.setText(null == title ? "" : title);

        ll_contair = (LinearLayout) fv(R.id.ll_content_contair);

        iv_point = (ImageView) fv(R.id.iv_point);
    }

    public void setTitle(String title) {
        this.title = title;
        // Only valid after initViews has run, otherwise tv_apply_name is still null.
        tv_apply_name.setText(null == title ? "" : title);
    }

    @Override
    protected void initDatas(Bundle bundle) {
        fv(R.id.bt_title_click).setOnClickListener(v -> clickTitle());
    }

    /**
     * 设置数据源
     */
    public void setContents(KeyRepeatLinkedHashMap data, int layoutId) {

        // Null or empty data leaves the previously added rows in place.
        if(XYZUtils.isEmpty(data)) return;

        // Clearing first makes repeated calls replace the rows rather than append to them.
        ll_contair.removeAllViews();

        View view;
        TextView tv_key, tv_content;
        for (String key : data.keyList()) {

            String value = data.get(key);

            if (key.endsWith(LINE)) {
                view = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getContext(), 1));
                lp.bottomMargin = ViewUtils.dip2px(getContext(), 6);
                view.setBackgroundColor(Color.parseColor("#CCCCCC"));
                view.setLayoutParams(lp);
                ll_contair.addView(view);
                continue;
            }

            if (value == null) value = "";
            // Example: "A、null、B" becomes "A、B" and "null、B" becomes "B"; any remaining "null"
            // substring is then removed.
            value = value.replaceAll("、null", "").replaceAll("null、", "").replaceAll("null", "");

            if (StringUtils.isNull(value)) continue;

            // Inflated without a parent, so the layout's root params are dropped and new ones are
            // set below.
            view = LayoutInflater.from(getContext()).inflate(layoutId, null);
            tv_key = (TextView) view.findViewById(R.id.tv_key);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_key.setText(key);
            if (value.equals(SPECIAL)) value = "";
            tv_content.setText(value);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = ViewUtils.dip2px(getContext(), 6);
            view.setLayoutParams(lp);
            ll_contair.addView(view);
        }

        // Passes the current visibility so the measuring step can put it back afterwards.
        setMeasuLLContairHeight(ll_contair.getVisibility());
    }

    public void setContents(KeyRepeatLinkedHashMap data) {
        setContents(data, R.layout.element_view_claimapply_detail);
    }

    // 测量高度
    private void setMeasuLLContairHeight(final int lastVisible) {
        // 默认不显示测量获取高度
        ll_contair.setVisibility(View.INVISIBLE);
        // The measured height stays 0 until a layout pass has run, which is why the method
        // retries.
        height = ll_contair.getMeasuredHeight();
        if (height > 0) {
            // 测量完成,恢复原来状态
            ll_contair.setVisibility(lastVisible);
        } else {
            // Reposts itself every 30 ms until a layout pass yields a positive height.
            new Handler().postDelayed(() -> setMeasuLLContairHeight(lastVisible), 30);
            // 恢复原来状态, 稍后再次测量
            ll_contair.setVisibility(lastVisible);
        }
    }

    @Override
    protected void initListener() {

    }

    // 点击title触发
    private void clickTitle() {

        if (ll_contair.getVisibility() == View.GONE) {
            // Coming from GONE, the height is first set to 0 so the expand starts from zero.
            ViewUtils.setLayoutWH(null, 0, ll_contair);
            ll_contair.setVisibility(View.VISIBLE);
        }

        // The height is negative for MATCH_PARENT or WRAP_CONTENT, hence the measured fallback.
        int currentHeight = ll_contair.getLayoutParams().height;

        // getLayoutParams.height 只有在布局中设置了 实际高度才能正常的获取到
        if (currentHeight < 0) {
            currentHeight = ll_contair.getMeasuredHeight();
        }

        // A toggle only happens at either end; a click mid-animation, e.g. at 120 of 300 px,
        // matches neither case and does nothing.
        if (currentHeight == 0) {
            anim(0, height);
            stateChange(true);
        }
        if (currentHeight == height) {
            anim(height, 0);
            stateChange(false);
        }
    }

    // 头部向上,向下小箭头状态切换
    public void stateChange(boolean down) {
        // Expanding shows the up arrow and collapsing shows the down arrow.
        fv(R.id.iv_point, ImageView.class).setImageResource(down ? R.mipmap.product_trial_up : R.mipmap.product_trial_down);
    }

    // 动画, 高度与透明度从 start 渐变到 end
    private void anim(int start, int end) {

        ValueAnimator anim = ValueAnimator.ofInt(start, end);

        anim.addUpdateListener(animation -> {
            // 设置高度
            ViewUtils.setLayoutWH(null, (Integer) animation.getAnimatedValue(), ll_contair);

            // 设置透明度
            if (start > end) {
                // A collapse fades alpha from 1 to 0 and an expand fades it from 0 to 1, following
                // the animated fraction.
                ViewHelper.setAlpha(ll_contair, 1 - animation.getAnimatedFraction());
            } else {
                ViewHelper.setAlpha(ll_contair, animation.getAnimatedFraction());
            }
        });

        // About 0.4 ms per pixel: 300 px gives 120 ms, and the 600 ms cap is reached at 1500 px.
        long duration = (long) (Math.abs(start - end) / 2.5);

        anim.setDuration(duration > 600 ? 600 : duration);

        anim.setInterpolator(new DecelerateInterpolator());

        anim.start();
    }

    // 设置隐藏View
    public void setContentVisibleHide() {
        // Hiding waits for a measured height so that a later expand has a target.
        if (height > 0) {
            ll_contair.setVisibility(View.GONE);
        } else {
            new Handler().postDelayed(this::setContentVisibleHide, 30);
        }
    }
}
