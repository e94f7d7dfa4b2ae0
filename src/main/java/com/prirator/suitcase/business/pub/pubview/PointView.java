/*
 * Draws a horizontally centred row of small dots, one per page, with the dot at currentPoint
 * opaque white and the rest half-transparent. Both setters only store a value and redraw, and
 * onMeasure derives the size from the count.
 */
package com.prirator.suitcase.business.pub.pubview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator: a centred row of dots, the current one drawn solid white and the others
 * translucent.
 */
public class PointView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pointNum;
    private int currentPoint;

    public PointView(Context context) {
        super(context);
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getPointNum() {
        return pointNum;
    }

    public void setPointNum(int pointNum) {
        // The measured width follows the count, so only a new count needs a layout pass.
        if (this.pointNum != pointNum) {
            requestLayout();
        }
        this.pointNum = pointNum;
        invalidate();
    }

    public void setCurrentPoint(int currentPoint) {
        this.currentPoint = currentPoint;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Each dot takes 12 dp, so five dots at density 2 ask for 120 by 24 pixels, which
        // resolveSize may shrink to fit the parent's limits.
        int width = (int) (pointNum * 12 * density);
        int height = (int) (12 * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pointNum <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 12 * density;
        // Dots are one gap apart centre to centre, so the row spans gap times (count − 1); with
        // width 120, gap 24 and five dots, the first centre is at 12.
        float startX = (getWidth() - gap * (pointNum - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < pointNum; i++) {
            // A currentPoint outside 0 to count − 1 leaves every dot translucent.
            paint.setColor(i == currentPoint ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(startX + i * gap, cy, radius, paint);
        }
    }
}
