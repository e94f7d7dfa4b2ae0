/*
 * Adds a count badge to the shared title bar without touching its layout. The badge is an extra
 * child that onLayout places by hand against the second right button once the parent's own layout
 * is done. showMessagePoint and hideMessagePoint change only the badge's text and visibility.
 */
package com.prirator.suitcase.business.message.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.prirator.suitcase.business.general.views.PublicTitleBar;

/**
 * Title bar of the member centre: a PublicTitleBar whose second right button (messages) carries
 * a red point with the number of unread messages.
 */
public class MemberCenterTitleBar extends PublicTitleBar {

    /**
     * Created in code rather than from the bar's layout, so it is positioned only by onLayout
     * below.
     */
    private final TextView messagePoint;

    public MemberCenterTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        messagePoint = new TextView(context);
        messagePoint.setTextColor(Color.WHITE);
        messagePoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        messagePoint.setGravity(Gravity.CENTER);
        int pad = dp(3);
        messagePoint.setPadding(pad, 0, pad, 0);
        // With a 14dp minimum size and a 7dp corner radius, one digit gives a circle and a longer
        // count gives a pill.
        messagePoint.setMinWidth(dp(14));
        messagePoint.setMinHeight(dp(14));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(dp(7));
        messagePoint.setBackground(bg);
        // Hidden until showMessagePoint is called. While hidden, onLayout skips placing it.
        messagePoint.setVisibility(GONE);
        addView(messagePoint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Shows the point with the unread count (99+ above 99). */
    public void showMessagePoint(int num) {
        // Example: 120 shows as "99+", and 5 shows as "5".
        messagePoint.setText(num > 99 ? "99+" : String.valueOf(num));
        messagePoint.setVisibility(VISIBLE);
    }

    public void hideMessagePoint() {
        messagePoint.setVisibility(GONE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = getIv_right_second();
        if (anchor == null || messagePoint.getVisibility() == GONE) {
            return;
        }
        // the anchor's top right corner in this bar's coordinates
        int x = anchor.getRight();
        int y = anchor.getTop();
        // The anchor's right and top are relative to its own parent, so the offsets of each parent
        // up to this bar are added.
        for (View p = (View) anchor.getParent(); p != null && p != this; p = (View) p.getParent()) {
            x += p.getLeft();
            y += p.getTop();
        }
        int w = messagePoint.getMeasuredWidth();
        int h = messagePoint.getMeasuredHeight();
        // The badge is centred on the anchor's right edge but kept inside the bar's right edge.
        // Its top is one third of its height above the anchor, but never above 0. Example: anchor
        // corner at (300, 10) with a 28x28 badge gives l = min(286, width - 28) and t = 1.
        int l = Math.min(x - w / 2, getWidth() - w);
        int t = Math.max(y - h / 3, 0);
        messagePoint.layout(l, t, l + w, t + h);
    }
}
