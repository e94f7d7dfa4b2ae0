/*
 * Value object for one account record, extending db.Module. It holds date and time strings, a
 * currency name and mark, a total, a remark, a week number and weekday, and a list of AccountItem
 * entries declared as a list field. A new instance starts with the 人民币/¥ currency, a total of
 * "0.00", an empty remark and an empty item list.
 */
package com.prirator.suitcase.bean.share;

import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

import java.util.ArrayList;

@ValueObject
public class AccountInfo extends com.prirator.suitcase.bean.db.Module {
    @FieldProp
    public String date;
    @FieldProp(hide = true)
    public String time;
    @FieldProp
    public String moneyName = "人民币";
    @FieldProp
    public String moneyMark = "¥";
    @FieldProp
    public String totalAccount = "0.00";
    @FieldProp
    public String remark = "";
    @FieldProp
    private int weekNum;
    @FieldProp
    private int weekDay;
    @FieldProp(type = "list")
    private ArrayList<AccountItem> accountItems = new ArrayList<AccountItem>();
    public ArrayList<AccountItem> getAccountItems() {
        return accountItems;
    }
    /**
     * Replaces the list reference rather than copying into it; passing null makes getAccountItems
     * return null.
     */
    public void setAccountItems(ArrayList<AccountItem> accountItems) {
        this.accountItems = accountItems;
    }
    public int getWeekDay() {
		return weekDay;
	}
	public void setWeekDay(int weekDay) {
		this.weekDay = weekDay;
	}
	public int getWeekNum() {
		return weekNum;
	}
	public void setWeekNum(int weekNum) {
		this.weekNum = weekNum;
	}
}
