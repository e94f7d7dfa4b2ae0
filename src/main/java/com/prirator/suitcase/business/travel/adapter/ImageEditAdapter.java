/*
 * Pages gallery images in a ViewPager, inflating one image page per item and loading its URI with
 * Picasso at RGB_565 with the memory cache bypassed. Calling notifyDataSetChanged arms a countdown
 * equal to the item count. The next that many getItemPosition calls then answer POSITION_NONE,
 * which makes the pager rebuild its pages instead of keeping the old ones.
 */
package com.prirator.suitcase.business.travel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.common.util.StringUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 图片编辑activity, viewpager的adapter
 */
public class ImageEditAdapter extends PagerAdapter {
    private List<TravelGalleryItem> items;
    private Context context;
    /**
     * Number of getItemPosition calls still to answer POSITION_NONE; at zero the default answer is
     * used.
     */
    private int mChildCount = 0;

    public ImageEditAdapter(List<TravelGalleryItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * 获取图片集合的尺寸
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_imageview, null);
        ImageView img = (ImageView) v.findViewById(R.id.ivImg);
        // Items with no URI keep the layout's empty image.
        if (StringUtils.isNotNull(items.get(position).getImgUri())) {
            Picasso.with(context).load(items.get(position).getImgUri()).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565)
                    .into(img);
        }
        // isViewFromObject compares by identity, so the page view itself is the key that is handed
        // back to destroyItem.
        container.addView(v, 0);
        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
