/*
 * Shows one day's ledger entries, their totals per moneyMark and a drawer of spenders, and keeps
 * them in step with edits made in other screens. onCreate reads an optional day-assistant item,
 * then initData loads the day's rows and calcMoney fills moneyCalcItems and memberMoneyMap, which
 * initViews hands to the money list and the drawer adapter. Editors and the calendar are started
 * for a result, and onActivityResult reloads or patches accountItems, reruns calcMoney and
 * refreshes the adapters. When opened from the day assistant, the dates touched by edits collect
 * in updateDates and are returned as a comma-joined string when leaving.
 */
package com.prirator.suitcase.business.account.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.DrawerLayout;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.AccountMember;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.business.account.adapter.AccountPageMainItemsListAdapter;
import com.prirator.suitcase.business.account.adapter.AccountPageMoneyAdapter;
import com.prirator.suitcase.business.account.constant.Constants;
import com.prirator.suitcase.business.account.view.TimeInfoView;
import com.prirator.suitcase.business.clock.activity.CalendarActivity;
import com.prirator.suitcase.business.myaccount.activity.MyAccountActivity;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.travel.adapter.TravelMemberListAdapter;
import com.prirator.suitcase.common.util.DateUtil;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.constant.Constant;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.database.operate.TallyNoteDBOperate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AccountActivity extends ActivityWithTitle implements
		View.OnClickListener {
	LinearLayout account_page_money;
	TextView account_page_money_txt;
	ImageView account_page_money_img;
	ListView account_page_money_listview;
	TimeInfoView account_page_timeinfo_view;
    Time time;
	ListView account_page_main_items_listview;
	public ArrayAdapter<AccountItem> adapter ;
	/**
	 * Backing list of the main ListView adapter, which is built on this same object in initViews,
	 * so code that changes it must call adapter.notifyDataSetChanged afterwards.
	 */
	List<AccountItem>  accountItems = new ArrayList<AccountItem>();
	/**
	 * One summed AccountItem per distinct moneyMark, rebuilt by calcMoney; it holds blankItem
	 * alone when the day has no entries, so it is never empty.
	 */
	ArrayList<AccountItem>  moneyCalcItems = new ArrayList<AccountItem>();
	ImageManager imManager;
	String currentTime;
	AccountItem blankItem = new AccountItem();
	/**
	 * Item last sent to the editor; a single-item edit result is copied into this object so the
	 * row already in accountItems changes in place.
	 */
	AccountItem editItem;//要编辑的每项数据
	/**
	 * Maps a member name to that member's totals; the drawer adapter shares this map object, and
	 * calcMoney clears and refills it rather than replacing it.
	 */
	HashMap<String,ArrayList<AccountItem>> memberMoneyMap = new HashMap<String, ArrayList<AccountItem>>();
	/**
	 * Non-null only when launched from the day assistant; it fixes the starting date, switches the
	 * title actions, widens the member statistics and makes leaving return a result.
	 */
	DayAssistantItem dayassisItem = null;
	//右侧布局
	DrawerLayout mDrawer_layout;
    RelativeLayout mMenu_layout_right;
    ListView travel_page_right_list_view;
    TravelMemberListAdapter rightAdapter;
    ArrayList<AccountMember> members;
    ImageView travel_page_right_add_and_sure;
    ImageView travel_page_right_edit;
    /**
     * Dates whose entries were edited, reported back to the day assistant by backToDayAssis.
     */
    HashSet<String> updateDates = new HashSet<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_page);
		imManager = ImageManager.from(this);
		if (MyApp.context==null) {
			// Sets the shared application context only when it is still null.
			MyApp.setAppContext(getApplicationContext());
		}
		if (getIntent()!=null) {
			// When present, the day-assistant item's date becomes the displayed day, so initData
			// skips reading the clock.
			dayassisItem = getIntent().getParcelableExtra("detail_account_date");//日程助手克隆过来的数据
			if (dayassisItem!=null) {
				currentTime = dayassisItem.date;
			}
		}
		initData();
		initViews();
	}
	

    /**
     * Sets time to now, moves it back by offsetMillis, formats it with DateUtil and stores the
     * text in currentTime as well as returning it; time must already exist, which initData
     * ensures.
     */
    private String currentTime(final long offsetMillis) {
		time.setToNow();

        if (offsetMillis != 0) {
			time.set(time.toMillis(false) - offsetMillis);
		}

        currentTime = DateUtil.getDate(time);
		return currentTime;
	}

	/***
	 * 初始化数据
	 */
	@SuppressWarnings("unchecked")
	private void initData() {
		// Created here because currentTime(0) on the next line needs it.
		time = new Time();
		// With no day-assistant item the query uses today's date; the date text goes straight into
		// the where clause, and rows come newest first by id.
		String selection = "date='"+(dayassisItem==null?currentTime(0):dayassisItem.date)+"'";
        ArrayList<AccountItem>   items = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select("TB_AccountItem", selection, null, "id desc", AccountItem.class);
		int size = items.size();
		for (int i = 0; i < size; i++) {
			accountItems.add(items.get(i));
		}
		// The list is replaced here, before initViews builds the adapter on accountItems, so
		// initData must run before initViews.
		accountItems = TallyNoteDBOperate.searchImages(accountItems);
		
		//计算当前每项账目的钱
		calcMoney();
	}
	
	/***
	 *	改变日期
	 */
	@SuppressWarnings("unchecked")
	private void switchDate(AccountItem item,int oPerateType) {
		// Reloads only when the date actually changes; it does not attach images or recompute
		// totals, so callers must run calcMoney and notify the adapters themselves.
		if (!item.date.equals(currentTime)) {
			currentTime = item.date;
			String selection = "date='"+item.date+"'";
			ArrayList<AccountItem>  items = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select("TB_AccountItem", selection, null, "id desc", AccountItem.class);
			int size = items.size();
			accountItems.clear();
			for (int i = 0; i < size; i++) {
				accountItems.add(items.get(i));
			}
			// Dates are year/month/day text split on "/"; the month part is reduced by one before
			// being passed to setTime, so a month part of 3 is passed as 2.
			String[] split = item.date.split("/");
			account_page_timeinfo_view.setTime(Integer.parseInt(split[0]), Integer.parseInt(split[1])-1, Integer.parseInt(split[2]));
		}
	}
	
	/**
	 * 计算当前总共的钱
	 */
	@SuppressWarnings("unchecked")
	public  void calcMoney() {
		// Sums accountItems per moneyMark with BigDecimal; for example entries of 10.5 and 2.25
		// under one mark and 3 under another give two totals, "12.75" and "3".
		int size = accountItems.size();
		memberMoneyMap.clear();
		HashMap<String, AccountItem> totalsByMark = new HashMap<String, AccountItem>();
		for (int i = 0; i < size; i++) {
			if (totalsByMark.containsKey(accountItems.get(i).moneyMark)) {
				BigDecimal sum = new BigDecimal("0.00").add(new BigDecimal(accountItems.get(i).money)).add(new BigDecimal(totalsByMark.get(accountItems.get(i).moneyMark).money));
				totalsByMark.get(accountItems.get(i).moneyMark).money = sum.toString();
			}else {
				// The first entry of a moneyMark is copied into a fresh item so later additions
				// never change the entry shown in the main list.
				AccountItem indexItem = new AccountItem();
				indexItem.moneyMark = accountItems.get(i).moneyMark;
				indexItem.money = accountItems.get(i).money;
				totalsByMark.put(accountItems.get(i).moneyMark, indexItem);
			}
		}
		
		//成员钱统计
		ArrayList<AccountItem> memberItems ;
		// From the day assistant, member totals cover every TB_AccountItem row whose date belongs
		// to that assistant's accountId, not just the shown day.
		if (dayassisItem!=null) {
			String selection = "date in(select date from TB_DayAssistant where accountId="+dayassisItem.accountId+")";
			memberItems = (ArrayList<AccountItem>) DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select("TB_AccountItem", selection, null, AccountItem.class);
		}else {
			memberItems = new ArrayList<AccountItem>();
			int size1 = accountItems.size();
			for (int i = 0; i < size1; i++) {
				memberItems.add(accountItems.get(i));
			}
		}
		int size2 = memberItems.size();
		ArrayList<AccountItem> memberTotals;
		for (int j = 0; j < size2; j++) {
			AccountItem memberItem = memberItems.get(j);
			// A member's entries merge only while that member's list holds exactly one total with
			// the same moneyMark; otherwise the entry is appended as is. For example 5 and 3 under
			// one mark become a single 8, then an entry under another mark adds a second row, and
			// any later entry is appended.
			if (memberMoneyMap.containsKey(memberItem.getMember())) {
				memberTotals = memberMoneyMap.get(memberItem.getMember());
				if (memberTotals.size()==1) {
					if (memberTotals.get(0).moneyMark.equals(memberItem.moneyMark)) {
						BigDecimal sum = new BigDecimal(memberTotals.get(0).money).add(new BigDecimal(memberItem.money));
						// The merged total is a new item, so the database rows in memberItems keep
						// their own amounts.
						AccountItem merged = new AccountItem();
						merged.money = sum.toString();
						merged.moneyMark = memberTotals.get(0).moneyMark;
						memberTotals.set(0, merged);
					}else {
						memberTotals.add(memberItem);
					}
				}else {
					memberTotals.add(memberItem);
				}
			}else {
				memberTotals = new ArrayList<AccountItem>();
				memberTotals.add(memberItem);
				memberMoneyMap.put(memberItem.getMember(), memberTotals);
			}
		}
		// Rebuilt in place because the money list adapters are handed this list; the order of
		// totals follows HashMap iteration order.
		moneyCalcItems.clear();
		if (totalsByMark.size()>0) {
			moneyCalcItems.addAll(totalsByMark.values());
		}else {
			moneyCalcItems.add(blankItem);
		}
	}
	
	
	/***
	 * 初始化显示界面
	 */
	@SuppressWarnings("unchecked")
	private void initViews() {
		initTitle();
		suitcase_title_back.setOnClickListener(this);
		
		account_page_money = (LinearLayout) findViewById(R.id.account_page_money);
		account_page_money_txt = (TextView) findViewById(R.id.account_page_money_txt);
		account_page_money_img = (ImageView) findViewById(R.id.account_page_money_img);
		account_page_money_listview = (ListView) findViewById(R.id.account_page_money_listview);
		// Relies on initData having already filled moneyCalcItems.
		moneyExpand();
		account_page_timeinfo_view = (TimeInfoView) findViewById(R.id.account_page_timeinfo_view);
		// currentTime is set by now, either from the day-assistant item in onCreate or from
		// currentTime(0) in initData.
		String[] cu = currentTime.split("/");
		account_page_timeinfo_view.setTime(Integer.parseInt(cu[0]), Integer.parseInt(cu[1])-1, Integer.parseInt(cu[2]));
		account_page_main_items_listview = (ListView) findViewById(R.id.account_page_main_items_listview);
		account_page_main_items_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping an entry opens the editor read-only; new entries come from the add
				// button with editing allowed.
				gotoEditActivity((AccountItem)parent.getItemAtPosition(position),false);
			}
		});
		adapter = new AccountPageMainItemsListAdapter(this,accountItems);
		account_page_main_items_listview.setAdapter(adapter);
		//右侧抽屉
        mDrawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenu_layout_right = (RelativeLayout) findViewById(R.id.menu_layout_right);
        travel_page_right_add_and_sure = (ImageView) mMenu_layout_right.findViewById(R.id.travel_page_right_add_and_sure);
        travel_page_right_edit = (ImageView) mMenu_layout_right.findViewById(R.id.travel_page_right_edit);
        travel_page_right_add_and_sure.setOnClickListener(this);
        travel_page_right_edit.setOnClickListener(this);
        travel_page_right_list_view = (ListView) mMenu_layout_right.findViewById(R.id.travel_page_right_list_view);
    	ArrayList<AccountMember> arrayList = DBDataImpl.getInstance().select("TB_AccountMember", AccountMember.class);
        members = new ArrayList<AccountMember>();
        // Row 0 of the drawer is a fixed self entry named "本人" that is not stored in
        // TB_AccountMember; stored members follow it.
        AccountMember accountMember = new AccountMember();
        accountMember.membername = "本人";
        members.add(0, accountMember);
        int size = arrayList.size();
        if (size>0) {
			for (int i = 0; i < size; i++) {
				members.add(arrayList.get(i));
			}
        }
        rightAdapter = new TravelMemberListAdapter(this, members,memberMoneyMap);
        travel_page_right_list_view.setAdapter(rightAdapter);

        travel_page_right_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Taps open the rename dialog only in edit mode; otherwise they do nothing.
            	if (rightAdapter.isEditMode()) {
					showDialog(members.get(position));
				}
            }
        });
	}

	/***
	 * Title初始化
	 */
	private void initTitle() {
		// Standalone, the right action opens MyAccountActivity and the second action opens the
		// member drawer; from the day assistant, the right action itself opens the drawer.
		getView(dayassisItem==null?R.string.account_page_title:R.string.account_page_title_current_shopping);
		if (dayassisItem==null) {
			suitcase_title_right_action.setImageResource(R.drawable.account_page_top_account_action_bg);
			suitcase_title_second_right_action.setImageResource(R.drawable.title_member_bg);
			suitcase_title_second_right_action.setOnClickListener(this);
			suitcase_title_second_right_action.setVisibility(View.VISIBLE);
		}else {
			suitcase_title_right_action.setImageResource(R.drawable.title_member_bg);
		}
		suitcase_title_right_action.setOnClickListener(this);
	}

	/***
	 * 返回值
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null) {
			// Request code 6 is used by both the calendar and MyAccountActivity, so both returns
			// go through this date switch.
			if (requestCode==6) {
				String date = data.getStringExtra("calendar_to_account");
				// Reloading happens only for a different date; after switchDate the totals, the
				// money panel and the drawer are refreshed in that order.
				if (!currentTime.equals(date)) {
					AccountItem item = new AccountItem();
					item.date = date;
					switchDate(item,0);
					adapter.notifyDataSetChanged();
					calcMoney();
					moneyExpand();
					if (rightAdapter!=null) {
						rightAdapter.notifyDataSetChanged();
					}
				}
			}else if (requestCode==Constant.QuestCode.TO_ACCOUNT) {//编辑返回
				//如果修改过  传过来改过的东西
                ArrayList<AccountItem> editedItems = data.getParcelableArrayListExtra("accountitem_callback");
                int size = editedItems.size();
                if (size>0) {
					for (int i = 0; i < size; i++) {
						// When only one item comes back and an item was sent to the editor, that
						// object is updated in place; with several items each gets a new
						// AccountItem.
						if (size>1|| editItem==null) {
							editItem = new AccountItem();
						}
						// Records the item's date from before the copy, so an entry moved from one
						// day to another reports the day it left; a new object has no date yet, so
						// its new date is recorded instead.
						String oldDate = editItem.date;
						editItem.copy(editedItems.get(i));
						updateDates.add(oldDate!=null?oldDate:editItem.date);
						editItem.id = editedItems.get(i).id;
						// The operation type defaults to ACCOUNTITEM_ADD when the editor supplies
						// none.
						addOrUpdateItem(editItem,data.getIntExtra("operateType", Constants.Constant.ACCOUNTITEM_ADD));
					}
					calcMoney();
					moneyExpand();
					if (rightAdapter!=null) {
						rightAdapter.notifyDataSetChanged();
					}
				}
			}
        }else {
			if (!StringUtils.isNull(currentTime)) {
				AccountItem item = new AccountItem();
				item.date = currentTime;
				String selection = "date='"+item.date+"'";
				ArrayList<AccountItem>  items = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select("TB_AccountItem", selection, null, "id desc", AccountItem.class);
				int size = items.size();
				accountItems.clear();
				for (int j = 0; j < size; j++) {
					accountItems.add(items.get(j));
				}
				accountItems = TallyNoteDBOperate.searchImages(accountItems);
				String[] split = item.date.split("/");
				account_page_timeinfo_view.setTime(Integer.parseInt(split[0]), Integer.parseInt(split[1])-1, Integer.parseInt(split[2]));
				adapter.notifyDataSetChanged();
				calcMoney();
				moneyExpand();
			}
		}
	}
	
	/***
	 * 回到日程助手界面
	 */
	private void backToDayAssis() {
		if (dayassisItem!=null) {
			// Joins updateDates with commas and drops the trailing comma, so two dates a and b
			// give "a,b" in set iteration order; with no edits an empty string is returned.
			String dates = "";
			if (updateDates.size()>0) {
				Iterator<String> iterator = updateDates.iterator();
				while (iterator.hasNext()) {
					dates += iterator.next()+",";
				}
				dates = dates.substring(0, dates.length()-1);
			}
			setResult(RESULT_OK,getIntent().putExtra("account_to_daysis_update_dates", dates));
		}
	}
	
	/***
	 * 返回键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			// Sets the result before the default back handling finishes the activity.
			backToDayAssis();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/***
	 * 打开记账编辑界面
	 * @param item 数据
	 * @param isEditable 是否可编辑
	 */
	public void gotoEditActivity(AccountItem item,boolean isEditable){
		// Remembered so the editor's result can be applied to this same object.
		editItem = item;
		startActivityForResult(new Intent(this,AccountEditActivity.class).putExtra("to_account", (Parcelable)item).putExtra("isEditable", isEditable).putExtra("account_to_edit_daysis",dayassisItem), Constant.QuestCode.TO_ACCOUNT);
	}
	
	/**
	 * Renames matching entries in accountItems to "本人" in memory only; the adapter is not notified
	 * here.
	 */
	public void changeName(String oName){
		//修改主界面记账条目
		int size = accountItems.size();
		for (int i = 0; i < size; i++) {
			if (oName.equals(accountItems.get(i).member)) {
				accountItems.get(i).member = "本人";
			}
		}
	}
	/***
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_page_money:
			// Toggles between showing all totals and only the first two; the toggle is visible
			// only when there are more than two, so subList(0, 2) always has enough items.
			if (getString(R.string.account_page_expand).equals(account_page_money_txt.getText().toString())) {
				account_page_money_txt.setText(R.string.account_page_collapse);
				imManager.displayImage(account_page_money_img,R.mipmap.account_page_arrow_up, false);
				account_page_money_listview.setAdapter(new AccountPageMoneyAdapter(this, moneyCalcItems));
			}else {
				account_page_money_txt.setText(R.string.account_page_expand);
				imManager.displayImage(account_page_money_img,R.mipmap.account_page_arrow_down, false);
				ArrayList<AccountItem> arrayList = new ArrayList<AccountItem>(moneyCalcItems.subList(0, 2));
				account_page_money_listview.setAdapter(new AccountPageMoneyAdapter(this, arrayList));
			}
			break;
		case R.id.account_page_add_btn://添加记账条目
			AccountItem accountItem = new AccountItem();
			// A new entry defaults to the displayed day and opens the editor with editing allowed.
			accountItem.date = currentTime;
			gotoEditActivity(accountItem,true);
			break;
		case R.id.suitcase_title_second_right_action://MemberPage
			mDrawer_layout.openDrawer(Gravity.RIGHT);
			break;
		case R.id.account_page_select_calendar://打开日历
			startActivityForResult(new Intent(this,CalendarActivity.class).putExtra("account_to_calendar", currentTime), 6);
			break;
		case R.id.suitcase_title_back://返回
			backToDayAssis();
			finish();
			break;
		case R.id.suitcase_title_right_action://MyCount
			if (dayassisItem==null) {
				startActivityForResult(new Intent(this,MyAccountActivity.class).putExtra("to_myaccount", currentTime), 6);
			}else {
				mDrawer_layout.openDrawer(Gravity.RIGHT);
			}
			break;
		case R.id.travel_page_right_edit:
            //遍历用户  让它们能编辑
            if (rightAdapter.getCount()>1) {
                rightAdapter.setEditMode(true);
                travel_page_right_edit.setVisibility(View.GONE);
                travel_page_right_add_and_sure.setImageDrawable(ImageManager.from(this).getDrawable(R.drawable.travel_page_title_finish_bg));
            }
            break;
        case R.id.travel_page_right_add_and_sure:
            // The same button confirms edit mode when it is on, and otherwise opens the dialog to
            // add a member.
            if (rightAdapter.isEditMode()) {
                rightAdapter.setEditMode(false);
                travel_page_right_edit.setVisibility(View.VISIBLE);
                travel_page_right_add_and_sure.setImageDrawable(ImageManager.from(this).getDrawable(R.drawable.account_assistant_page_title_action_bg));
            }else {
                showDialog(null);
            }
            break;
		}
	}
	
	 /**
	  * With null the dialog adds a member; with a member it renames that member, and the member
	  * rides on the confirm button's tag.
	  */
	 public void showDialog(final AccountMember eMember) {
         View inflate = LayoutInflater.from(this).inflate(R.layout.travel_page_add_member_dialog, null);
         final Dialog dlg = new Dialog(this,R.style.CustomDialog);
         dlg.show();
         final EditText travel_page_add_memeber_edittext = (EditText) inflate.findViewById(R.id.travel_page_add_memeber_edittext);
         View travel_page_add_member_cancel = inflate.findViewById(R.id.travel_page_add_member_cancel);
         View travel_page_add_member_sure = inflate.findViewById(R.id.travel_page_add_member_sure);
         if (eMember!=null) {
			travel_page_add_member_sure.setTag(eMember);
			travel_page_add_memeber_edittext.setText(eMember.membername);
		}
        travel_page_add_member_cancel.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                 dlg.dismiss();

             }
         });
        travel_page_add_member_sure.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
            	 AccountMember accountMember= new AccountMember();
            	 accountMember.membername = travel_page_add_memeber_edittext.getText().toString();
            	 AccountMember editedMember = (AccountMember) v.getTag();
            	 // An empty name, or a rename to the same name, just closes the dialog.
            	 if (StringUtils.isNull(accountMember.membername)||(!XYZUtils.isEmpty(editedMember)&&accountMember.membername.equals(editedMember.membername))) {
            		 dlg.dismiss();
            		 return;
            	 }
            	 int size = members.size();
            	 // Names must be unique across the drawer, including the fixed self row, so a
            	 // duplicate only shows a toast.
            	 for (int i = 0; i < size; i++) {
					if (members.get(i).membername.equals(accountMember.membername)) {
						Toast.makeText(AccountActivity.this, "该消费人已存在！", Toast.LENGTH_SHORT).show();
						dlg.dismiss();
						return;
					}
				}
            	 if (eMember==null) {
            		 DBDataImpl.getInstance().insert("TB_AccountMember", accountMember);
            		 rightAdapter.add(accountMember);		 
            	 }else {
            		 // A rename updates TB_AccountMember and then every TB_AccountItem row that
            		 // used the old name.
            		 ContentValues values = new ContentValues();
            		 values.put("membername",accountMember.membername);
            		 DBDataImpl.getInstance().update("TB_AccountMember", values, "membername=?", new String[]{eMember.membername});
            		 ContentValues itemValues = new ContentValues();
            		 itemValues.put("member",accountMember.membername);
            		 DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).update("TB_AccountItem", itemValues, "member=?", new String[]{eMember.membername});
            		 // The in-memory entries are matched on the old name, so this must run before
            		 // eMember.membername is overwritten below.
            		 for (AccountItem a : accountItems) {
            			 if (eMember.membername.equals(a.member)) {
            				 a.member = accountMember.membername;
            			 }
            		 }
            		 calcMoney();
            		 adapter.notifyDataSetChanged();
            		 // eMember is the object held in members, so this renames the drawer row
            		 // itself.
            		 eMember.membername = accountMember.membername;
            		 rightAdapter.notifyDataSetChanged();
				}
            	 dlg.dismiss();
             }
         });
         Window win = dlg.getWindow();
         // The view is set on the window after show(), and the width is 265 dp converted to
         // pixels.
         win.setContentView(inflate);
         WindowManager.LayoutParams attributes = win.getAttributes();
         attributes.width= DpPxUtil.dip2px(this, 265);
         win.setAttributes(attributes);
     }

    public void addOrUpdateItem(AccountItem item,int operateType) {
        // Checked before switchDate, which changes currentTime; an item added on another day is
        // therefore not inserted, because switchDate reloads that day from the database.
        boolean isCurrent = item.date.equals(currentTime);
        if (operateType==Constants.Constant.ACCOUNTITEM_ADD||operateType==Constants.Constant.ACCOUNTITEM_UPDATE) {
            switchDate(item,operateType);
		}
        // An entry added on the shown day goes to the top of the list, matching the newest-first
        // order of the queries.
        if (operateType==Constants.Constant.ACCOUNTITEM_ADD&&isCurrent) {
			if (!accountItems.contains(item)) {
				accountItems.add(0,item);
			}
        }else if (operateType==Constants.Constant.ACCOUNTITEM_DELETE){
        	// Removes the entry through the adapter, which works on accountItems.
        	adapter.remove(item);
		}
        adapter.notifyDataSetChanged();
    }

    private void moneyExpand() {
    	// More than two totals shows the expand toggle and only the first two; otherwise the
    	// toggle is hidden and every total, or the blank placeholder, is listed.
    	if (moneyCalcItems.size()>2) {
    		account_page_money.setVisibility(View.VISIBLE);
			ArrayList<AccountItem> arrayList = new ArrayList<AccountItem>(moneyCalcItems.subList(0, 2));
			account_page_money_listview.setAdapter(new AccountPageMoneyAdapter(this, arrayList));
			account_page_money_txt.setText(R.string.account_page_expand);
			imManager.displayImage(account_page_money_img,R.mipmap.account_page_arrow_down, false);
		}else {
			account_page_money.setVisibility(View.GONE);
			account_page_money_listview.setAdapter(new AccountPageMoneyAdapter(this, moneyCalcItems));
		}
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
