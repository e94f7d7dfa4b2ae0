/*
 * Shows local image files, given as file paths, each resized by Picasso to dimensions ImageUtil
 * computes for a 100 dp height. An empty entry clears the image, so a recycled view does not keep
 * its previous picture. Views are recycled through a holder stored in the view's tag.
 */
package com.prirator.suitcase.business.viewspot.adapter;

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

public class ViewSpotPhotoAdapter extends ArrayAdapter<String> {

	private Context mContext;
	private ViewHolder holder;
	private String item;
	public ViewSpotPhotoAdapter(Context context, List<String> objects) {
		super(context, 0, objects);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.viewspot_page_photo_item, null);
			holder = new ViewHolder();
			holder.viewspot_page_photo_item_img = (ImageView) convertView.findViewById(R.id.viewspot_page_photo_item_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		item = getItem(position);
		
		if(!StringUtils.isNull(item)){
			// The 100 dp target height is converted to pixels by DpPxUtil before ImageUtil is
			// asked for a display size. Its width and height feed resize below.
			ImageUtil.Display dimen = ImageUtil.getDimenAccordingHeight(getContext(),item, DpPxUtil.dip2px(getContext(), 100.0F), 0);
			String imageUrl="file://"+item;
			Picasso.with(mContext).load(imageUrl).resize(dimen.width,dimen.height).into(holder.viewspot_page_photo_item_img);
		}else{
			// The ImageView may come from a recycled row, so it is cleared rather than left
			// untouched.
			holder.viewspot_page_photo_item_img.setImageDrawable(null);
		}
			return convertView;
	}


	private class ViewHolder {
		ImageView viewspot_page_photo_item_img;
	}
}
