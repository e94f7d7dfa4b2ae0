/*
 * Draws each currency row with a flag image, name and abbreviation, and colours the caller's
 * current currency differently. Rows are recycled through a view holder kept in the view tag. The
 * flag's drawable id is found at run time by looking up a mipmap resource field named by the
 * currency's moneyflag string.
 */
package com.prirator.suitcase.business.moneychoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.share.Money;

import java.lang.reflect.Field;
import java.util.List;

public class MoneyChoiceListAdapter extends ArrayAdapter<Money>
{
	private Money money;

	private String curMoneyName = "";
	
	private ViewHolder holder;
	
	public MoneyChoiceListAdapter(Context context, List<Money> objs, String curMoneyName) 
	{
		// Layout id 0 is passed because getView inflates its own row layout and never uses the
		// base class's one.
		super(context, 0, objs);
		this.curMoneyName = curMoneyName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A null convertView means a new row: inflate it and store its three child views in a
		// holder on the tag. Recycled rows just read that holder back.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.moneychoice_page_listview_item, null);
			holder.moneychoice_page_flag_img = (ImageView) convertView.findViewById(R.id.moneychoice_page_flag_img);
			holder.moneychoice_page_name_txt = (TextView) convertView.findViewById(R.id.moneychoice_page_name_txt);
			holder.moneychoice_page_ob_txt = (TextView) convertView.findViewById(R.id.moneychoice_page_ob_txt);
			convertView.setTag(holder);
		}else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		money = getItem(position);
		holder.moneychoice_page_name_txt.setText(money.name);
		holder.moneychoice_page_ob_txt.setText(money.abbreviation);
		int moneyflagid = 0;
		try 
		{
			// The mipmap field named by moneyflag is static, so the object given to getInt does
			// not matter. Any lookup failure is swallowed and leaves the id at 0.
			Field field = com.prirator.suitcase.R.mipmap.class.getField(money.moneyflag);
			moneyflagid = field.getInt(R.mipmap.class);
		} catch (Exception e) 
		{
		}
		holder.moneychoice_page_flag_img.setImageResource(moneyflagid);
		 
		// Both branches set colours because a recycled row keeps the colour of the currency it
		// showed before.
		if (money.name.equals(curMoneyName))
		{
			holder.moneychoice_page_name_txt.setTextColor(getContext().getResources().getColor(R.color.account_page_date_txt_color));
			holder.moneychoice_page_ob_txt.setTextColor(getContext().getResources().getColor(R.color.account_page_date_txt_color));
		}else
		{
			holder.moneychoice_page_name_txt.setTextColor(getContext().getResources().getColor(R.color.text_color_52));
			holder.moneychoice_page_ob_txt.setTextColor(getContext().getResources().getColor(R.color.text_color_52));
		}
		return convertView;
	}
	
	/**
	 * Keeps a row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	private class ViewHolder
    {
        ImageView moneychoice_page_flag_img;
        TextView moneychoice_page_name_txt;
        TextView moneychoice_page_ob_txt;
    }
	
}
