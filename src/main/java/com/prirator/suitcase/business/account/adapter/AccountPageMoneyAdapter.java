/*
 * Shows each AccountItem as its currency mark and amount in a list row. getView recycles rows
 * through a tagged ViewHolder and pads the amount to a dotted form. It styles the whole part large
 * and the decimals small, using two TextAppearanceSpans made once in the constructor.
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
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;

import java.util.ArrayList;

public class AccountPageMoneyAdapter extends ArrayAdapter<AccountItem> {

  ViewHolder holder;
  AccountItem item;
  SpannableString string;
  String money;
  TextAppearanceSpan bigSpan, smallSpan;

  public AccountPageMoneyAdapter(Activity context, ArrayList<AccountItem> objects) {
    super(context, 0, objects);
    bigSpan = new TextAppearanceSpan(context, R.style.account_page_moneylist_big_txt_size);
    smallSpan =  new TextAppearanceSpan(context, R.style.account_page_moneylist_small_txt_size);

  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.account_page_money_list_item, null);
      holder.account_page_money = (TextView) convertView.findViewById(R.id.account_page_money);
      holder.account_page_money_symbol = (TextView) convertView.findViewById(R.id.account_page_money_symbol);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    item = this.getItem(position);

    // The trailing space separates the mark from the amount in the symbol view.
    holder.account_page_money_symbol.setText(item.moneyMark+" ");
    // An amount without a dot is padded, so "8" becomes "8.00". An amount with a dot keeps its
    // digits: "8.5" stays "8.5" and is not padded to two places.
    money  =(item.money.contains(".") ?item.money.substring(0,(item.money.indexOf(".")+1)):item.money+".")+(item.money.contains(".") ?item.money.substring(item.money.indexOf(".")+1):"00");

    string = new SpannableString(money);
    // The line above guarantees a dot, so indexOf never returns -1 here; the dot falls between the
    // big and small spans.
    string.setSpan(bigSpan, 0, money.indexOf("."),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    string.setSpan(smallSpan, money.indexOf(".") + 1, money.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    holder.account_page_money.setText(string);

    return convertView;
  }
  
  private class ViewHolder {
    TextView account_page_money;
    TextView account_page_money_symbol;

  }
}
