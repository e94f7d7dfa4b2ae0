/*
 * Feeds a ViewPager with zoomable photo pages loaded by Picasso from a list of image URLs. The
 * constructor builds the padded list once, and the page count and page creation both read that
 * padded list rather than the input list. Each page's root view is also the key the pager tracks,
 * compares and later removes.
 */
package com.prirator.suitcase.business.viewspot.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prirator.suitcase.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class TCViewSpotImagesGalleryAdapter extends PagerAdapter{

	private Context context;

	private ArrayList<String> imagesUrl;
    /**运行无限循环添加首尾**/
    private ArrayList<String> rebuildImagesUrl;

	public TCViewSpotImagesGalleryAdapter(Context context, ArrayList<String> imagesUrl){
		this.context = context;
		this.imagesUrl = imagesUrl;
        reBuildImagesUrl();
	}

   /**
    * With more than one URL, the last URL is put in front and the first URL at the end. For
    * example, [A, B, C] becomes [C, A, B, C, A] and getCount returns 5. With zero or one URL the
    * input list itself is used, so later changes to it show through.
    */
   private void reBuildImagesUrl (){
       if(imagesUrl.size() > 1){
           rebuildImagesUrl = new ArrayList<>();
           rebuildImagesUrl.add(imagesUrl.get(imagesUrl.size()-1));
           for(int i =0;i < imagesUrl.size();i++){
               rebuildImagesUrl.add(imagesUrl.get(i));
           }
           rebuildImagesUrl.add(imagesUrl.get(0));
       }else{
           rebuildImagesUrl = imagesUrl;
       }

    }
	@Override
	public int getCount(){
           return rebuildImagesUrl.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object){
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object){
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position){
		// Position indexes the padded list, so position 0 shows the last image whenever padding
		// was added. Images load as RGB_565 without reading or writing Picasso's memory cache.
		FrameLayout parent = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.tc_viewspot_image_gallery_item, null);
		PhotoView scaledImageView = (PhotoView) parent.findViewById(R.id.ScaledImageView);
		Picasso.with(context).load(rebuildImagesUrl.get(position)).config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
		.placeholder(R.drawable.note_imag_default).into(scaledImageView);
		// The inflated FrameLayout is both added and returned, which is why isViewFromObject can
		// compare by identity and destroyItem can cast the key back to a View.
		container.addView(parent,0);

		return parent;
	}

	@Override
	public void finishUpdate(ViewGroup container){

	}
}
