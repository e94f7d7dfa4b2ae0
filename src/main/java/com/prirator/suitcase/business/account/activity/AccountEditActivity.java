/*
 * Adds, edits or deletes one account entry; the form and input logic live in AccountAddItems,
 * which receives this activity's clicks, results and scroll callbacks. On save, callback shows a
 * storage permission tip dialog and, on success, updateRelevantData writes the entry and its
 * photos and adjusts the totals of TB_TravelBill rows whose date range covers the old or new date.
 * It then recomputes the day totals in TB_DayAssistant and the trip totals in TB_TravelAssistant,
 * and returns the changed entries with RESULT_OK. Sums of amounts in different currency marks go
 * through Manager.exRate, and the result is marked "¥".
 */
package com.prirator.suitcase.business.account.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.business.account.constant.Constants;
import com.prirator.suitcase.business.myaccount.manager.Manager;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.pub.pubcallback.ScrollCallback;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.common.util.XLog;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.prirator.xyzInsurance.utils.PermissionTip;
import com.prirator.xyzInsurance.utils.PermissionType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountEditActivity extends ActivityWithTitle implements
		View.OnClickListener, ScrollCallback {

	boolean isEditable;// 可编辑的还是不可编辑的
	AccountItem item;// 接收数据
	/**
	 * Every entry passed through updateRelevantData is appended here and returned as
	 * "accountitem_callback".
	 */
	List<AccountItem> editItems;// 编辑的添加或更新的项
	Intent intent;
	/**
	 * Day rows already recomputed in the current calcMoney(TravelAssistantItem) pass, keyed by
	 * date, so each date is queried and written once per pass; cleared when each pass starts.
	 */
	HashMap<String, DayAssistantItem> updatedDaysByDate = new HashMap<String, DayAssistantItem>();
	/**
	 * Whether the trip's moneyMark has already been taken from the first account row found in this
	 * pass; reset per pass.
	 */
	boolean setSymbol = false;

	AccountAddItems items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_page_add_account);
		intent = getIntent();
		// The entry to show comes from "to_account"; isEditable defaults to false.
		item = intent.getParcelableExtra("to_account");
		isEditable = intent.getBooleanExtra("isEditable", false);
		editItems = new ArrayList<AccountItem>();
		initViews();

	}

	private void initViews() {
		items = new AccountAddItems(this);
		items.setAccountItem(item, isEditable);
	}

	@Override
	public void onClick(View v) {
		items.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		items.onActivityResult(requestCode, resultCode, data);
	}

	// 保存资源回收数据 , anycase save & write in data
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		XLog.e("my", "onRestoreInstanceState_occur");

		// Restores the entry saved by onSaveInstanceState and the pending photo path; this runs
		// after onCreate, so items already exists.
		AccountItem restoredItem = (AccountItem) savedInstanceState.getSerializable("item");
		items.mSetAccountItem(restoredItem, true, true);

		items.setSnapPicWhenGcc(savedInstanceState.getString("imgpath"));
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("item", items.item);
		outState.putString("imgpath", items.imgpath);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void scrollFinish(View v, int to) {
		items.scrollFinish(to);
	}

	/**
	 * Quotes and escapes a value for use inside a where clause; String.valueOf turns null into the
	 * text "null".
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * 数据回调 在结束时添加集合给主页去更新显示列表(逻辑删除的也是父界面给它loading删掉)
	 * 
	 * @param item
	 * @param pre
	 * @param operateType
	 */
	public void callback(final AccountItem item, final AccountItem pre, final int operateType) {
		// All writes and the finish happen only in onSuccess; if permission fails, nothing is
		// written and the screen stays open.
		PermissionTip permissionTip = new PermissionTip(AccountEditActivity.this, PermissionType.STORAGE);
		permissionTip.setTipPermissionListener(new PermissionTip.TipPermissionListener() {
			@Override
			public void onSuccess() {
				updateRelevantData(item, pre, operateType);
				// The launching intent is reused for the result, so its original extras are
				// returned too.
				intent.putParcelableArrayListExtra("accountitem_callback", (ArrayList<? extends Parcelable>) editItems);
				intent.putExtra("operateType", operateType);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

			@Override
			public void onFailed() {

			}
		});
		permissionTip.showPermissionTipDialog();

		
	}

	/**
	 * 算出所有行程天的花费, 用来更新tb_travel_assistant money
	 * 
	 * notice 这个方法是比较耗时的, 并且每添加, 编辑一个会运行一遍
	 * 
	 * @param travelItem
	 */
	private void calcMoney(TravelAssistantItem travelItem) {
		// Recomputes a trip total by folding in every day row whose accountId is the trip id, in
		// query order, then writes money and moneyMark back to the trip row.
		updatedDaysByDate.clear();
		setSymbol = false;
		ArrayList<Module> temp = DBDataImpl.getInstance().select(
				"TB_DayAssistant",
				new String[] { "id", "date", "money", "moneyMark" },
				"accountId=" + travelItem.id, null, null, null,
				DayAssistantItem.class);
		// Resets the trip total before accumulating; the mark keeps its old value until the first
		// account row or currency merge changes it.
		travelItem.money = "0.00";
		for (int i = 0, len = temp.size(); i < len; ++i) {
			DayAssistantItem item = (DayAssistantItem) temp.get(i);
			calcMoney(travelItem, item, i);
		}
		if (("0.00").equals(travelItem.money)) {// 防止第一次让moneyMark显示为"0"
			travelItem.moneyMark = "¥";
		}
		ContentValues cv = new ContentValues();
		cv.put("money", travelItem.money);
		cv.put("moneyMark", travelItem.moneyMark);
		DBDataImpl.getInstance().update("TB_TravelAssistant", cv,
				"id=" + travelItem.id, null);
	}

	/**
	 * 用来更新tb_day_assistant money(包含日记账单金额计算)和更新tb_trele_assistant money
	 * 的函数
	 */
	private void calcMoney(TravelAssistantItem travelItem,
			DayAssistantItem dayItem, int i) {
		// Has two phases. If the date was not yet handled in this pass, the day total is rebuilt
		// from every TB_AccountItem row on that date and written to all day rows with that date.
		// The day total is then added to the trip's running total.
		AccountItem temporary = new AccountItem();
		if (updatedDaysByDate.containsKey(dayItem.date) == false) {// 在累计1个行程天中,如果这天没有被更新过,去数据库查一次,否则去hashmap直接取它的money,moneyMard已更新后的数据
			String condiction = "date=" + sqlLiteral(dayItem.date);

			DBManagerWithUser dbm = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM);
			ArrayList<Module> temp = dbm.select("TB_AccountItem", new String[] {
					"money", "moneyMark" }, condiction, null, null, null,
					AccountItem.class);
			AccountItem pay_accountItem;
			int iLen = temp.size();
			dayItem.money = "0.00";
			if (iLen > 0) {
				dayItem.moneyMark = ((AccountItem) temp.get(0)).moneyMark;//默认赋值, 因为日花费本身没有这个属性, 因此默认取其中一笔账的货币类型, 最后再根据兑换规则算最终的货币类型
				if(setSymbol == false){
					travelItem.moneyMark = ((AccountItem) temp.get(0)).moneyMark;
					setSymbol = true;
				}
				
				for (int j = 0; j < iLen; ++j) {
					pay_accountItem = (AccountItem) temp.get(j);
					temporary.moneyMark = dayItem.moneyMark;//上次的moneyMark放进去来
					temporary.money = dayItem.money;
					// Mixed marks: the running sum and this entry are each passed through
					// Manager.exRate, added, and marked "¥". For marks "$", "$", "€", the first
					// two add directly and the third triggers the conversion; later "¥" rows then
					// add directly.
					if(dayItem.moneyMark.equals(pay_accountItem.moneyMark)==false){
						dayItem.money = new BigDecimal(Manager	.exRate(temporary)).add(	
										new BigDecimal(Manager.exRate(pay_accountItem)))
											.toString();
						dayItem.moneyMark = "¥";
					}
					else{//current moneyMark suit the next moneyMark
						// BigDecimal keeps the decimal sum exact; a money string that is not a
						// number throws NumberFormatException.
						dayItem.money = new BigDecimal(temporary.money).add(
								new BigDecimal(pay_accountItem.money)).toString();
					}
					
					
				}
			}else{
				dayItem.moneyMark = "¥";//首次0.00的时候出发, 默认人民币
			}

			ContentValues cv = new ContentValues();
			cv.put("money", dayItem.money);
			cv.put("moneyMark", dayItem.moneyMark);
			DBDataImpl.getInstance().update("TB_DayAssistant", cv,
					"date=" + sqlLiteral(dayItem.date), null);
			// A day with no entries takes the trip's mark, so its 0.00 is added below without
			// conversion.
			if(iLen==0){
				dayItem.moneyMark = travelItem.moneyMark;// 没有账目时和行程的货币类型保持一致
			}

			updatedDaysByDate.put(dayItem.date, dayItem);
		} else {
			dayItem = updatedDaysByDate.get(dayItem.date);
		}
		
		
		// The trip step follows the same rule as the per-entry merge: equal marks add directly,
		// otherwise both sides are converted and marked "¥".
		temporary = new AccountItem();
		temporary.moneyMark = travelItem.moneyMark;
		temporary.money = travelItem.money;
		
		AccountItem another = new AccountItem();
		another.moneyMark = dayItem.moneyMark;
		another.money = dayItem.money;
		
		if(travelItem.moneyMark.equals(another.moneyMark)==false){
			travelItem.money = new BigDecimal(Manager	.exRate(another)).add(	
							new BigDecimal(Manager.exRate(temporary)))
								.toString();
			travelItem.moneyMark = "¥";
		}
		else{
			travelItem.money = new BigDecimal(another.money).add(
					new BigDecimal(temporary.money)).toString();
		}
	}

	/**
	 * 如果日记账修改了日期, 包括增, 删, 改
	 * 都要针对新旧日期对应的trAs 开销更新(旧, 新)
	 * @param item
	 * @param pre
	 * @param operateType
	 */
	private void updateDayAssisAndTravelAssis(final AccountItem item, final AccountItem pre, final int operateType){
		// For an update, this skips the work when money, date and mark are all unchanged.
		// Otherwise every trip with a day row on the new date, or on the old date when it differs,
		// is recomputed.
		if(pre!=null){
			if(item.money.equals(pre.money)&&item.date.equals(pre.date)&&item.moneyMark.equals(pre.moneyMark)&&operateType==Constants.Constant.ACCOUNTITEM_UPDATE){// 更新前后完全相同则无需重算
				return;
			}
		}
		// For a date moved from A to B the subquery reads "date=B OR date=A"; with no old date, or
		// an unchanged one, only the new date is used.
		String condiction = "id in(select accountId from TB_DayAssistant where date="
				+ sqlLiteral(item.date)
				+ (pre == null || pre.date == null ? ")" : (pre.date.equals(item.date) ? ")"
						: " OR date=" + sqlLiteral(pre.date) + ")"));
		ArrayList<Module> tAccounts = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).
				select("TB_TravelAssistant", new String[] { "id", "money", "moneyMark"}, condiction,
						null, null, null, TravelAssistantItem.class);
		for (int i = 0, iLen = tAccounts.size(); i < iLen; ++i) {// maybe has two
			TravelAssistantItem travelItem = (TravelAssistantItem) tAccounts
					.get(i);
			calcMoney(travelItem);
		}
	}
	/**
	 * 更新所有对应，那个名录底下的图片
	 * @param item
	 */
	private void updateAccountImg(final AccountItem item){
		// Each photo's power becomes its one-based position. Only photos with status "1" get
		// frameId and moduleId set to item.id and are stored, so for a new entry item.id must
		// already be filled in.
		if(item == null) {
			return ;
		}
		List<SuitcaseImage> photos = item.getPhotos();
		if(!ListUtils.isEmpty(photos)){
			for(int i=0; i<photos.size(); i++){
				SuitcaseImage img = photos.get(i);
				img.power = String.valueOf(i+1);
				if("1".equals(img.status)){
					img.frameId = item.id;
					img.moduleId = item.id;
					img.status = "1";
					ImageDBOperate.addImg(img);
				}
			}
		}
	}

	/**
	 * 如果修改了花费, 修改包含这笔花费的bill的花费
	 * 
	 * @param item
	 * @param pre
	 * @param operateType
	 */
	public void updateRelevantData(final AccountItem item, final AccountItem pre, final int operateType) {
		// Applies when the date changed, the old date is non-empty, the old amount is not "0.00",
		// and this is not a delete: the converted old amount is taken off every bill whose range
		// covers the old date.
		if (pre != null&&(pre.date!=null&&!(("").equals(pre.date.trim())))&&("0.00").equals(pre.money)==false
				&& item.date.equals(pre.date)==false && operateType != Constants.Constant.ACCOUNTITEM_DELETE) {// 日期变了, 旧日期对应的bill先减去旧金额
			String condiction = "endDate>=" + sqlLiteral(pre.date)
					+ " AND startDate<=" + sqlLiteral(pre.date);
			String updateSQL = "update TB_TravelBill set money = money - "
					+ new BigDecimal(Manager.exRate(pre))	.toString()
					+ " where " + condiction;
			DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).execSQL(updateSQL);
		}
		String condiction = "endDate>=" + sqlLiteral(item.date)
				+ " AND startDate<=" + sqlLiteral(item.date);
//------------------------------------- 更新所有bill开销 ------------------------------------------------------------------------------
		if (operateType == Constants.Constant.ACCOUNTITEM_ADD) {
			String updateSQL = "update TB_TravelBill set money = money + "
					+ new BigDecimal(	Manager.exRate(item))	.toString()
					+ " where " + condiction;
			DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).execSQL(updateSQL);
		} else if (operateType == Constants.Constant.ACCOUNTITEM_UPDATE) {
			// The update path reads pre without a null check, so updates require pre. Bills change
			// only when the date moved or needCalc(pre) reports a change.
			if(item.date.equals(pre.date)==false||item.needCalc(pre)==true){
				if(item.date.equals(pre.date)){// 相同日期: 减去旧金额再加上新金额
					String updateSQL = "update TB_TravelBill set money = money - "
							+ new BigDecimal(Manager.exRate(pre))	.toString()
							+ " + "
							+ new BigDecimal(Manager.exRate(item))	.toString()
							+ " where " + condiction;
					DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).execSQL(updateSQL);
				}else {// 日期变了: 旧日期的bill已在上面减去, 这里只加新金额
					String updateSQL = "update TB_TravelBill set money = money + "
							+ new BigDecimal(	Manager.exRate(item))	.toString()
							+ " where " + condiction;
					DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).execSQL(updateSQL);
				}
			}

		} else {// delete, 只减pre的金额
			// A delete also requires pre; only its converted amount is subtracted, from bills
			// covering pre's date.
			String condiction2 = "endDate>=" + sqlLiteral(pre.date)
					+ " AND startDate<=" + sqlLiteral(pre.date);
			String updateSQL = "update TB_TravelBill set money = money - "
					+ new BigDecimal(	Manager.exRate(pre))	.toString()
					+ " where " + condiction2;
			DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).execSQL(updateSQL);
		}
		// insert returns the row id, and reading that row back gives the entry's id, which
		// updateAccountImg and the returned list depend on.
		if (operateType == Constants.Constant.ACCOUNTITEM_ADD) {
			DBManagerWithUser dbm = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM);
			StringBuilder sb = new StringBuilder();
			sb.append("select * from TB_AccountItem where rowid = " + dbm.insert("TB_AccountItem", item));
			ArrayList<Module> temp = DBDataImpl.getInstance().selectBySql(sb.toString(), null, AccountItem.class);
			item.id = ((AccountItem) temp.get(0)).id;// get the unique id
		} else if (operateType == Constants.Constant.ACCOUNTITEM_DELETE) {
			DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).delete("TB_AccountItem", item);
			// Local images of the entry are deleted only when it has no serverId.
			if(StringUtils.isNull(item.serverId)){
				ImageDBOperate.realDelImg(SuitcaseImage.moduleTypeTallyNote, item.id);
			}
		} else {// update
			DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).update("TB_AccountItem", item);
			
		}
		if (operateType != Constants.Constant.ACCOUNTITEM_DELETE) {
			updateAccountImg(item);
		}
		// Runs after the entry row is written, because the day totals are rebuilt by reading
		// TB_AccountItem.
		updateDayAssisAndTravelAssis(item, pre, operateType);
		editItems.add(item);
	}
}
