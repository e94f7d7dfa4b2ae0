/*
 * Draws a ring-shaped progress indicator. setProgress clamps the value and asks for a redraw
 * through postInvalidate, which may be called from any thread. onDraw derives every size from the
 * view's current width, height and screen density.
 */
package com.prirator.suitcase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring-shaped progress bar: a faint full circle with an arc swept by the progress (0..100) and the
 * percentage drawn in the middle.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the progress, clamped to 0..100, and redraws. */
    public synchronized void setProgress(int progress) {
        // The clamp keeps the arc within one full turn; 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float ringWidth = 4 * density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring is inset by one stroke width from the smaller half-side so the stroke stays
        // inside the view. A 200x100 px view at density 2 gives cx 100, cy 50, ring width 8 and
        // radius 42.
        float radius = Math.min(cx, cy) - ringWidth;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(0x55FFFFFF);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(Color.WHITE);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at -90 degrees, the top, and sweeps clockwise; progress 25 gives
        // 360*25/100 = 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextSize(radius / 2);
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        canvas.drawText(text, cx - textWidth / 2, cy + paint.getTextSize() / 3, paint);
    }
}
