/*
 * LinearLayout that can be pinned to a fixed rectangle. setRect lays the view out at those bounds,
 * and later layout passes that report a change reapply the stored rectangle.
 */
package com.prirator.suitcase.widget.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RectLinearLayout extends LinearLayout{

	private Rect rect=new Rect(0,0,0,0);
	public RectLinearLayout(Context context) {
		super(context);
	}

	public RectLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// While rect is still the initial empty 0,0,0,0, normal layout runs; otherwise children
		// are not laid out in this pass.
		if(changed && !rect.isEmpty()) {
			setRect(rect);
		}else {
			super.onLayout(changed, l, t, r, b);
		}
	}
	
	public void setRect(Rect rect) {
		this.rect=rect;
		layout(rect.left,rect.top,rect.right,rect.bottom);
	}
}
