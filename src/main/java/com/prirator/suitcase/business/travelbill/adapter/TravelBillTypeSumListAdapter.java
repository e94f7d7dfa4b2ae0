/*
 * Binds AccountItem rows to list rows that show a category icon, a category label and a money
 * amount. getView reuses recycled rows through a ViewHolder kept in each row's tag. It then uses
 * the item's accountType as an index into the account image and text arrays.
 */
package com.prirator.suitcase.business.travelbill.adapter;

import android.app.Activity;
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

import java.util.ArrayList;

public class TravelBillTypeSumListAdapter extends ArrayAdapter<AccountItem> {
    /** 图片操作器 */
    ImageManager imageManager;
    /**
     * holder and item are shared fields that each getView call overwrites, so they only ever
     * describe the row currently being bound and must not be read between calls.
     */
    ViewHolder holder;
    AccountItem item;

    public TravelBillTypeSumListAdapter(Activity activity, ArrayList<AccountItem> details) {
        super(activity, 0, details);
        imageManager = ImageManager.from(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated once, its three child views are cached in a holder, and the
        // holder is stored as the row's tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.travel_bill_detail_page_main_listview_item, null);
            holder.travel_bill_detail_page_category_money = (TextView) convertView
                    .findViewById(R.id.travel_bill_detail_page_category_money);
            holder.travel_bill_detail_page_category_mark = (ImageView) convertView
                    .findViewById(R.id.travel_bill_detail_page_category_mark);
            holder.travel_bill_detail_page_category_txt = (TextView) convertView
                    .findViewById(R.id.travel_bill_detail_page_category_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        item = getItem(position);
        // accountType must be a decimal integer inside the bounds of both constant arrays, or
        // parseInt or the array access throws; for example, "2" selects the third icon and the
        // third label.
        imageManager.displayImage(holder.travel_bill_detail_page_category_mark,
                Constants.Data.account_page_items_img[Integer.parseInt(item.accountType)], false);
        holder.travel_bill_detail_page_category_txt.setText(Constants.Data.account_page_items_txt[Integer
                .parseInt(item.accountType)]);
        // The money string is shown exactly as stored after the "¥ " prefix, so "35.5" appears as
        // "¥ 35.5" with no rounding or formatting.
        holder.travel_bill_detail_page_category_money.setText("¥ " + item.money);
        return convertView;
    }

    private class ViewHolder {
        /** 账单类型图标 */
        ImageView travel_bill_detail_page_category_mark;
        /** 账单类型文字 */
        TextView travel_bill_detail_page_category_txt;
        /** 账单金额 */
        TextView travel_bill_detail_page_category_money;
    }
}
