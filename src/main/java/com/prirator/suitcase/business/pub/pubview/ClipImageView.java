/*
 * Lets the user place a picture under a fixed circular frame and cut out the square around it.
 * Layout places the frame and, once per new bitmap, fits the picture to cover it. Drags and
 * pinches then change a single matrix, which keepFrameCovered corrects after each change so no
 * part of the frame is left empty. clip() replays that matrix onto a bitmap the size of the frame,
 * and drawing dims everything outside the circle.
 */
package com.prirator.suitcase.business.pub.pubview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image the user moves and pinch-zooms under a circular frame; clip() returns the square picture
 * inside the frame.
 */
public class ClipImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /** Gap between the frame and the view's shorter side, in dp. */
    private static final int FRAME_MARGIN_DP = 20;

    /**
     * The one transform from picture to view coordinates, used both for drawing through
     * setImageMatrix and by clip().
     */
    private final Matrix matrix = new Matrix();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final RectF frame = new RectF();
    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;
    /**
     * Cleared when a new bitmap is set, so the next layout refits it; until then, later layouts
     * keep the user's placement.
     */
    private boolean fitted;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With MATRIX, ImageView draws using the matrix passed to setImageMatrix instead of its
        // own fitting.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
        maskPaint.setColor(0xAA000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitted = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float margin = FRAME_MARGIN_DP * getResources().getDisplayMetrics().density;
        // Example: a 1080x1920 view at density 3 gives a margin of 60, so size is 960 and the
        // frame spans (60, 480) to (1020, 1440).
        float size = Math.min(getWidth(), getHeight()) - 2 * margin;
        frame.set((getWidth() - size) / 2f, (getHeight() - size) / 2f,
                (getWidth() + size) / 2f, (getHeight() + size) / 2f);
        if (!fitted) {
            fitImage();
        }
    }

    /** Scales the picture so it just covers the frame, centred. */
    private void fitImage() {
        Drawable d = getDrawable();
        if (d == null || frame.width() <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Taking the larger ratio makes both sides at least the frame's. For example, a 960 frame
        // and a 1920x1280 picture give max(0.5, 0.75) = 0.75, so the picture becomes 1440x960,
        // centred on the frame's centre.
        float scale = Math.max(frame.width() / dw, frame.height() / dh);
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        setImageMatrix(matrix);
        fitted = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event goes to the scale detector first so it can track pinches; during a pinch it
        // calls onScale, which changes the matrix.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the drag goes on from the finger that stays, without a jump
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch running, so a drag step is not mixed
                // with pinch scaling. lastX and lastY are still updated below, so the next drag
                // starts from here without a jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                detector.getFocusX(), detector.getFocusY());
        keepFrameCovered();
        setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning false with no picture makes the detector ignore the pinch, so onScale never
        // runs.
        return getDrawable() != null;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /** Grows and shifts the picture so that it never leaves part of the frame empty. */
    private void keepFrameCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        // If the picture has become smaller than the frame on either side, it is grown about the
        // frame's centre by the larger missing ratio. It is then remapped so the shifts below use
        // the new bounds.
        if (rect.width() < frame.width() || rect.height() < frame.height()) {
            float grow = Math.max(frame.width() / rect.width(), frame.height() / rect.height());
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        float dx = 0, dy = 0;
        // Each axis is shifted at most once, because the picture is now at least as large as the
        // frame and only one edge can fall inside. For example, a left edge at 100 with the
        // frame's at 60 moves the picture 40 to the left.
        if (rect.left > frame.left) {
            dx = frame.left - rect.left;
        } else if (rect.right < frame.right) {
            dx = frame.right - rect.right;
        }
        if (rect.top > frame.top) {
            dy = frame.top - rect.top;
        } else if (rect.bottom < frame.bottom) {
            dy = frame.bottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maskPath.reset();
        // EVEN_ODD turns the circle inside the rectangle into a hole, so only the area outside the
        // frame is dimmed.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addCircle(frame.centerX(), frame.centerY(), frame.width() / 2f, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
        canvas.drawCircle(frame.centerX(), frame.centerY(), frame.width() / 2f, borderPaint);
    }

    /**
     * Returns the part of the picture inside the frame's square, as shown on screen.
     */
    public Bitmap clip() {
        // The bitmap has the frame's size in screen pixels, not the picture's own resolution, and
        // it includes the square's corners outside the circle.
        Bitmap bitmap = Bitmap.createBitmap((int) frame.width(), (int) frame.height(),
                Bitmap.Config.ARGB_8888);
        Drawable d = getDrawable();
        if (d != null) {
            Canvas canvas = new Canvas(bitmap);
            // Moving the frame's corner to the origin and then applying the view's matrix makes
            // the result match what sits inside the frame on screen.
            canvas.translate(-frame.left, -frame.top);
            canvas.concat(matrix);
            d.draw(canvas);
        }
        return bitmap;
    }
}
