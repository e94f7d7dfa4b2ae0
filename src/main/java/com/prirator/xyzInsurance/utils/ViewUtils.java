package com.prirator.xyzInsurance.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Screen metrics, unit conversion and small view adjustments shared by the insurance pages and
 * the travel app. The no-argument screen sizes read the system display metrics.
 */
public class ViewUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return the status bar height in pixels, or 0 when the system does not declare one
     */
    public static int getStatusHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Sets the view's layout size in pixels; a null width or height leaves that side as it is.
     */
    public static void setLayoutWH(Integer width, Integer height, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width != null) {
            params.width = width;
        }
        if (height != null) {
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * Puts the drawable on one side of the text: 0 left, 1 top, 2 right, 3 bottom. The other sides
     * are cleared.
     */
    public static void setTextViewDrawable(TextView textView, int resId, int position) {
        Drawable drawable = textView.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(position == 0 ? drawable : null, position == 1 ? drawable : null,
                position == 2 ? drawable : null, position == 3 ? drawable : null);
    }

    /**
     * Scales the bitmap to the screen width times ratio, keeping its aspect ratio.
     *
     * @param recycleSource when true the source is recycled once a new bitmap has been made
     * @return the scaled bitmap, or the source itself when it already has that width
     */
    public static Bitmap getScreenWidthBitMap(Activity activity, Bitmap source, float ratio, boolean recycleSource) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int width = (int) (dm.widthPixels * ratio);
        if (width <= 0 || source.getWidth() == width) {
            return source;
        }
        int height = Math.max(1, Math.round((float) source.getHeight() * width / source.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        if (recycleSource && scaled != source) {
            source.recycle();
        }
        return scaled;
    }
}
