/*
 * Holds at most one pooled image view, attached only while the layout is within one screen height
 * of the visible area. refresh releases and removes the image once the layout goes farther out,
 * and obtains and loads one again when it comes back with no child. getImageView reuses a pooled
 * view whose parent is gone or is itself far off-screen, and constructs a new one, which registers
 * itself, when none qualifies. The static release drops the whole pool for a context class.
 */
package com.prirator.suitcase.business.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prirator.xyzInsurance.utils.ViewUtils;
import com.xyz.sdk.utils.StringUtils;

import java.util.Iterator;
import java.util.List;

public class MemoryManagerLayout extends FrameLayout {

    /**
     * The URL is applied only when refresh attaches a fresh image view, not when it changes while
     * an image is shown.
     */
    private String webImgUrl;

    //imageView显示方式使用别的
    private ImageView.ScaleType scaleType;

    public MemoryManagerLayout(Context context) {
        super(context);
    }

    public MemoryManagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebImgUrl(String webImgUrl) {
        this.webImgUrl = webImgUrl;
    }

    public MemoryManagerImageView getImageView() {
        List<MemoryManagerImageView> memoryManagerImageViews = MemoryManagerImageView.getCatchViews()
          .get(getContext().getClass()
            .getSimpleName());
        // The list is null when no image view has yet been created for this context class, and
        // getOutImageView then returns null.
        MemoryManagerImageView memoryManagerImageView = getOutImageView(memoryManagerImageViews);
        if (memoryManagerImageView == null) {
            memoryManagerImageView = new MemoryManagerImageView(getContext());
        } else {
            memoryManagerImageViews.remove(memoryManagerImageView);
        }
        // A reused view may still sit in its old off-screen parent; it must be detached before
        // addView, which would otherwise throw.
        removeParent(memoryManagerImageView);
        return memoryManagerImageView;
    }

    private MemoryManagerImageView getOutImageView(List<MemoryManagerImageView> memoryManagerImageViews) {
        if (memoryManagerImageViews == null) {
            return null;
        }
        MemoryManagerImageView ans = null;
        // The first pooled view whose parent is missing or far off-screen is released, dropped from
        // the pool and returned.
        for (Iterator<MemoryManagerImageView> iterator = memoryManagerImageViews.iterator(); iterator.hasNext(); ) {
            MemoryManagerImageView next = iterator.next();
            ViewParent parent = next.getParent();
            // A missing parent also fails the instanceof test, so unattached views are reused
            // first.
            if (!(parent instanceof ViewGroup) || isOut((View) parent)) {
                //释放内存
                next.releaMemory();
                iterator.remove();
                ans = next;
                break;
            }
        }
        return ans;
    }

    private void removeParent(View memoryManagerImageView) {
        // This empties the old parent of all its children, not only this view.
        ViewParent parent = memoryManagerImageView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeAllViews();
        }
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void refresh() {
        if (isOut()) {
            //在屏幕外
            if (getChildCount() > 0) {
                //需要置空删除
                ((MemoryManagerImageView) getChildAt(0)).releaMemory();
                // The child's bitmap is recycled before removal, while its drawable can still be
                // reached.
                removeAllViews();
            }
        } else {
            //屏幕内
            if (getChildCount() == 0) {
                //需要添加实体化图片
                MemoryManagerImageView imageView = getImageView();
                if (!StringUtils.isNull(webImgUrl)) {
                    imageView.loadImageByWebUrl(webImgUrl);
                }
                if (scaleType != null) {
                    imageView.setScaleType(scaleType);
                }
                addView(imageView);
            }
        }
    }

    private boolean isOut() {
        return isOut(this);
    }

    private int[] points = new int[2];
    /**
     * The margin is one screen height, read once when the layout is created.
     */
    private final int OFFSET = ViewUtils.getScreenHeight();

    private boolean isOut(View view) {
        view.getLocationOnScreen(points);
        // Example: with a 1920px screen and a measured height of 300, a view counts as out when
        // its top is above -2220 or below 3840. The measured height used is this layout's, even
        // when the view being checked is another one.
        return points[1] < -getMeasuredHeight() - OFFSET || points[1] > ViewUtils.getScreenHeight() + OFFSET;
    }

    /**
     * Only the pool entry is dropped; views that are already attached stay where they are.
     */
    public static void release(Context context) {
        MemoryManagerImageView.getCatchViews()
          .remove(context.getClass()
            .getSimpleName());
    }

}
