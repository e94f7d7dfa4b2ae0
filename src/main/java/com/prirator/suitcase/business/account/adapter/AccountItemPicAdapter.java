/*
 * Shows the bitmap of each AccountAddItems.ItemPhoto in a grid cell, reusing recycled cells
 * through a ViewHolder kept in the view tag. Nothing is loaded here; getView only passes on the
 * bitmap the item already holds.
 */
package com.prirator.suitcase.business.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.account.activity.AccountAddItems;

import java.util.List;

public class AccountItemPicAdapter extends ArrayAdapter<AccountAddItems.ItemPhoto> {

  /**
   * Reassigned on every getView call, so it refers only to the cell bound most recently.
   */
  ViewHolder holder;
  AccountAddItems.ItemPhoto itemphoto;

  public AccountItemPicAdapter(Context context,List<AccountAddItems.ItemPhoto> objects) {
    super(context, 0, objects);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // A recycled cell keeps its last image, so every call below must set or clear the ImageView;
    // the tagged holder avoids repeating the findViewById lookup.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.account_page_items_gridview_itempics,  null);
      holder.account_page_items_griditem_itempics_iv = (ImageView)convertView.findViewById(R.id.account_page_item_pic_IV);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    itemphoto = this.getItem(position);
      // With a null picBit the image view is cleared for this position.
      if(itemphoto.picBit!= null){
          holder.account_page_items_griditem_itempics_iv.setImageBitmap(itemphoto.picBit);
      } else {
          holder.account_page_items_griditem_itempics_iv.setImageDrawable(null);
      }

    return convertView;
  }
  private class ViewHolder {
      ImageView account_page_items_griditem_itempics_iv;

  }
}
