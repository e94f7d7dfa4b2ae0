/*
 * Forwards touches on a FrameLayout to a listener taken from the hosting Context. A press and a
 * release are reported directly. A move outside the view's bounds, widened by the system touch
 * slop, is reported as a cancel. Every constructor casts the Context to the listener interface, so
 * the view can only be created in a Context that implements it.
 */
package com.prirator.suitcase.business.translate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TouchView extends FrameLayout {

    private com.prirator.suitcase.business.translate.callback.OnTouchListener onTouch;


    public TouchView(Context context) {
        super(context);
        onTouch = (com.prirator.suitcase.business.translate.callback.OnTouchListener) context;
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onTouch = (com.prirator.suitcase.business.translate.callback.OnTouchListener) context;
    }

    public TouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onTouch = (com.prirator.suitcase.business.translate.callback.OnTouchListener) context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN :
                onTouch.onTouchDown();
                break;
            case MotionEvent.ACTION_UP :
                onTouch.onTouchUp();
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop widens the hit area on all four sides, and a cancel fires on every move
                // event outside it, not only the first one.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // moving out of the view (beyond the touch slop) cancels the touch
                if (!pointInTouchView(event.getX(), event.getY(), slop)){
                    onTouch.onTouchCancel();
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Coordinates are local to the view, and width and height come from the layout edges; with a
     * width of 100 and a slop of 8, x counts as inside for -8 <= x < 108.
     */
    private boolean pointInTouchView(float localX, float localY, float slop){
        return localX >= -slop && localY >= -slop && localX < ((getRight() - getLeft()) + slop)
                && localY < ((getBottom() - getTop()) + slop);
    }
}
