/*
 * Supplies the pages of both banner views from a list of image URLs. A non-empty list yields 10000
 * virtual pages, and each page reduces its position modulo the list size to pick an image, so the
 * carousel appears to loop. Each page inflates an item layout, loads its image through Picasso
 * with a placeholder, and reports taps to the registered listener with the image index.
 */
package com.prirator.suitcase.business.mainpage.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prirator.suitcase.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageBannerAdapter extends PagerAdapter {

    private ArrayList<String> imageUrls;
    private Context context;
    private ImageBannerAdapter.OnImageClickListener listener;

    public interface OnImageClickListener {
        void onItemClick(int position);
    }

    public ImageBannerAdapter(Context context, ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
        this.context = context;
    }

    public void setOnItemClickListener(ImageBannerAdapter.OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // This count is fixed for any non-empty list; Banner also uses this BannerView constant.
        // An empty list has no pages.
        return imageUrls.isEmpty() ? 0 : BannerView.VIEWPAGER_BORDER;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match test.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.banner_viewpager_item, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.ivBannerItemImage);
        // For example, page 5005 with 3 images loads image 2.
        int recityPosition = position % imageUrls.size();
        if (recityPosition < 0) {
            recityPosition += imageUrls.size();
        }

        String iamgePath = imageUrls.get(recityPosition);

        // 相对路径补全为完整地址
        if (!iamgePath.contains("http:") && !iamgePath.contains("https:")) {
            // A path containing neither "http:" nor "https:" anywhere is treated as relative and
            // gets the fixed host prefixed.
            iamgePath = "http://api.tourapp.example" + iamgePath;
        }

        Picasso.with(context).load(iamgePath).placeholder(R.drawable.tc_viewspot_list_default).into(imageView);
        // The tag carries the image index to the click handler, which has no other access to the
        // position.
        imageView.setTag(recityPosition);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // Both banner classes register a listener right after creating the adapter, and
                // this call relies on it.
                listener.onItemClick(position);
            }
        });
        container.addView(layout, 0);
        // Returning the page view as the page key matches the identity test in isViewFromObject.
        return layout;
    }
}
