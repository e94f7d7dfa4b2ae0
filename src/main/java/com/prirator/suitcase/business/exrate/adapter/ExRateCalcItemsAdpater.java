/*
 * Adapts the calculator keys to grid cells, each cell showing only its key's image resource.
 */
package com.prirator.suitcase.business.exrate.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.exrate.activity.ExRateActivity;

import java.util.ArrayList;

public class ExRateCalcItemsAdpater extends ArrayAdapter<ExRateActivity.Key>{
	
	public ExRateCalcItemsAdpater(Activity activity, 
			ArrayList<ExRateActivity.Key> keys) {
		super(activity, 0, keys);
	}
	
	ViewHolder holder;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates the cell layout once per new view and caches its ImageView in a holder stored
		// as the tag; a recycled view reuses that holder and only gets the new key's image.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).
					inflate(R.layout.account_page_calc_gridview_item, null);
			holder.exrate_page_griditem_img = (ImageView) convertView.
					findViewById(R.id.account_page_calc_item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExRateActivity.Key key = getItem(position);
		holder.exrate_page_griditem_img.setImageResource(key.img);
		return convertView;
	}
	
	private class ViewHolder{
		ImageView exrate_page_griditem_img;
	}
}
