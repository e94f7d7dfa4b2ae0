/*
 * Supplies the cells of the category filter grid, each an icon above a label taken from a
 * MyAccountFilterView.MyAccountType. A recycled cell keeps its ViewHolder in the view tag, so each
 * cell is inflated and looked up only once, and later calls only rebind the image and text.
 */
package com.prirator.suitcase.business.myaccount.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.myaccount.activity.MyAccountFilterView;

import java.util.ArrayList;

public class MyAccountFilterTypesGVAdapter extends ArrayAdapter<MyAccountFilterView.MyAccountType>{

	ViewHolder holder ;
	
	MyAccountFilterView.MyAccountType type ;

	public MyAccountFilterTypesGVAdapter(Activity context,ArrayList<MyAccountFilterView.MyAccountType> list) {
		// The resource id 0 is never used, because getView inflates its own layout.
		super(context,0, list);
	}
	
	@Override 
    public View getView(int position, View convertView, ViewGroup parent){
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.account_page_items_gridview_item, null);
			holder.account_page_griditem_img = (ImageView) convertView.findViewById(R.id.account_page_item_img);
			holder.account_page_item_txt = (TextView) convertView.findViewById(R.id.account_page_item_txt);
			convertView.setTag(holder);
		}else
			holder = (ViewHolder) convertView.getTag();
		
		type = getItem(position);
		// img and txt are resource ids, so setText uses the int overload that loads a string
		// resource.
		holder.account_page_griditem_img.setImageResource(type.img);
		holder.account_page_item_txt.setText(type.txt);
		return convertView;
    }
	
	private class ViewHolder {
		ImageView account_page_griditem_img;
		TextView account_page_item_txt;
	}

}
