/*
 * Shows a paged image carousel with a row of indicator dots below it, and advances it
 * automatically using delayed Handler messages. setImageUrls builds one dot per image and an
 * ImageBannerAdapter whose 10000 virtual pages map back to images by remainder. It then starts
 * near the middle of that range so the user can swipe either way. startAutoScroll arms
 * BannerViewHandler, which advances currentPosition and re-posts itself. Page callbacks keep
 * currentPosition and the dots in step, silence the loop while the user drags, and restart it when
 * the pager goes idle. changePointerColor reads imageUrls, so page callbacks assume setImageUrls
 * has run.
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

public class Banner extends LinearLayout implements ViewPager.OnPageChangeListener, ImageBannerAdapter.OnImageClickListener {

    /**
     * One dot view per image, in image order; changePointerColor indexes it by image index, so its
     * size has to match imageUrls.
     */
    public ArrayList<View> pointViews = new ArrayList<>();

    /**VIEWPAGER的无限循环*/
    public static final int VIEWPAGER_BORDER = 10000;
    /**当前在ViewPager中的位置*/
    private int currentPosition;

    private ViewPager vpViewPager;
    private ArrayList<String> imageUrls;
    private ImageBannerAdapter imageBannerAdapter;
    private LinearLayout llBannerPointList;
    /**
     * A single LayoutParams instance shared by every dot view, so changing it after setData
     * resizes all dots at once.
     */
    private LinearLayout.LayoutParams pointParams;
    /**
     * Drawable resource ids swapped onto the dots: current for the selected image's dot, normal
     * for all the others.
     */
    private int pointCurrentBackground;
    private int pointNormalBackground;
    private OnBannerItemClickListener itemClickListener;
    private BannerViewHandler handler; // 与主UI交互的handler
    /**
     * Copied from the handler's static default when the Banner is built, so later changes to that
     * static do not reach an existing Banner.
     */
    private long autoUpdateDelay = BannerViewHandler.AUTO_UPDATE_DELAY;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        initView();
    }

    /**
     * 获取xml里定义的属性，初始化Banner
     * @param attrs
     */
    private void initAttrs(AttributeSet attrs) {
        // With null attrs, as passed by the one-argument constructor, every lookup below falls
        // back to its default.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.BannerView);
        initPointView(ta);
        ta.recycle(); // 初始化xml属性之后记得回收
    }

    /**
     * 初始化底部"圆点"资源
     * @param ta
     */
    private void initPointView(TypedArray ta) {
        // Fallback sizes are raw pixels, since getDimension returns pixels.
        pointCurrentBackground = ta.getResourceId(R.styleable.BannerView_point_view_current_background, R.drawable.banner_current_view);
        pointNormalBackground = ta.getResourceId(R.styleable.BannerView_point_view_normal_background, R.drawable.banner_normal_view);
        // The 10 by 10 size is only a starting value; the attribute lookups below overwrite height
        // and width.
        pointParams = new LinearLayout.LayoutParams(10, 10);
        pointParams.height = (int) ta.getDimension(R.styleable.BannerView_point_view_height, 20);
        pointParams.width = (int) ta.getDimension(R.styleable.BannerView_point_view_width, 20);
        pointParams.rightMargin = (int) ta.getDimension(R.styleable.BannerView_point_view_margin_right, 6);
        pointParams.leftMargin = (int) ta.getDimension(R.styleable.BannerView_point_view_margin_left, 6);
        pointParams.bottomMargin = (int) ta.getDimension(R.styleable.BannerView_point_view_margin_bottom, 10);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Inflating with this as root attaches the layout to the Banner and returns the Banner
        // itself, so the lookups below search its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.banner_viewpager, this);
        vpViewPager = (ViewPager) view.findViewById(R.id.vpBannerViewPager);
        llBannerPointList = (LinearLayout) view.findViewById(R.id.llBannerPointListView);
        // Page callbacks drive dot highlighting and pause or resume auto scrolling.
        vpViewPager.setOnPageChangeListener(this);

        // A Handler built without a Looper binds to the constructing thread's looper, so banner
        // messages run on the thread that built the view.
        handler = new BannerViewHandler(new WeakReference<>(this));

        ViewPagerScroller scroller = new ViewPagerScroller(getContext());
        scroller.setScrollDuration(1500);
        // Installs the custom scroller so each animated page change takes the 1500 duration set
        // above.
        scroller.initViewPagerScroll(vpViewPager);
    }

    /**
     * 设置轮播图片的url，设置适配器
     */
    private void setData() {
        // 绘制底部圆点
        pointViews.clear();
        // Clearing both the list and the container first keeps the dots matched to the new images
        // when setImageUrls is called again.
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
        // A fresh adapter replaces any earlier one, and the listener is set right after so taps
        // reach onItemClick.
        vpViewPager.setAdapter(imageBannerAdapter);
        imageBannerAdapter.setOnItemClickListener(this);

        // 设置当前在ViewPager中的位置
        currentPosition = initCurrentItemPosition();
        // Storing the start page in currentPosition lets the first auto step move to the next
        // page, e.g. from 5001 to 5002 with 3 images.
        vpViewPager.setCurrentItem(currentPosition);
    }

    /**
     * 初始化Banner在ViewPager中的位置
     * @return
     */
    private int initCurrentItemPosition() {
        // Picks the first page at or after the middle that maps to image 0, leaving room to swipe
        // both ways. With 3 images, 5000 % 3 is 2, so 5001 is returned. An empty list returns
        // the middle page.
        if (imageUrls.isEmpty()) return VIEWPAGER_BORDER/2;
        for (int i = VIEWPAGER_BORDER/2; i < imageUrls.size() + VIEWPAGER_BORDER; i++) {
            if (i % imageUrls.size() == 0) return i;
        }
        return VIEWPAGER_BORDER/2;
    }

    /**
     * 开启 Banner 自动滚动，建议在设置setImageUrls 后再调用
     */
    public void startAutoScroll() {
        // This only arms the loop: the handler answers MSG_BREAK_SILENT by posting
        // MSG_UPDATE_IMAGE after another delay, so with the default 2500 the first change comes
        // about 5000 ms after this call.
        handler.sendEmptyMessageDelayed(BannerViewHandler.MSG_BREAK_SILENT, autoUpdateDelay);
    }

    /**
     * 设置Banner轮播的图片
     * 参数一般是集合，不能传错了
     * @param imageUrls
     */
    public void setImageUrls(List<String> imageUrls) {
        // An ArrayList is kept by reference, not copied; any other List is copied.
        this.imageUrls = imageUrls instanceof ArrayList
                ? (ArrayList<String>) imageUrls : new ArrayList<>(imageUrls);
        // Passing null fails in the ArrayList copy constructor with a NullPointerException before
        // setData runs.
        setData();
    }
    /**
     * 设置自动轮播时间
     * @param delayMillis：时间间隔(单位毫秒)
     */
    public void setAutoScrollTimeSlot(long delayMillis) {
        // The delay belongs to this Banner only. The value is in
        // milliseconds.
        autoUpdateDelay = (delayMillis);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentPosition tracks pager pages, not image indexes, so auto steps continue from the
        // page actually shown after a swipe.
        currentPosition = position;
        changePointerColor(currentPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                // Sent at once; handleMessage drops any queued MSG_UPDATE_IMAGE before acting, so
                // auto scrolling stops while the finger is down.
                handler.sendEmptyMessage(BannerViewHandler.MSG_KEEP_SILENT); // 保持静默状态
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                // Idle also follows automatic page changes; a second queued update is removed when
                // the next message is handled, so one chain continues.
                handler.sendEmptyMessageDelayed(BannerViewHandler.MSG_UPDATE_IMAGE, autoUpdateDelay); // 重新开始轮播
                break;
            // Settling needs no action; the loop resumes once the pager is idle.
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        if (itemClickListener != null) {
            // position is the image index the adapter stored in the tapped view's tag, not the
            // pager page.
            itemClickListener.onBannerItemClick(position);
        }
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 改变底部点的颜色
     * @param position
     */
    private void changePointerColor(int position) {
        // Maps a pager page to an image index, e.g. page 5003 with 3 images gives 2; the
        // correction below only matters for a negative page.
        int pointsPosition = position % imageUrls.size();
        if (pointsPosition < 0) {
            pointsPosition += imageUrls.size();
        }
        // Every dot is reset first, so exactly one dot shows the current background afterwards.
        for (int i = 0; i < pointViews.size(); i++) {
            pointViews.get(i).setBackgroundResource(pointNormalBackground);
        }
        pointViews.get(pointsPosition).setBackgroundResource(pointCurrentBackground);
    }

    /**
     * 自动轮播的Handler，用于与主线程交互
     */
    private static class BannerViewHandler extends Handler {
        /**自动轮播的时间间隔*/
        public static long AUTO_UPDATE_DELAY = 2500; // 默认轮播时间间隔
        /**自动轮播启用*/
        public static final int MSG_BREAK_SILENT = 3;
        /**自动轮播停止*/
        public static final int MSG_KEEP_SILENT = 2;
        /**切换图片*/
        public static final int MSG_UPDATE_IMAGE = 1;
        /**对象所引用的Banner对象*/
        private WeakReference<Banner> mWeakReference;

        public BannerViewHandler(WeakReference<Banner> weakReference) {
            mWeakReference = weakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference lets the Banner be collected while messages are still queued;
            // such messages are then ignored.
            Banner banner = mWeakReference.get();
            if (banner == null) {
                return;
            }

            // This removal runs for every message kind, which is how MSG_KEEP_SILENT cancels a
            // pending switch.
            if (banner.handler.hasMessages(BannerViewHandler.MSG_UPDATE_IMAGE)) {
                banner.handler.removeMessages(BannerViewHandler.MSG_UPDATE_IMAGE); //每次进来的时候都先删除原来的消息，保证队列里面最多只有一个消息
            }
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:      // 切换图片
                    // Moves one page forward; the pager's onPageSelected callback then updates the
                    // dots.
                    banner.currentPosition ++;
                    banner.vpViewPager.setCurrentItem(banner.currentPosition);
                    //准备下次播放
                    banner.handler.sendEmptyMessageDelayed(BannerViewHandler.MSG_UPDATE_IMAGE, banner.autoUpdateDelay);
                    break;
                case MSG_KEEP_SILENT:       // 保持静默状态
                    // Nothing else to do: the removal above already stopped the loop.
                    break;
                case MSG_BREAK_SILENT:      // 开始轮播信号
                    banner.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, banner.autoUpdateDelay);
                    break;
            }
        }
    }

    /**
     * 点击事件的回调接口
     */
    public interface OnBannerItemClickListener {
        /**
         * Receives the image index of the tapped banner, from 0 to the image count minus one.
         */
        void onBannerItemClick(int position);
    }
}
