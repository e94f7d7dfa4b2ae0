/*
 * Fills grid cells with the image resource of each AccountAddItems.Key. A cell is inflated only
 * when no recycled one is passed in; otherwise its tagged ViewHolder is reused.
 */
package com.prirator.suitcase.business.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.account.activity.AccountAddItems;

import java.util.ArrayList;

public class AccountPageCalcItemsAdapter extends ArrayAdapter<AccountAddItems.Key> {

  ViewHolder holder;

  public AccountPageCalcItemsAdapter(Activity context,ArrayList<AccountAddItems.Key> objects) {
    super(context, 0, objects);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.account_page_calc_gridview_item,  null);
      holder.account_page_griditem_img = (ImageView)convertView.findViewById(R.id.account_page_calc_item_img);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // img is used as a drawable resource id, and it is set on every bind, so a recycled cell is
    // always reset to its own key's image.
    holder.account_page_griditem_img.setImageResource(this.getItem(position).img);

    return convertView;
  }
  private class ViewHolder {
      ImageView account_page_griditem_img;

  }
}
