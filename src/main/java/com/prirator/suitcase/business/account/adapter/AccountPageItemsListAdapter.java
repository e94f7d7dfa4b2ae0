/*
 * Lists AccountItem records as rows that show a category icon, a category label and the amount
 * split around its decimal point. getView recycles cells through a tagged ViewHolder and uses
 * accountType to pick entries from the two local resource tables. It loads the icon through the
 * ImageManager created once in the constructor.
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
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.common.util.ImageManager;

import java.util.ArrayList;

public class AccountPageItemsListAdapter extends ArrayAdapter<AccountItem> {

    /**
     * Parallel tables: index i in both arrays is the same category. accountType is parsed as an
     * int and used as the index, so it must be a decimal string from 0 to 9. Keep the two arrays
     * the same length and in the order of Constants.Data, so a category looks the same here as in
     * the other lists.
     */
    private final int[] account_page_items_img = new int[] {R.mipmap.account_page_eat_mark_gray,R.mipmap.account_page_transport_mark_gray,R.mipmap.account_page_shopping_mark_gray,
            R.mipmap.account_page_amuse_mark_gray,R.mipmap.account_page_snack_mark_gray,R.mipmap.account_page_hotel_mark_gray,R.mipmap.account_page_ticket_mark_gray,
            R.mipmap.account_page_medi_mark_gray,R.mipmap.account_page_insure_mark_gray,R.mipmap.account_page_gener_mark_gray};
    private final int[] account_page_items_txt = new int[] {R.string.account_page_eat_mark_normal_txt,R.string.account_page_transport_mark_normal_txt,R.string.account_page_shopping_mark_normal_txt,
            R.string.account_page_amuse_mark_normal_txt,R.string.account_page_cosmetic_mark_normal_txt,R.string.account_page_hotel_mark_normal_txt,R.string.account_page_ticket_mark_normal_txt,
            R.string.account_page_medi_mark_normal_txt,R.string.account_page_insure_mark_normal_txt,R.string.account_page_others_mark_normal_txt};
    AccountItem item;
    ViewHolder holder;
    /**
     * Obtained once for each adapter, so every row reuses it instead of fetching it again in
     * getView.
     */
    ImageManager imageManager;

  public AccountPageItemsListAdapter(Activity context,ArrayList<AccountItem> objects) {
    super(context, 0, objects);
    imageManager = ImageManager.from(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.account_page_items_listview_item, null);
      holder.account_page_category_mark = (ImageView)convertView.findViewById(R.id.account_page_category_mark);
      holder.account_page_category_txt = (TextView)convertView.findViewById(R.id.account_page_category_txt);
      holder.account_page_main_item_before_txt = (TextView)convertView.findViewById(R.id.account_page_main_item_before_txt);
      holder.account_page_main_item_after_txt = (TextView)convertView.findViewById(R.id.account_page_main_item_after_txt);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    item = this.getItem(position);

      // The amount is split so that its two parts can be styled separately: the first TextView
      // gets everything up to and including the first dot, and the second gets everything after
      // it. For example, "12.50" gives "12." and "50".
      holder.account_page_main_item_before_txt.setText(item.money.substring(0,(item.money.indexOf(".")+1)));
      holder.account_page_main_item_after_txt.setText(item.money.substring(item.money.indexOf(".")+1));
      // accountType is parsed again on every bind. A value outside the table throws
      // ArrayIndexOutOfBoundsException, and a non-numeric value throws NumberFormatException.
      imageManager.displayImage(holder.account_page_category_mark, account_page_items_img[Integer.parseInt(item.accountType)],false);
      // The same parsed index selects the label string resource, so a row's icon and label always
      // come from the same category slot.
      holder.account_page_category_txt.setText(account_page_items_txt[Integer.parseInt(item.accountType)]);


    return convertView;
  }
  private  class ViewHolder {
    ImageView account_page_category_mark;
    TextView account_page_category_txt;
    TextView account_page_main_item_before_txt;
    TextView account_page_main_item_after_txt;
  }
}
