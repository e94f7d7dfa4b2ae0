/*
 * Adapts a list of local file paths to image rows, loading each file with Picasso at a size
 * computed by `ImageUtil.getDimenAccordingHeight` for a 100dp height; an empty entry shows no
 * image.
 */
package com.prirator.suitcase.business.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.ImageUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HotelPhotoAdapter extends ArrayAdapter<String> {

	private Context mContext;

	/**
	 * Holds whichever row `getView` handled last; each call re-reads it from the row's tag.
	 */
	private ViewHolder holder;

	private String item;

	public HotelPhotoAdapter(Context context, List<String> items) {
		super(context, 0, items);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.viewspot_page_photo_item, null);
			holder = new ViewHolder();
			holder.viewspot_page_photo_item_img = (ImageView) convertView
					.findViewById(R.id.viewspot_page_photo_item_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		item = getItem(position);
		// The `else` branch clears the drawable so a recycled row does not keep its previous
		// photo.
		if (!StringUtils.isNull(item)) {
			
			ImageUtil.Display maxDisplay =  ImageUtil.getDimenAccordingHeight(this.getContext(), item, DpPxUtil.dip2px(this.getContext(), 100), 0);
			String imagePath = "file://" + item; 
			Picasso.with(mContext).load(imagePath)
			.resize(maxDisplay.width, maxDisplay.height).into(holder.viewspot_page_photo_item_img);
		} else {
			holder.viewspot_page_photo_item_img.setImageDrawable(null);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView viewspot_page_photo_item_img;
	}

}
