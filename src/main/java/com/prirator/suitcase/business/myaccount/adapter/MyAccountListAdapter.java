/*
 * Feeds the account list's expandable view: each group is one AccountInfo shown as a date header,
 * and its children are that day's AccountItem records. allList is the caller's list itself, so the
 * caller's changes appear after a notify call. Group views draw the date through TimeInfoView.
 * Child views show the category icon and name, the currency mark, the amount with a large whole
 * part and small decimals, an optional remark and a photo marker. The last child of a group also
 * shows a footer with a summary list built from that item's moneyList.
 */
package com.prirator.suitcase.business.myaccount.adapter;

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
import com.prirator.suitcase.business.account.constant.Constants;
import com.prirator.suitcase.business.account.view.TimeInfoView;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.ListUtils;

import java.util.ArrayList;

public class MyAccountListAdapter extends BaseExpandableListAdapter {

	ArrayList<AccountInfo> allList = new ArrayList<AccountInfo>();
	
	Context context = null;
	
	ImageManager imageManager;
	
	/**
	 * Built once in the constructor; bigSpan styles the whole-number digits of each amount and
	 * smallSpan its decimals.
	 */
	TextAppearanceSpan bigSpan;
	
	TextAppearanceSpan smallSpan;
	
	public MyAccountListAdapter(ArrayList<AccountInfo> list ,Context context){
		allList = list;
		this.context = context;
		imageManager = ImageManager.from(context);
		bigSpan = new TextAppearanceSpan(context, R.style.account_page_moneylist_big_txt_size);
		smallSpan = new TextAppearanceSpan(context, R.style.account_page_moneylist_small_txt_size);
	}
	/** 
	 * 儿子
	 */
	@Override
	public AccountItem getChild(int groupPosition, int childPosition) {
		// The child comes from the group's getAccountItems list, the same list that
		// getChildrenCount measures.
		return allList.get(groupPosition).getAccountItems().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions within the group, so they are unique only inside one group.
		return childPosition;
	}

	/**
	 * Scratch fields reused by every getChildView call; they hold only the row being bound at the
	 * moment.
	 */
	AccountItem item;
	ChildViewHolder childHolder;
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return allList.get(groupPosition).getAccountItems().size();
	}

	String money;
	SpannableString string;

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		item = getChild(groupPosition,childPosition);
		// A recycled row already carries its ChildViewHolder in the tag, so the view lookups run
		// once per inflated row.
		if(null == convertView){
			childHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.myaccount_page_listview_childview, null); 
			childHolder.account_page_remark_zone = convertView.findViewById(R.id.account_page_remark_zone);
			childHolder.account_page_listview_divider = convertView.findViewById(R.id.account_page_listview_divider);
			childHolder.account_page_category_money = (TextView) convertView.findViewById(R.id.account_page_category_money);
	        childHolder.account_page_category_mark = (ImageView) convertView.findViewById(R.id.account_page_category_mark);
	        childHolder.account_page_category_txt = (TextView) convertView.findViewById(R.id.account_page_category_txt);
	        childHolder. account_page_info_remark = (TextView) convertView.findViewById(R.id.account_page_info_remark);
	        childHolder.account_page_category_symbol = (TextView)convertView.findViewById(R.id.account_page_category_symbol);
			childHolder.account_page_listview_blank = convertView.findViewById(R.id.account_page_listview_blank);
			childHolder.account_page_record = convertView.findViewById(R.id.account_page_record);
			childHolder.account_page_sum = convertView.findViewById(R.id.account_page_sum);
			childHolder.account_page_money_listview = (ListView) convertView.findViewById(R.id.account_page_money_listview);
			childHolder.account_page_listview_bottom_border = (ImageView) convertView.findViewById(R.id.account_page_listview_bottom_border);
			childHolder.account_page_pic_mark = (ImageView) convertView.findViewById(R.id.account_page_pic_mark);
			convertView.setTag(childHolder);
		}else
			 childHolder = (ChildViewHolder) convertView.getTag();
		
		// A remark that is null or only whitespace hides the whole remark zone.
		if(item.remark == null || "".equals(item.remark.trim())){
			childHolder.account_page_remark_zone.setVisibility(View.GONE);
		}else{
			childHolder.account_page_remark_zone.setVisibility(View.VISIBLE);
			childHolder.account_page_info_remark.setText(item.remark);
		}
		
		// The last child of a group swaps the divider and record area for a bottom border, spacing
		// and a summary section. Other rows set each of these back, because a recycled row may
		// have been a last child before.
		if (childPosition == getChildrenCount(groupPosition)-1) {
			childHolder.account_page_listview_divider.setVisibility(View.GONE);
			childHolder. account_page_listview_bottom_border.setVisibility(View.VISIBLE);
			childHolder.account_page_listview_blank.setVisibility(View.VISIBLE);
			childHolder.account_page_record.setVisibility(View.GONE);
			childHolder.account_page_sum.setVisibility(View.VISIBLE);
			// Each bind gives the summary list a new AccountPageMoneyAdapter over the last item's
			// moneyList; context must be an Activity or this cast throws.
			childHolder.account_page_money_listview.setAdapter(new AccountPageMoneyAdapter((Activity) context,item.moneyList));
		}else{
			childHolder.account_page_listview_divider.setVisibility(View.VISIBLE);
			childHolder. account_page_listview_bottom_border.setVisibility(View.GONE);
			childHolder.account_page_listview_blank.setVisibility(View.GONE);
			childHolder.account_page_record.setVisibility(View.VISIBLE);
			childHolder.account_page_sum.setVisibility(View.GONE);
		}
		
		// accountType is parsed as a number and used as an index into the Constants.Data icon and
		// label arrays. The filter grid reads the same label array, so a record's category and a
		// grid position share one numbering.
		imageManager.displayImage(childHolder.account_page_category_mark,Constants.Data.account_page_items_img[Integer.parseInt(item.accountType)],false);
		childHolder.account_page_category_txt.setText(Constants.Data.account_page_items_txt[Integer.parseInt(item.accountType)]);
		childHolder.account_page_category_symbol.setText(item.moneyMark+" ");
		
		// Makes sure a '.' is present: "12" becomes "12.00", while "12.5" stays "12.5", because an
		// existing fraction is kept as it is.
		money = (item.money.contains(".") ? item.money.substring(0,item.money.indexOf(".")+1) : item.money+".")+
				(item.money.contains(".") ? item.money.substring(item.money.indexOf(".")+1) : "00");
		string = new SpannableString(money);
		// The whole part, from index 0 up to the '.', gets the large style.
		string.setSpan(bigSpan, 0,money.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// smallSpan covers the digits after '.', e.g. "00" in "12.00".
		string.setSpan(smallSpan, money.indexOf(".")+1,money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		childHolder.account_page_category_money.setText(string);
		
		/** 有图片时显示小图标
		 */
		if(!ListUtils.isEmpty(item.getPhotos())){
			// The photo marker shows only when ListUtils.isEmpty reports photos for the item.
			childHolder.account_page_pic_mark.setVisibility(View.VISIBLE);
		}else
			childHolder.account_page_pic_mark.setVisibility(View.GONE);
		return convertView;
	}
	
	private class ChildViewHolder{
        TextView account_page_category_symbol;
        View account_page_remark_zone;  
        View account_page_listview_divider;  
        TextView account_page_category_money;  
        TextView  account_page_category_txt;  
        /** 
         * 备注
         */
        TextView  account_page_info_remark;  
        View account_page_listview_blank;
        ImageView account_page_listview_bottom_border;
        ListView account_page_money_listview;
        View account_page_record;
        View account_page_sum;
        ImageView  account_page_category_mark;
        /**
         * 有图片的标记
         */
        ImageView account_page_pic_mark;
     }
	/********************************************************************************************
	 *  父亲
	 ********************************************************************************************/
	AccountInfo info;
	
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
	
	ViewHolder groupHolder;
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		info = getGroup(groupPosition);
		// A recycled view with no tag is inflated again rather than cast, so only views that carry
		// a ViewHolder are reused.
		if(null == convertView || null == convertView.getTag()){
			groupHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.myaccount_page_listview_groupview, null); 
			groupHolder.account_page_timeinfo_view = (TimeInfoView) convertView.findViewById(R.id.account_page_timeinfo_view);
			convertView.setTag(groupHolder);
		}else
			groupHolder = (ViewHolder) convertView.getTag();
		
		// info.date is split on '/' into year, month and day; TimeInfoView takes a zero-based
		// month, so a month part of 3 is passed as 2.
		String[] date = info.date.split("/");

		groupHolder.account_page_timeinfo_view.setTime(Integer.parseInt(date[0]), Integer.parseInt(date[1])-1, Integer.parseInt(date[2]));
		return convertView;
	}
	private class ViewHolder{
        TimeInfoView account_page_timeinfo_view;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row accepts selection, so child click handlers on the list receive taps.
		return true;
	}

}
