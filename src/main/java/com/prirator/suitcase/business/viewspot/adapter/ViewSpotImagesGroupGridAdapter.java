/*
 * Fills a grid with thumbnail images for a list of URLs, loading each through Picasso with a
 * placeholder. getItem returns the raw URL and the item id is the position, while the grid itself
 * shows the smaller variant produced by getSmallUrl.
 */
package com.prirator.suitcase.business.viewspot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prirator.suitcase.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ViewSpotImagesGroupGridAdapter extends BaseAdapter{

	private Context context;

	private ArrayList<String> imagesUrl;

	public ViewSpotImagesGroupGridAdapter(Context context){
		this.context = context;
	}

	public ViewSpotImagesGroupGridAdapter(Context context, ArrayList<String> imagesUrl){
		this.context = context;
		this.imagesUrl = imagesUrl;
	}

	@Override
	public int getCount(){
		return imagesUrl.size();
	}

	@Override
	public Object getItem(int i){
		return imagesUrl.get(i);
	}

	@Override
	public long getItemId(int i){
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup){
		ViewHolder holder = null;
		// A new row is inflated once and its ImageView is cached in the tag; a recycled row only
		// starts a new load into the cached view.
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.tc_viewspot_images_gridview_item , null);
			holder.imageView = (ImageView)view.findViewById(R.id.ivTCViewSpotGridViewItem);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		Picasso.with(context).load(getSmallUrl(imagesUrl.get(i))).placeholder(R.drawable.tc_viewspot_list_default)
				.into(holder.imageView);
		return view;
	}

	/**
	 * Only URLs ending in .jpg are rewritten, e.g. photo.jpg becomes photo_300x225_00.jpg. Null or
	 * other endings pass through unchanged. String.replace acts on every occurrence, so an earlier
	 * .jpg inside the URL is rewritten as well.
	 */
	private String getSmallUrl(String url){
		if(url != null && url.endsWith(".jpg"))
			return url.replace(".jpg", "_300x225_00.jpg");
		else
			return url;
	}

	public static class ViewHolder{
		public ImageView imageView;

	}
}
