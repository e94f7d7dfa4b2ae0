/*
 * Turns each string into a dialog list row and gives it a rounded background chosen from its
 * position and the list size captured at construction. A one-item list gets the single-item shape.
 * Two items get a top and a bottom shape. Longer lists give the first row the top shape, the last
 * row the bottom shape and every other row the middle shape.
 */
package com.prirator.suitcase.business.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirator.suitcase.R;

import java.util.List;

public class SexDialogAdapter extends ArrayAdapter<String>{
	/**
	 * Holds the size of objects when the adapter was built; later changes to the list do not
	 * update it.
	 */
	int count;
	public SexDialogAdapter(Context context,int resource,List<String> objects) {
		super(context,resource,objects);
		count =objects.size();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.login_page_sex_dialog_listitem, null);
		}
		View item = convertView.findViewById(R.id.login_page_sex_dialog_page_item);	
		TextView text = (TextView) item.findViewById(R.id.login_page_sex_dialog_page_item_txt);
		text.setText(getItem(position));
		// pick the rounded background matching the item's place in the list
		if(count==1){
			item.setBackgroundResource(R.drawable.travelassistant_page_dialog_singleitem);
		}else if(count ==2){
			if(position==0){
				item.setBackgroundResource(R.drawable.travelassistant_page_dialog_top);
			}else{	
				item.setBackgroundResource(R.drawable.travelassistant_page_dialog_bottom);
			}
		}else{
			// For count 4: position 0 gets the top shape, positions 1 and 2 the middle shape, and
			// position 3 the bottom shape.
			if(position==0){
				item.setBackgroundResource(R.drawable.travelassistant_page_dialog_top);
			}else if(position ==count-1){
				item.setBackgroundResource(R.drawable.travelassistant_page_dialog_bottom);
			}else{
				item.setBackgroundResource(R.drawable.travelassistant_page_dialog_middle);
			}
		}
		return convertView;
	}
}
