package com.prirator.suitcase.business.travelbill.view.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;

/**
 * Ring chart of a bill's spending: one coloured arc per value, in order, around a faint inner
 * track line.
 */
public class PiePicView extends View {

    private static final int TRACK_COLOR = 0x33000000;

    private final ArrayList<Integer> colors;
    private final ArrayList<Double> values;
    private final int outerLineWidth, innerLineWidth, outerRadius, innerRadius;
    private final float startAngle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /**
     * @param outerLineWidth width of the coloured ring
     * @param innerLineWidth width of the inner track line
     * @param outerRadius outer radius of the coloured ring
     * @param innerRadius outer radius of the track, which is drawn just inside the ring
     * @param startAngle where the first arc starts, in degrees clockwise from 12 o'clock
     */
    public PiePicView(ArrayList<Integer> colors, ArrayList<Double> values, int outerLineWidth,
            int innerLineWidth, int outerRadius, int innerRadius, int startAngle, Context context) {
        super(context);
        this.colors = colors;
        this.values = values;
        this.outerLineWidth = outerLineWidth;
        this.innerLineWidth = innerLineWidth;
        this.outerRadius = outerRadius;
        this.innerRadius = innerRadius;
        this.startAngle = startAngle - 90;
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = 2 * Math.max(outerRadius, innerRadius);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        // faint track just inside the coloured ring
        float trackRadius = innerRadius - outerLineWidth - innerLineWidth / 2f;
        if (trackRadius > 0) {
            paint.setStrokeWidth(innerLineWidth);
            paint.setColor(TRACK_COLOR);
            canvas.drawCircle(cx, cy, trackRadius, paint);
        }

        double total = 0;
        for (Double v : values) {
            total += v;
        }
        if (total <= 0) {
            return;
        }
        float r = outerRadius - outerLineWidth / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStrokeWidth(outerLineWidth);
        float angle = startAngle;
        for (int i = 0; i < values.size(); i++) {
            float sweep = (float) (360 * values.get(i) / total);
            paint.setColor(colors.get(i));
            canvas.drawArc(oval, angle, sweep, false, paint);
            angle += sweep;
        }
    }
}
