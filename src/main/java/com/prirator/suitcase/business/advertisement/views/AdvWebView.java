package com.prirator.suitcase.business.advertisement.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports each scroll step (horizontal and vertical change) to a callback.
 */
public class AdvWebView extends WebView {

    private OnScrollChangedCallback onScrollChangedCallback;

    public AdvWebView(Context context) {
        super(context);
    }

    public AdvWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScroll(l - oldl, t - oldt);
        }
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return onScrollChangedCallback;
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }

    /**
     * Receives the change of the scroll position: dx is positive when scrolled to the right, dy
     * when scrolled down.
     */
    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }
}
