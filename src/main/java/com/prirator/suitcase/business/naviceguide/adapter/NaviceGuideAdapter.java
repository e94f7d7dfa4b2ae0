/*
 * Pages a ViewPager through a fixed list of views made by the caller; each page's key object is
 * the view itself, added to the container when the pager asks for it and removed when dropped.
 */
package com.prirator.suitcase.business.naviceguide.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 引导页适配器: one pre-built view per guide page.
 */
public class NaviceGuideAdapter extends PagerAdapter {

    private Context context;

    private ArrayList<View> viewList;

    public NaviceGuideAdapter(Context context, ArrayList<View> viewList) {
        this.context = context;
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
