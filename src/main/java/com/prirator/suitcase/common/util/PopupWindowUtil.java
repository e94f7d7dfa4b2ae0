package com.prirator.suitcase.common.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * One shared popup for the app's small menus. Each caller configures it with its own content
 * and size before showing it; configuring again closes what is showing. A tap outside closes it.
 */
public class PopupWindowUtil {

    private static PopupWindowUtil instance;

    private PopupWindow popupWindow;

    private PopupWindowUtil() {
    }

    public static synchronized PopupWindowUtil getInstance() {
        if (instance == null) {
            instance = new PopupWindowUtil();
        }
        return instance;
    }

    /**
     * Builds the popup around contentView with the given size in pixels (or a LayoutParams
     * constant such as MATCH_PARENT).
     */
    public void configPopwindow(Context context, View contentView, int width, int height) {
        dismissPopuWindow();
        popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Closes the popup if it is showing.
     */
    public void dismissPopuWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
