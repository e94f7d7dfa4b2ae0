/*
 * An abstract layout with a title container and a content container, where a tap on the title
 * expands or collapses the content with a height animation. Subclasses fill both containers in
 * attachContentView and are told of each toggle through stateChange. When the view is attached, it
 * records the content's measured height in height, and every animation runs between 0 and that
 * value.
 */
package com.prirator.xyzInsurance.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.baseandroid.view.base.BaseViewLayout;
import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.utils.ViewUtils;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 功能：伸缩效果布局
 */
@BaseAnnotation.setContentView(R.layout.view_telescopic_layout)
public abstract class TelescopicView extends BaseViewLayout<BaseActivity> {

    private FrameLayout contentContair,titleContair;
    /**
     * The full height of the expanded content, taken from the measurement. It stays 0 until a
     * measurement returns a positive value.
     */
    protected int height;

    public FrameLayout getTitleContair() {
        return titleContair;
    }

    public FrameLayout getContentContair() {
        return contentContair;
    }

    public TelescopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TelescopicView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(ViewGroup view) {
        titleContair = (FrameLayout) fv(R.id.fl_telescopic_title);
        contentContair = (FrameLayout) fv(R.id.fl_telescopic_content);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        titleContair.setOnClickListener(v -> clickTitle());
        // Runs after the click listener is set, so subclasses can add views before the first tap.
        attachContentView(titleContair, contentContair);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Measures on attach, so height is known before the user can tap the title.
        onMeasuLLContairHeight();
    }

    /**
     * 获取contentContair高度
     */
    public void onMeasuLLContairHeight() {
        setMeasuLLContairHeight(contentContair.getVisibility());
    }

    /**
     * contentContair获取不到高度时,就再获取
     */
    private void setMeasuLLContairHeight(final int visibility) {
        // The visibility is switched to INVISIBLE for the read and then restored to the value the
        // caller passed in.
        contentContair.setVisibility(INVISIBLE);
        height = contentContair.getMeasuredHeight();
        if (height > 0) {
            contentContair.setVisibility(visibility);
        } else {
            // A 0 measurement means layout has not happened yet. The method retries every 100 ms
            // until it gets a positive height, restoring visibility in the meantime.
            Handler handler = new Handler();
            handler.postDelayed(() -> setMeasuLLContairHeight(visibility), 100);
            contentContair.setVisibility(visibility);
        }
    }

    /**
     * 点击标题展开或收起内容
     */
    private void clickTitle() {
        // From GONE, the content is made visible and grows from 0 to the full height.
        if (contentContair.getVisibility() == View.GONE) {
            contentContair.setVisibility(View.VISIBLE);
            anim(0, height);
            stateChange(true);
        } else {
            // A visible content at 0 height, left by an earlier collapse, expands again. A click
            // while the measured height is between 0 and height matches neither check and does
            // nothing.
            if (contentContair.getMeasuredHeight() == 0) {//伸长
                anim(0, height);
                stateChange(true);
            }
            if (contentContair.getMeasuredHeight() == height) {//缩短
                anim(height, 0);
                stateChange(false);
            }
        }
    }

    /**
     * 伸缩动画
     */
    private void anim(int start, int end) {
        ValueAnimator va = ValueAnimator.ofInt(start, end);
        va.addUpdateListener(animation -> {
            int h = (int) animation.getAnimatedValue();
            ViewUtils.setLayoutWH(null, h, contentContair);
        });
        // The duration is half the pixel distance in milliseconds, capped at 600. For example, 400
        // px gives 200 ms, and 1500 px gives 750, which is capped to 600 ms.
        long la = (long) (Math.abs(start - end) / 2);
        va.setDuration(la > 600 ? 600 : la);
        va.setInterpolator(new DecelerateInterpolator());
        va.start();
    }

    /**
     * 重置content的显示隐藏
     */
    public void setContentVisible(int visible) {
        contentContair.setVisibility(visible);
    }

    public abstract void attachContentView(FrameLayout titleContair, FrameLayout contentContair);

    public abstract void stateChange(boolean isExpand);
}
