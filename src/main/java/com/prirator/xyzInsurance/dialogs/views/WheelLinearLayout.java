package com.prirator.xyzInsurance.dialogs.views;

import android.content.Context;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.prirator.xyzInsurance.utils.ViewUtils;
import com.nineoldandroids.view.ViewHelper;

/**
 * Row view of the wheel; scales itself down as it moves away from the center band.
 */
@SuppressWarnings("deprecation")
public class WheelLinearLayout extends LinearLayout {

	private Rect originalRect;

	public WheelLinearLayout(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Captured on the first layout only, so later scaling is measured against the unscaled
		// width; setPoportion must not run before this.
		if (originalRect == null) {
			originalRect = new Rect(l, t, r, b);
		}
		super.onLayout(changed, l, t, r, b);
	}


	public void setPoportion(float proportion) {

		// proportion 0 gives scale = 1 (full size); proportion 1 gives scale = 0.5. With scale = 0.5 the
		// margin is 20 dp in pixels, the row shifts right 10 dp and the width shrinks by 20 dp.
		float scale = 1 - proportion * 0.5F;

		float margin = (ViewUtils.dip2px(getContext(), 40) * (1 - scale));
		ViewHelper.setTranslationX(this, margin / 2);
		ViewHelper.setScaleY(this, scale);
		ViewHelper.setScaleX(this, 1 - margin / originalRect.width());
	}

}
