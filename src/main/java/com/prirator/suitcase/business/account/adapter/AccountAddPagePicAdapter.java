/*
 * Binds a list of picture strings to image cells. getView reuses recycled cells through a tagged
 * ViewHolder and picks one of two ImageManager calls for each item: the add-picture marker string
 * becomes a drawable resource id, and any other string is handed to ImageManager as it is.
 */
package com.prirator.suitcase.business.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.common.util.ImageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AccountAddPagePicAdapter extends ArrayAdapter<String> {

  ViewHolder holder;
  String pic;

  public AccountAddPagePicAdapter(Activity context, ArrayList<String> objects) {
    super(context, 0, objects);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // A cell is inflated only when there is none to recycle; the holder stored as the tag spares
    // later calls the findViewById lookup.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.account_add_page_pic, null);
      holder.account_add_page_pic_item = (ImageView) convertView.findViewById(R.id.account_add_page_pic_item);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    pic = this.getItem(position);
      if("account_add_page_add_pic".equals(pic)){
          try {
              // The marker text matches a drawable field name, so reflection reads that static
              // field's int id; for a static field, getInt ignores its argument.
              Field field = R.drawable.class.getField(pic);
              ImageManager.from(getContext()).displayImage(holder.account_add_page_pic_item,field.getInt(R.drawable.class), false);
          }catch (Exception e){
          }
      }else {
              ImageManager.from(getContext()).displayImage(holder.account_add_page_pic_item,pic, false);
      }

    return convertView;
  }
  private class ViewHolder {
      ImageView account_add_page_pic_item;

  }
}
