/*
 * Registers every instance in a static pool keyed by the simple class name of its context;
 * MemoryManagerLayout draws reusable views from this pool. Images are loaded from a URL through
 * the Picasso proxy, and a request for the URL already loaded is skipped. The bitmap is recycled
 * when the view is detached or when releaMemory is called.
 */
package com.prirator.suitcase.business.mainpage.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.manager.picasso.PicassoProxy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MemoryManagerImageView extends ImageView {

    /**
     * Entries are removed only by MemoryManagerLayout.release; until then, the lists hold
     * references to the views.
     */
    private static HashMap<String, List<MemoryManagerImageView>> catchViews = new HashMap<>();

    public static HashMap<String, List<MemoryManagerImageView>> getCatchViews() {
        return catchViews;
    }

    public MemoryManagerImageView(Context context) {
        super(context);
        // The key is the context's simple class name, so views from any two contexts of the same
        // class share one list.
        String simpleName = getContext().getClass().getSimpleName();
        List<MemoryManagerImageView> memoryManagerImageView = catchViews.get(simpleName);
        if (memoryManagerImageView == null) {
            memoryManagerImageView = new LinkedList<>();
        }
        memoryManagerImageView.add(this);
        catchViews.put(simpleName, memoryManagerImageView);
        setBackgroundResource(R.drawable.note_imag_default);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaMemory();
    }

    public void releaMemory() {
        // Clearing the URL lets the next load of the same URL go through after a release.
        preWebUrl = null;
        // The cast requires the drawable to be a BitmapDrawable or null; any other drawable type
        // throws ClassCastException.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
        if (bitmapDrawable != null) {
            // The drawable is detached before recycling, so the view never draws a recycled
            // bitmap.
            setImageDrawable(null);
            bitmapDrawable.getBitmap()
              .recycle();
        }
    }

    private String preWebUrl;

    public void loadImageByWebUrl(String webUrl) {
        // A load starts when the URL differs from the last one or when either value is null. The
        // pending Picasso request for this view is cancelled first, so an older image cannot
        // arrive after the newer one.
        if (preWebUrl == null || webUrl == null || !preWebUrl.equals(webUrl)) {
            preWebUrl = webUrl;
            Picasso.with(getContext())
              .cancelRequest(this);
            PicassoProxy.loadImgToView(getContext(), webUrl, this, false);
        }
    }
}
