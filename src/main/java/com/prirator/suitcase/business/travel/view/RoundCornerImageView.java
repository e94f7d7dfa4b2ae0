/*
 * Image view that clips its content to a rounded rectangle covering its full bounds before the
 * normal image drawing runs.
 */
package com.prirator.suitcase.business.travel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {

    public RoundCornerImageView(Context context) {
        super(context);
    }
    
    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	// A new path is built on each draw, so the clip follows the current size after any resize.
    	Path path = new Path();
    	int w = this.getWidth();
    	int h = this.getHeight();
    	// The radius is in canvas units, i.e. pixels, not density-independent units.
    	int radius = 5;
    	path.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    	// Clipping must come before super.onDraw; clipping afterwards would leave the image's
    	// corners square.
    	canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
