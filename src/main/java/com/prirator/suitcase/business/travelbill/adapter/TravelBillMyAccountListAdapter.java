/*
 * Feeds an expandable list whose groups are AccountInfo entries with a date header and whose
 * children are each entry's AccountItem records. A child row shows the category icon and label
 * (picked by parsing accountType as an index into two constant arrays), the currency mark, the
 * amount with its integer part and decimals styled by two text appearances, an optional remark, a
 * photo marker and the member name. The last child of each group switches to a summary area with a
 * nested list that AccountPageMoneyAdapter fills from that item's moneyList. Group rows split the
 * date on "/" and pass year, zero-based month and day to TimeInfoView.
 */
package com.prirator.suitcase.business.travelbill.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.share.AccountInfo;
import com.prirator.suitcase.business.account.adapter.AccountPageMoneyAdapter;
import com.prirator.suitcase.business.account.view.TimeInfoView;
import com.prirator.suitcase.business.travelbill.constant.Constants;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.ListUtils;

import java.util.ArrayList;

public class TravelBillMyAccountListAdapter extends BaseExpandableListAdapter {

    /**
     * A group's index in this list is its groupPosition. The constructor replaces the list with
     * the caller's reference, so the adapter reads the caller's list and not a copy.
     */
    ArrayList<AccountInfo> allList = new ArrayList<AccountInfo>();
    AccountInfo info;
    ChildViewHolder childHolder;
    ViewHolder groupHolder;
    Context context = null;

    ImageManager imageManager;

    /**
     * The context must be an Activity, because the last child of every group casts it when it
     * builds AccountPageMoneyAdapter.
     */
    public TravelBillMyAccountListAdapter(ArrayList<AccountInfo> allList, Context context) {
        this.allList = allList;
        this.context = context;
        imageManager = ImageManager.from(context);
        // Built once and reused in every child's SpannableString.
        bigSpan = new TextAppearanceSpan(context, R.style.account_page_moneylist_big_txt_size);
        smallSpan = new TextAppearanceSpan(context, R.style.account_page_moneylist_small_txt_size);
    }

    /**
     * These fields are shared scratch state, overwritten on every getChildView call; the two spans
     * are built once in the constructor.
     */
    AccountItem item;
    TextAppearanceSpan bigSpan;
    TextAppearanceSpan smallSpan;
    SpannableString string;
    String money;
    @Override
    public AccountItem getChild(int groupPosition, int childPosition) {
        return allList.get(groupPosition).getAccountItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child index alone, so it is unique only within one group; the first child
        // of every group has id 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // The item is fetched before any view work. A position outside the lists throws here.
        item = getChild(groupPosition, childPosition);

        if (convertView == null) {
            childHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.travel_bill_detail_page_mylistview_childview, null);
            childHolder.account_page_remark_zone = convertView
                    .findViewById(R.id.account_page_remark_zone);
            childHolder.account_page_listview_divider = convertView.findViewById(R.id.account_page_listview_divider);
            childHolder.account_page_category_money = (TextView) convertView
                    .findViewById(R.id.account_page_category_money);
            childHolder.account_page_person = (TextView) convertView
                    .findViewById(R.id.account_page_person);
            childHolder.account_page_category_mark = (ImageView) convertView
                    .findViewById(R.id.account_page_category_mark);
            childHolder.account_page_category_txt = (TextView) convertView
                    .findViewById(R.id.account_page_category_txt);
            childHolder.account_page_info_remark = (TextView) convertView
                    .findViewById(R.id.account_page_info_remark);
            childHolder.account_page_category_symbol = (TextView) convertView
                    .findViewById(R.id.account_page_category_symbol);
            childHolder.account_page_record = convertView.findViewById(R.id.account_page_record);
            childHolder.account_page_sum = convertView.findViewById(R.id.account_page_sum);
            childHolder.account_page_money_listview = (ListView) convertView.findViewById(R.id.account_page_money_listview);
            childHolder.account_page_listview_bottom_border = (ImageView) convertView
                    .findViewById(R.id.account_page_listview_bottom_border);
            childHolder.account_page_pic_mark = (ImageView) convertView
                    .findViewById(R.id.account_page_pic_mark);
            convertView.setTag(childHolder);
        }else{
            childHolder = (ChildViewHolder)convertView.getTag();
        }
        // A remark that is null, empty or only whitespace hides the whole remark zone.
        if(item.remark != null && !"".equals(item.remark.trim())){
            childHolder.account_page_remark_zone.setVisibility(View.VISIBLE);
            childHolder.account_page_info_remark.setText(item.remark);
        }else{
            childHolder.account_page_remark_zone.setVisibility(View.GONE);
        }
        // The last child of a group hides its divider and swaps the record area for the sum area
        // with the nested money list.
        if(childPosition == getChildrenCount(groupPosition) - 1){
            childHolder.account_page_listview_divider.setVisibility(View.GONE);
            // The bottom border separates one group from the next, so the final group gets none.
            if(groupPosition != getGroupCount() - 1){
                childHolder.account_page_listview_bottom_border.setVisibility(View.VISIBLE);
            }else{
                childHolder.account_page_listview_bottom_border.setVisibility(View.GONE);
            }
            childHolder.account_page_record.setVisibility(View.GONE);
            childHolder.account_page_sum.setVisibility(View.VISIBLE);
            // A new adapter is set on each bind, so a recycled row shows this item's moneyList and
            // not the previous one.
            childHolder.account_page_money_listview.setAdapter(new AccountPageMoneyAdapter((Activity)context, item.moneyList));
        }else{
            // Both branches set all four visibilities, so a recycled row doesn't keep the layout
            // of a last child.
            childHolder.account_page_listview_divider.setVisibility(View.VISIBLE);
            childHolder.account_page_listview_bottom_border.setVisibility(View.GONE);
            childHolder.account_page_record.setVisibility(View.VISIBLE);
            childHolder.account_page_sum.setVisibility(View.GONE);
        }
        // accountType must be a numeric string within both arrays. A non-numeric value throws
        // NumberFormatException, and a value outside either array throws an index exception.
        imageManager.displayImage(childHolder.account_page_category_mark, Constants.Data.travel_bill_detail_page_items_img[Integer
                .parseInt(item.accountType)], false);
        childHolder.account_page_category_txt.setText(com.prirator.suitcase.business.account.constant.Constants.Data.account_page_items_txt[Integer
                .parseInt(item.accountType)]);
        childHolder.account_page_category_symbol.setText(item.moneyMark + " ");
        // 0000000.00
        money = (item.money.contains(".") ? item.money.substring(0, item.money.indexOf(".") + 1)
                : item.money + ".")
                + (item.money.contains(".") ? item.money.substring(item.money.indexOf(".") + 1)
                        : "00");
        // The expression forces a dot into money: "35" becomes "35." plus "00", giving "35.00",
        // while "35.5" stays "35.5" because existing decimals are kept as they are, not padded.
        string = new SpannableString(money);
        // For "35.00" the first span covers "35" (0 to 2) and the second covers "00" (3 to 5),
        // because its end is length.
        string.setSpan(bigSpan, 0, money.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(smallSpan, money.indexOf(".") + 1, money.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        childHolder.account_page_category_money.setText(string);

        // The photo marker is shown only when ListUtils reports at least one photo.
        if (!ListUtils.isEmpty(item.getPhotos())) {
            childHolder.account_page_pic_mark.setVisibility(View.VISIBLE);
        } else {
            childHolder.account_page_pic_mark.setVisibility(View.GONE);
        }

        // A member equal to the literal "本人" shows a blank name. Any other member is shown as
        // stored.
        if (!"本人".equals(item.member)) {
            childHolder.account_page_person.setText(item.member);
        } else {
            childHolder.account_page_person.setText("");
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The size of that AccountInfo's item list. getChildView compares against it to find the
        // last child.
        return allList.get(groupPosition).getAccountItems().size();
    }

    @Override
    public AccountInfo getGroup(int groupPosition) {
        return allList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return allList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {

        info = getGroup(groupPosition);
        // A recycled view without a holder in its tag is inflated again instead of being cast.
        if (convertView == null || convertView.getTag() == null) {
            groupHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.travel_bill_detail_page_mylistview_groupview, null);
            groupHolder.account_page_timeinfo_view = (TimeInfoView) convertView
                    .findViewById(R.id.account_page_timeinfo_view);
            groupHolder.account_page_listview_top_border = convertView
                    .findViewById(R.id.account_page_listview_top_border);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolder) convertView.getTag();
        }
        // The first group has no top border. Every later group shows one to separate it from the
        // group above.
        if(groupPosition == 0){
            groupHolder.account_page_listview_top_border.setVisibility(View.GONE);
        }else{
            groupHolder.account_page_listview_top_border.setVisibility(View.VISIBLE);
        }
        // info.date must hold three slash-separated integers. The middle one is lowered by one
        // before the call, so a month of 1 is passed as 0. Fewer parts or non-numeric parts throw.
        String[] ss = info.date.split("/");
        groupHolder.account_page_timeinfo_view.setTime(
                Integer.parseInt(ss[0]), Integer.parseInt(ss[1]) - 1,
                Integer.parseInt(ss[2]));
        return convertView;
    }

    /**
     * Holds the group header views and is kept in the group view's tag.
     */
    private class ViewHolder {
        View account_page_listview_top_border;
        TimeInfoView account_page_timeinfo_view;
    }

    /**
     * Holds the child row views and is kept in the child view's tag.
     */
    private class ChildViewHolder {
        View account_page_remark_zone, account_page_listview_divider, account_page_record, account_page_sum;
        TextView account_page_person;
        TextView account_page_category_money;
        ImageView account_page_category_mark, account_page_listview_bottom_border, account_page_pic_mark;
        TextView account_page_category_txt, account_page_info_remark,
                account_page_category_symbol;
        ListView account_page_money_listview;
    }

    @Override
    public boolean hasStableIds() {
        // Declares that ids keep pointing at the same data across data changes.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
