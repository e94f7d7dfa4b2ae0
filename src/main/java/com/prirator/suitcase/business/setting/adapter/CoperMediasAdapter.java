/*
 * Binds a list of media entries to grid cells, showing each entry's icon resource and name.
 * Inflated cells are reused through a holder stored in the view's tag, so child lookups happen
 * once per cell.
 */
package com.prirator.suitcase.business.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.setting.activity.CoperMediaActivity;

import java.util.List;

public class CoperMediasAdapter extends ArrayAdapter<CoperMediaActivity.MediaEntity> {

	/**
	 * holder and mediaE are shared fields overwritten on every getView call, so they only ever
	 * hold the cell bound last.
	 */
	ViewHolder holder;
	CoperMediaActivity.MediaEntity mediaE;
	
	public CoperMediasAdapter(Context context, List<CoperMediaActivity.MediaEntity> objects) {
		super(context, 0, objects);
	}
	
	
	private class ViewHolder {
		ImageView mediaIcon_IV;
		TextView mediaName_IV;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no recycled view, the layout is inflated and its two children are cached in a tag;
		// a recycled view skips inflation and findViewById entirely.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.copermedia_page_media_gridview_item, null);
			holder.mediaIcon_IV = (ImageView) convertView
					.findViewById(R.id.copermedia_page_mediaicon_IV);
			holder.mediaName_IV = (TextView) convertView
					.findViewById(R.id.copermedia_page_medianame_TV);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		mediaE= getItem(position);
		// icon_bpid is used as a drawable resource id.
		holder.mediaIcon_IV.setImageResource(mediaE.icon_bpid);
		holder.mediaName_IV.setText(mediaE.medianame);
		return convertView;
	}

}
