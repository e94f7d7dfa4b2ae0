/*
 * Renders each AccountAddItems.AccountType as an icon plus a label in a grid cell. The item's
 * isSelected flag picks between its pressed and normal icon and between two text colours. Because
 * getView only reads these flags, a change in selection shows only after the flags are updated and
 * the views are bound again.
 */
package com.prirator.suitcase.business.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.account.activity.AccountAddItems;

import java.util.ArrayList;

public class AccountPageItemsAdapter extends ArrayAdapter<AccountAddItems.AccountType> {

  ViewHolder holder;
  /**
   * Holds only the item of the latest getView call; it is not a per-row value.
   */
  AccountAddItems.AccountType type;

  public AccountPageItemsAdapter(Activity context, ArrayList<AccountAddItems.AccountType> objects) {
    super(context, 0, objects);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.account_page_items_gridview_item, null);
      holder.account_page_griditem_img = (ImageView)convertView.findViewById(R.id.account_page_item_img);
      holder.account_page_item_txt = (TextView)convertView.findViewById(R.id.account_page_item_txt);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    type = this.getItem(position);

    // Both branches set the icon and the colour. This matters because cells are recycled: without
    // it, a cell last used for a selected type would keep the pressed look.
    if(type.isSelected){
      holder.account_page_griditem_img.setImageResource(type.img_pressed);
      holder.account_page_item_txt.setTextColor(getContext().getResources().getColor(R.color.text_color_52));
    }else{
      holder.account_page_griditem_img.setImageResource(type.img_normal);
      holder.account_page_item_txt.setTextColor(getContext().getResources().getColor(R.color.divider_line_color));
    }

    holder.account_page_item_txt.setText(type.txt);

    return convertView;
  }
  private class ViewHolder {
      ImageView account_page_griditem_img;
      TextView account_page_item_txt;
  }
}
