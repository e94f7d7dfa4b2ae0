/*
 * Animates bottom panels in and out: slide-ins and slide-outs along the Y axis, optionally paired
 * with a black backdrop whose alpha moves between 0 and 180. The property-based helpers start
 * their animators at once on the given view. The two TranslateAnimation factories return unstarted
 * animations for the caller to apply.
 */
package com.prirator.suitcase.common.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.prirator.xyzInsurance.utils.ViewUtils;

public class AnimationUtil {

    /**
     * Loads an animation resource by id.
     */
    public static Animation getAnimation(Context activity, int id){
        return AnimationUtils.loadAnimation(activity, id);
    }

    /**显示出按钮view背景从屏幕外移入*/
    public static void showButtonViewBgPositionShowAnim(final View positionView){
        // Starts a third of the screen height below the resting place and slides up to 0 in 300
        // ms.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(positionView, "translationY", ViewUtils.getScreenHeight() / 3, 0);
        translationY.setDuration(300);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 180);
        // Cleared first so the backdrop stays transparent while the view slides in.
        positionView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = (Integer)animation.getAnimatedValue();
                positionView.setBackgroundColor(Color.argb(i, 0, 0, 0));
            }
        });
        valueAnimator.setDuration(300);
        AnimatorSet set = new AnimatorSet();
        // before() runs the fade after the slide, so the whole sequence takes 600 ms.
        set.play(translationY).before(valueAnimator);
        set.start();
    }

    /**显示出按钮view同时带着他们后面的灰色背景同时出现*/
    public static void showViewUpWithFatherGroupGrey(final View viewUp){
        ObjectAnimator translationY = ObjectAnimator.ofFloat(viewUp, "translationY", ViewUtils.getScreenHeight() / 3, 0);
        translationY.setDuration(300);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 180);
        viewUp.setBackgroundColor(Color.argb(0, 0, 0, 0));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = (Integer)animation.getAnimatedValue();
                viewUp.setBackgroundColor(Color.argb(i, 0, 0, 0));
            }
        });
        valueAnimator.setDuration(600);
        AnimatorSet set = new AnimatorSet();
        // with() runs both together: the slide ends at 300 ms while the backdrop keeps darkening
        // until 600 ms.
        set.play(translationY).with(valueAnimator);
        set.start();
    }

    /**显示出按钮view背景从屏幕内欲移出*/
    public static void showButtonViewBgPositionHideAnim(final View positionView){
        float height = ViewUtils.getScreenHeight();
        // Moves down by a full screen height, so the view ends off screen but keeps its
        // visibility.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(positionView, "translationY", 0, height);
        translationY.setDuration(300);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(180, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = (Integer)animation.getAnimatedValue();
                positionView.setBackgroundColor(Color.argb(i, 0, 0, 0));
            }
        });
        valueAnimator.setDuration(100);
        AnimatorSet set = new AnimatorSet();
        // after() makes the 100 ms fade from alpha 180 to 0 play first, then the 300 ms slide.
        set.play(translationY).after(valueAnimator);
        set.start();
    }

    /**
     * 将屏幕外的view移入屏幕，到达按钮一屏的位置
     * @param view
     */
    public static void viewShowToButtonAnim(View view){
        // Duration equals the measured height in milliseconds, so a 400 px view takes 400 ms; an
        // unmeasured view reports 0 and does not move.
        int height = view.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", height, 0);
        animator.setDuration(height);
        animator.start();
    }

    /**
     * 取得从下往上移入的动画
     */
    public static TranslateAnimation getBottomUpAnim(){
        // Y goes from 1.0 to 0.0 of the view's own height, so it starts one full height below.
        TranslateAnimation slideUpIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        slideUpIn.setDuration(300);
        return slideUpIn;
    }

    /**
     * 取得从上往下移出的移除
     */
    public static TranslateAnimation getBottomDownAnim(){
        // Y goes from 0.0 to 1.0 of the view's height; without fillAfter the view snaps back when
        // the animation ends.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f);
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }
}
