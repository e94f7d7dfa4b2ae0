// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry here
// serves. Written from the app's own calls; only what the app uses.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A vertical layout holding a scrollable view (the refreshable view) with a progress header above
 * and a progress footer below it. Pulling down while the view is scrolled to its start, far
 * enough, starts a refresh: the header shows and the listener is told. The refresh lasts until
 * {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which pulls start a refresh.
     */
    public enum Mode {
        /**
         * None.
         */
        DISABLED,
        /**
         * Pulling down from the start of the view.
         */
        PULL_FROM_START
    }

    /**
     * Told when a pull starts a refresh.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Told, separately, of a refresh from the start (pull down) and from the end (load more).
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How far, in dp, the content must follow the finger before a release refreshes. */
    private static final int REFRESH_DISTANCE_DP = 60;

    private final T refreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final ProgressBar header;
    private final ProgressBar footer;
    private final int touchSlop;
    private final float refreshDistance;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density;

        header = newProgress(context);
        footer = newProgress(context);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0f));
        ((LinearLayout.LayoutParams) header.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        addView(refreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0f));
        ((LinearLayout.LayoutParams) footer.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
    }

    private static ProgressBar newProgress(Context context) {
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(View.GONE);
        return progress;
    }

    /**
     * Makes the view this layout holds.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * true when the view shows its very start, so a pull down can begin.
     */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * The frame around the refreshable view; subclasses add views over it (an empty view).
     */
    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
        this.onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener2 = listener;
        this.onRefreshListener = null;
    }

    protected boolean isRefreshingNow() {
        return refreshing;
    }

    /**
     * Ends the running refresh and hides its progress.
     */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
    }

    /**
     * Starts a refresh from the start: shows the header and tells the listener.
     */
    private void refreshFromStart() {
        refreshing = true;
        header.setVisibility(View.VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            onRefreshListener2.onPullDownToRefresh(this);
        }
    }

    /**
     * Starts a refresh from the end (loading more): shows the footer and tells an
     * {@link OnRefreshListener2}. Without one there is nothing to load and nothing starts.
     */
    protected void refreshFromEnd() {
        if (onRefreshListener2 == null) {
            return;
        }
        refreshing = true;
        footer.setVisibility(View.VISIBLE);
        onRefreshListener2.onPullUpToRefresh(this);
    }

    private boolean canPull() {
        return mode == Mode.PULL_FROM_START && !refreshing && isReadyForPullStart();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && event.getY() - downY > touchSlop && canPull()) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!pulling && event.getY() - downY > touchSlop && canPull()) {
                    pulling = true;
                }
                if (pulling) {
                    // The content follows the finger at half its speed.
                    refreshableViewWrapper.setTranslationY(Math.max(0f, event.getY() - downY) / 2f);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    boolean farEnough = event.getActionMasked() == MotionEvent.ACTION_UP
                            && refreshableViewWrapper.getTranslationY() >= refreshDistance;
                    refreshableViewWrapper.setTranslationY(0f);
                    pulling = false;
                    if (farEnough) {
                        refreshFromStart();
                    }
                    return true;
                }
                return false;
            default:
                return pulling;
        }
    }
}
