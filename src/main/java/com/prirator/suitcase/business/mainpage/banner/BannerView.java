/*
 * Shows the same kind of paged image carousel with indicator dots, but drives auto scrolling from
 * a java.util.Timer instead of delayed Handler messages. Each one-shot TimerTask runs on the
 * timer's background thread and only posts MSG_UPDATE_IMAGE to BannerHandler. The handler advances
 * the pager on its own thread and schedules the next task. Dragging cancels the pending task and
 * settling schedules a new one. Detaching from the window cancels the timer and pending messages,
 * and reattaching builds a new Timer and resumes if startAutoScroll was ever called. setImageUrls
 * must come before startAutoScroll, which throws otherwise.
 */
package com.prirator.suitcase.business.mainpage.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.suitcase.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends LinearLayout implements ViewPager.OnPageChangeListener, ImageBannerAdapter.OnImageClickListener {

    /**
     * Virtual page count of the adapter and the range the start page is chosen from.
     */
    public static final int VIEWPAGER_BORDER = 10000;
    /**
     * The only message kind BannerHandler acts on.
     */
    private static final int MSG_UPDATE_IMAGE = 1;
    private ViewPager vpViewPager;
    private LinearLayout llBannerPointList;
    private ArrayList<String> imageUrls;
    /**
     * One dot per image in image order; changePointerColor indexes it by image index.
     */
    public ArrayList<View> pointViews = new ArrayList<>();
    /**
     * A single LayoutParams instance shared by every dot view.
     */
    private LayoutParams pointParams;
    private OnBannerItemClickListener itemClickListener;
    private int pointCurrentBackground;
    private int pointNormalBackground;
    private ImageBannerAdapter imageBannerAdapter;
    /**
     * Replaced after each detach, since a cancelled Timer rejects further schedule calls with
     * IllegalStateException.
     */
    private Timer timer;
    /**
     * The one pending one-shot task; createTimerTask builds a new instance each time one is
     * scheduled.
     */
    private TimerTask timerTask;
    private BannerHandler handler;
    /**
     * Set by startAutoScroll and never cleared, so every reattach resumes scrolling once it has
     * been started.
     */
    private boolean autoScrollStarted = false;
    /**
     * True from onDetachedFromWindow until the next onAttachedToWindow; startAutoScroll and
     * handler ticks do nothing while it is set.
     */
    private boolean detached = false;

    /**
     * Delay in milliseconds before each scheduled tick; 3000 unless setAutoScrollTimeSlot changes
     * it.
     */
    private long AUTO_UPDATE_DELAY = 3000;
    /**
     * Pager page of the shown page, not an image index; read and advanced by BannerHandler.
     */
    int currentPosition = 0;
    /**
     * Set when a drag starts and cleared when the pager settles; a tick arriving while it is true
     * is dropped without rescheduling.
     */
    boolean isDragging = false;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        initView();
    }

    private void initAttrs(AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, every lookup falls back to its
        // default.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.BannerView);
        initPointView(ta);
        ta.recycle(); //初始化xml属性之后记得回收，方便重用
    }

    private void initPointView(TypedArray ta) {
        pointCurrentBackground = ta.getResourceId(R.styleable.BannerView_point_view_current_background, R.drawable.banner_current_view);
        pointNormalBackground = ta.getResourceId(R.styleable.BannerView_point_view_normal_background, R.drawable.banner_normal_view);
        // The 10 by 10 size is only a starting value that the lookups below overwrite.
        pointParams = new LayoutParams(10, 10);
        // Height reads the width attribute and width the height attribute, the reverse of Banner.
        // Fallbacks are in pixels.
        pointParams.height = (int) ta.getDimension(R.styleable.BannerView_point_view_width, 14);
        pointParams.width = (int) ta.getDimension(R.styleable.BannerView_point_view_height, 14);
        pointParams.rightMargin = (int) ta.getDimension(R.styleable.BannerView_point_view_margin_right, 6);
        pointParams.leftMargin = (int) ta.getDimension(R.styleable.BannerView_point_view_margin_left, 6);
        pointParams.bottomMargin = (int) ta.getDimension(R.styleable.BannerView_point_view_margin_bottom, 10);
    }

    private void initView() {
        // Inflating with this as root attaches the layout and returns the BannerView itself, so
        // the lookups search its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.banner_viewpager, this);
        vpViewPager = (ViewPager) view.findViewById(R.id.vpBannerViewPager);
        llBannerPointList = (LinearLayout) view.findViewById(R.id.llBannerPointListView);
        vpViewPager.setOnPageChangeListener(this);

        // Bound to the constructing thread's looper, so ticks posted from the timer thread are
        // handled there.
        handler = new BannerHandler(new WeakReference<BannerView>(this));
        // The true argument makes the timer's thread a daemon thread.
        timer = new Timer(true);
        // A task exists from the start, so the first timerTask.cancel() in startAutoScroll or on a
        // drag has an object to cancel.
        createTimerTask();

        ViewPagerScroller scroller = new ViewPagerScroller(getContext());
        // Animated page changes use a 500 scroll duration, shorter than Banner's 1500.
        scroller.setScrollDuration(500);
        scroller.initViewPagerScroll(vpViewPager);
    }

    /**
     * 设置Banner轮播的图片
     * 参数一般是集合，不能传错了
     * @param imageUrls
     */
    public void setImageUrls(List<String> imageUrls) {
        // The list is always copied, so later changes to the caller's list do not reach the
        // adapter; a null list throws a NullPointerException.
        this.imageUrls = new ArrayList<>(imageUrls);
        setData();
    }

    /**
     * 自动轮播时间设置
     * @param delayMillis： 自动轮播速度，ms为单位
     */
    public void setAutoScrollTimeSlot(long delayMillis) {
        // The delay belongs to this BannerView only and takes effect at the next scheduling.
        AUTO_UPDATE_DELAY = delayMillis;
    }

    /**
     * 是否隐藏底部button，默认是显示
     * @param isHide
     */
    public void hidePointView(boolean isHide) {
        // Only hides the dots; passing false leaves the current visibility unchanged.
        if (isHide) llBannerPointList.setVisibility(GONE);
    }

    /**
     * 开启轮播
     */
    public void startAutoScroll() {
        if (imageUrls == null) {
            throw new RuntimeException("Please setImageUrls before Call this field !");
        }
       // A TimerTask can be scheduled only once, so a fresh task is built on every call.
       autoScrollStarted = true;
       // While detached only the flag is recorded, and onAttachedToWindow schedules the first
       // task.
       if (detached) return;
       // Cancelling the pending task first keeps repeated calls from stacking up ticks.
       timerTask.cancel();
       createTimerTask();
       // One-shot schedule; the next one comes from BannerHandler after this tick is handled.
       timer.schedule(timerTask, AUTO_UPDATE_DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach after construction skips this because detached starts false and the
        // constructor's timer is still usable.
        if (detached) {
            detached = false;
            timer = new Timer(true);
            if (autoScrollStarted) {
                createTimerTask();
                timer.schedule(timerTask, AUTO_UPDATE_DELAY);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        // Timer.cancel discards any scheduled task and ends the timer thread, and removing queued
        // messages drops a tick that was already posted.
        timer.cancel();
        handler.removeMessages(MSG_UPDATE_IMAGE);
    }

    /**
     * 设置点击事件回调监听
     * @param listener：监听对象
     */
    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置填充数据
     */
    private void setData() {
        // 绘制底部圆点
        pointViews.clear();
        // Clearing both first keeps the dots matched to the new images on repeated setImageUrls
        // calls.
        llBannerPointList.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            View view = new View(getContext());
            view.setLayoutParams(pointParams);
            view.setBackgroundResource(pointNormalBackground);
            pointViews.add(view);
            llBannerPointList.addView(view);
        }

        // 设置适配器
        imageBannerAdapter = new ImageBannerAdapter(getContext(), imageUrls);
        // currentPosition is not set here, unlike Banner; it changes only in onPageSelected and in
        // the handler.
        vpViewPager.setAdapter(imageBannerAdapter);
        imageBannerAdapter.setOnItemClickListener(this);

        // 设置当前在ViewPager中的位置
        vpViewPager.setCurrentItem(initCurrentItem());
    }

    /**
     * 初始化的时候viewpager的位置
     * @return
     */
    private int initCurrentItem() {
        // Same start rule as Banner: with 4 images, 5000 % 4 is 0, so 5000 itself is returned. An
        // empty list returns the middle page.
        if (imageUrls.isEmpty()) return VIEWPAGER_BORDER/2;
        for (int i = VIEWPAGER_BORDER/2; i < imageUrls.size() + VIEWPAGER_BORDER; i++) {
            if (i % imageUrls.size() == 0) return i;
        }
        return VIEWPAGER_BORDER/2;
    }

    /**
     * 页面选中时的回调
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // A swipe updates currentPosition, so the next tick steps on from the page the user chose.
        currentPosition = position;
        changePointerColor(currentPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                // Cancels the pending tick, and isDragging makes the handler drop any tick that
                // was already posted.
                isDragging = true;
                timerTask.cancel();
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                // Schedules a fresh task once the pager starts settling, so the full delay
                // restarts after every drag.
                isDragging = false;
                createTimerTask();
                timer.schedule(timerTask, AUTO_UPDATE_DELAY);
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                // Idle needs no action here.
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 点击回调，开启接口
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        if (itemClickListener != null) {
            // position is the image index from the adapter's tag, not the pager page.
            itemClickListener.onBannerItemClick(position);
        }
    }

    /**
     * 初始化TimerTask
     */
    private void createTimerTask() {
        if (timerTask != null) {
            timerTask = null;
        }
        // The old task is not cancelled here; startAutoScroll and the handler cancel it before
        // calling.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, so it only posts a message and leaves view changes to
                // the handler's thread.
                handler.sendEmptyMessage(MSG_UPDATE_IMAGE);
            }
        };
    }

    /**
     * 改变底部点的颜色
     * @param position
     */
    private void changePointerColor(int position) {
        // Maps a pager page to an image index, e.g. page 5006 with 4 images gives 2.
        int pointsPosition = position % imageUrls.size();
        if (pointsPosition < 0) {
            pointsPosition += imageUrls.size();
        }
        // All dots are reset before one is highlighted.
        for (int i = 0; i < pointViews.size(); i++) {
            pointViews.get(i).setBackgroundResource(pointNormalBackground);
        }
        pointViews.get(pointsPosition).setBackgroundResource(pointCurrentBackground);
    }

    /**
     * 轮播图片的Handler
     * 图片滚动之后的操作，改变图片数字，在ViewPager中的位置
     */
    private static class BannerHandler extends Handler {
        private WeakReference<BannerView> weakReference;
        public BannerHandler(WeakReference<BannerView> weakReference) {
            this.weakReference = weakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected BannerView leaves nothing to update, so the message is ignored.
            BannerView bannerView = weakReference.get();
            if (bannerView == null) {
                return;
            }
            // Drops any queued duplicate so only this tick advances the pager.
            if (hasMessages(MSG_UPDATE_IMAGE)) {
                removeMessages(MSG_UPDATE_IMAGE);
            }
            if (msg.what == MSG_UPDATE_IMAGE) {
                // A tick during a drag or after detach is ignored; the chain restarts from
                // settling or from reattaching.
                if (bannerView.isDragging || bannerView.detached) {
                    return;
                }
                // Advances one page; the pager's onPageSelected callback then updates the dots.
                ++bannerView.currentPosition;
                bannerView.vpViewPager.setCurrentItem(bannerView.currentPosition);
                // Cancelling the task that just fired has no effect on it, and replacing it keeps
                // exactly one task pending.
                bannerView.timerTask.cancel();
                bannerView.createTimerTask();
                bannerView.timer.schedule(bannerView.timerTask, bannerView.AUTO_UPDATE_DELAY);
            }
        }
    }

    /**
     * 轮播图点击回调接口
     */
    public interface OnBannerItemClickListener {
        /**
         * Receives the image index of the tapped banner.
         */
        void onBannerItemClick(int position);
    }

}
