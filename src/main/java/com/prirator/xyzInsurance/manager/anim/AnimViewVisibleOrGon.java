/*
 * Expands or collapses a view by animating its layout height between 0 and its natural measured
 * height. The constructor measures the view once, which fixes the target height and the duration
 * of height/2 milliseconds; for example, 300 px gives 150 ms. While an animation runs, the animEnd
 * flag drops any new request. Each frame writes the animated value into the LayoutParams height.
 * The final frame clears the flag and, after a collapse, sets the view to GONE.
 */
package com.prirator.xyzInsurance.manager.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.ValueAnimator;



/**
 * 一个view动画实现缓慢出现或缓慢关闭
 * 
 */
public class AnimViewVisibleOrGon {
	private int height = 0;
	private boolean animEnd = true;
	private View view;
	private int animTime;

	public AnimViewVisibleOrGon(View v) {
		view = v;
		height = getTargetHeight(v);
		animTime = height / 2;
	}

	// 缓慢展开显示
	public void toVisibleAnim() {
		toAnim(view, 0, height);
	}

	// 缓慢收起隐藏
	public void toGoneAnim() {
		toAnim(view, height, 0);
	}

	private void toAnim(final View view, int start, final int end) {
		if (!animEnd) {
			return;
		}
		animEnd = false;
		// When expanding, the view is made visible first so the growth from 0 can be seen.
		if (end != 0) {
			view.setVisibility(View.VISIBLE);
		}

		ValueAnimator valueAnim = ValueAnimator.ofInt(start, end);
		valueAnim.setTarget(view);
		valueAnim
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						ViewGroup.LayoutParams params = view.getLayoutParams();
						// Needs the view to have LayoutParams already, meaning it was added to a
						// parent.
						params.height = (Integer) animation.getAnimatedValue();
						view.setLayoutParams(params);

						// The last frame delivers the end value, so this fires once per run and
						// re-enables animation.
						if (params.height == end) {
							animEnd = true;
							if (end == 0) {
								view.setVisibility(View.GONE);
							}
						}
					}
				});

		valueAnim.setDuration(animTime);
		valueAnim.setInterpolator(new DecelerateInterpolator());
		valueAnim.start();
	}

	private int getTargetHeight(View view) {
		// The view is measured with its parent's width as the limit, or with no width limit when
		// it has no parent view yet.
		int widthSpec = view.getParent() instanceof View
				? View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredWidth(),
						View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// An unspecified height spec yields the full content height, whatever height the view
		// currently has.
		view.measure(widthSpec,
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}
}
