/*
 * Binds AccountItem records to the rows of the main account list. For each row, getView shows or
 * hides the remark zone, chooses between the bottom border and the divider, and toggles the photo
 * mark. It takes the category icon and label from the shared Constants.Data tables indexed by
 * accountType. It formats the amount as a SpannableString in which the whole part and the decimals
 * use two text appearances created once in the constructor.
 */
package com.prirator.suitcase.business.account.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.business.account.constant.Constants;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.ListUtils;

import java.util.List;

public class AccountPageMainItemsListAdapter extends ArrayAdapter<AccountItem> {


  AccountItem item;
  ViewHolder holder;
  ImageManager imageManager;
  /**
   * Built once from the two styles and reused for every row's money string.
   */
  TextAppearanceSpan bigSpan, smallSpan;
  SpannableString string;
  String money;

  public AccountPageMainItemsListAdapter(Activity context, List<AccountItem> objects) {
    super(context, 0, objects);
    imageManager = ImageManager.from(context);
    bigSpan = new TextAppearanceSpan(context, R.style.account_page_moneylist_big_txt_size);
    smallSpan =  new TextAppearanceSpan(context, R.style.account_page_moneylist_small_txt_size);

  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.account_page_main_listview_item, null);
      holder.account_page_remark_zone = convertView.findViewById(R.id.account_page_remark_zone);
      holder.account_page_listview_bottom_border = convertView.findViewById(R.id.account_page_listview_bottom_border);
      holder.account_page_listview_divider = convertView.findViewById(R.id.account_page_listview_divider);
      holder.account_page_person = (TextView)convertView.findViewById(R.id.account_page_person);
      holder.account_page_category_money = (TextView)convertView.findViewById(R.id.account_page_category_money);
      holder.account_page_category_mark = (ImageView)convertView.findViewById(R.id.account_page_category_mark);
      holder.account_page_category_txt = (TextView)convertView.findViewById(R.id.account_page_category_txt);
      holder.account_page_info_remark = (TextView)convertView.findViewById(R.id.account_page_info_remark);
      holder.account_page_category_symbol = (TextView)convertView.findViewById(R.id.account_page_category_symbol);
      holder.account_page_pic_mark = (ImageView) convertView.findViewById(R.id.account_page_pic_mark);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    item = this.getItem(position);

        // A remark made only of whitespace counts as empty and hides the zone, so a row never
        // shows a blank remark block.
        if(item.remark!=null && !"".equals(item.remark.trim())){
            holder.account_page_remark_zone.setVisibility(View.VISIBLE);
            holder.account_page_info_remark.setText(item.remark);
        }else{
            holder.account_page_remark_zone.setVisibility(View.GONE);
        }

        // Only the last row gets the bottom border; every other row shows the divider instead, so
        // the list ends with a border rather than a separator line.
        if(position == getCount() -1){
            holder.account_page_listview_bottom_border.setVisibility(View.VISIBLE);
            holder.account_page_listview_divider.setVisibility(View.GONE);
        }else{
            holder.account_page_listview_bottom_border.setVisibility(View.GONE);
            holder.account_page_listview_divider.setVisibility(View.VISIBLE);
        }

        // The photo mark is shown when ListUtils.isEmpty returns false for the item's photos, and
        // it is hidden otherwise.
        if (!ListUtils.isEmpty(item.getPhotos())) {
            holder.account_page_pic_mark.setVisibility(View.VISIBLE);
        }else{
            holder.account_page_pic_mark.setVisibility(View.GONE);
        }
        imageManager.displayImage(holder.account_page_category_mark, Constants.Data.account_page_items_img[Integer.parseInt(item.accountType)],false);
        holder.account_page_category_txt.setText(Constants.Data.account_page_items_txt[Integer.parseInt(item.accountType)]);
        // Rows whose member equals this literal show an empty person label; any other member name
        // is shown as it is.
        if(!"本人".equals(item.member)){
            holder.account_page_person.setText(item.member);
        }else {
            holder.account_page_person.setText("");
        }
        holder.account_page_category_symbol.setText(item.moneyMark +" ");
        // Ensures the amount contains a dot. "12.5" stays "12.5", while "30" becomes "30." plus
        // "00", giving "30.00".
        money = (item.money.contains(".")? item.money.substring(0,(item.money.indexOf(".")+1)):item.money+".") +(item.money.contains(".")?item.money.substring(item.money.indexOf(".")+1):"00");
        string = new SpannableString(money);
        // The big span covers the digits before the dot and the small span covers those after it.
        // In "30.00", that is indices 0 to 2 and 3 to 5; the dot itself gets neither span.
        string.setSpan(bigSpan, 0, money.indexOf("."),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(smallSpan, money.indexOf(".") + 1, money.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.account_page_category_money.setText(string);


    return convertView;
  }
  private class ViewHolder {
      View account_page_remark_zone, account_page_listview_bottom_border,account_page_listview_divider;
      TextView account_page_person,account_page_category_money,account_page_category_txt,account_page_info_remark,account_page_category_symbol;
      ImageView account_page_category_mark, account_page_pic_mark;
  }
}
