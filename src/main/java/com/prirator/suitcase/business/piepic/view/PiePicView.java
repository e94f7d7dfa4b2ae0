package com.prirator.suitcase.business.piepic.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Pie chart that can be turned with the finger. When it stops, it turns on until the middle of
 * the slice at its pointer (straight down) faces the pointer; that slice is drawn pulled out and
 * the listener is told. At first slice 0 is brought to the pointer.
 */
public class PiePicView extends View {

    /** Angle of the pointer: 90 degrees is straight down. */
    private static final float POINTER_ANGLE = 90f;
    private static final long TURN_MS = 400;

    private final ArrayList<Integer> colors;
    private final float[] sweeps;
    private final double total;
    private final ArrayList<Double> values;
    private final int padX, padY, viewWidth, viewHeight, radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PiePicStateListener listener;
    /** Where slice 0 starts, in degrees clockwise from 3 o'clock. */
    private float startAngle;
    private int partIndex;
    private float lastTouchAngle;
    private boolean turned;
    private ValueAnimator animator;

    /**
     * @param colors one color per slice
     * @param values the slice values, in the same order
     * @param padX how far the chosen slice is pulled out horizontally (at most)
     * @param padY how far the chosen slice is pulled out vertically (at most)
     * @param width width of the view
     * @param height height of the view
     * @param radius radius of the pie
     */
    public PiePicView(ArrayList<Integer> colors, ArrayList<Double> values, int padX, int padY,
            int width, int height, int radius, Context context) {
        super(context);
        this.colors = colors;
        this.values = values;
        this.padX = padX;
        this.padY = padY;
        this.viewWidth = width;
        this.viewHeight = height;
        this.radius = radius;
        double sum = 0;
        for (Double v : values) {
            sum += v;
        }
        total = sum;
        sweeps = new float[values.size()];
        for (int i = 0; i < sweeps.length; i++) {
            sweeps[i] = total > 0 ? (float) (360 * values.get(i) / total) : 360f / sweeps.length;
        }
        // slice 0 starts centred on the pointer
        startAngle = POINTER_ANGLE - (sweeps.length > 0 ? sweeps[0] / 2 : 0);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinishRotate();
                }
            }
        });
    }

    public void setPiePicStateListener(PiePicStateListener listener) {
        this.listener = listener;
    }

    /** Index of the slice at the pointer. */
    public int getPartIndex() {
        return partIndex;
    }

    /** Share of the slice at the pointer, in percent with one decimal, e.g. "35.2". */
    public String getCurrentPercent() {
        if (total <= 0) {
            return "0.0";
        }
        return new BigDecimal(values.get(partIndex) * 100 / total).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = viewWidth / 2f;
        float cy = viewHeight / 2f;
        float angle = startAngle;
        for (int i = 0; i < sweeps.length; i++) {
            float dx = 0, dy = 0;
            if (i == partIndex && sweeps.length > 1) {
                double middle = Math.toRadians(angle + sweeps[i] / 2);
                dx = (float) (padX * Math.cos(middle));
                dy = (float) (padY * Math.sin(middle));
            }
            oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            paint.setColor(colors.get(i));
            canvas.drawArc(oval, angle, sweeps[i], true, paint);
            angle += sweeps[i];
        }
    }

    private float touchAngle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY() - viewHeight / 2f, event.getX() - viewWidth / 2f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                lastTouchAngle = touchAngle(event);
                turned = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float now = touchAngle(event);
                float delta = now - lastTouchAngle;
                // keep the step short across the -180/180 seam
                if (delta > 180) {
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }
                if (Math.abs(delta) > 1) {
                    turned = true;
                }
                startAngle += delta;
                lastTouchAngle = now;
                partIndex = indexAt(POINTER_ANGLE);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // a tap selects the slice under the finger
                partIndex = indexAt(turned ? POINTER_ANGLE : touchAngle(event));
                turnToPointer();
                return true;
            case MotionEvent.ACTION_CANCEL:
                turnToPointer();
                return true;
            default:
                return true;
        }
    }

    /** The slice covering the given angle. */
    private int indexAt(float angle) {
        float offset = ((angle - startAngle) % 360 + 360) % 360;
        float end = 0;
        for (int i = 0; i < sweeps.length; i++) {
            end += sweeps[i];
            if (offset < end) {
                return i;
            }
        }
        return Math.max(0, sweeps.length - 1);
    }

    /** Turns the pie the short way until the chosen slice's middle faces the pointer. */
    private void turnToPointer() {
        float before = 0;
        for (int i = 0; i < partIndex; i++) {
            before += sweeps[i];
        }
        float middle = startAngle + before + sweeps[partIndex] / 2;
        float delta = ((POINTER_ANGLE - middle) % 360 + 540) % 360 - 180;
        final float from = startAngle;
        animator = ValueAnimator.ofFloat(0, delta);
        animator.setDuration(TURN_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = from + (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onFinishRotate();
                }
            }
        });
        animator.start();
    }
}
