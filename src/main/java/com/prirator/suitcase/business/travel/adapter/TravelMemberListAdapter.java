/*
 * Lists a travel's members with each one's total spending and, in edit mode, a delete icon on
 * every row except the member named "本人". getView reads and rewrites the shared map from member
 * name to account records. Several records for one member are summed into one record, and a member
 * with no records gets an empty one, so each row can show the currency mark and amount of the
 * first record. Tapping a delete icon opens a confirmation dialog that removes the member from the
 * adapter and the database, gives that member's account items to "本人", and asks the hosting
 * AccountActivity to refresh.
 */
package com.prirator.suitcase.business.travel.adapter;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.AccountMember;
import com.prirator.suitcase.business.account.activity.AccountActivity;
import com.prirator.suitcase.business.myaccount.manager.Manager;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.TextUtil;
import com.prirator.suitcase.database.DBDataImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class TravelMemberListAdapter extends ArrayAdapter<AccountMember> implements View.OnClickListener {

    /**
     * Decides whether rows show their delete icon; change it through setEditMode so the list is
     * redrawn.
     */
    private boolean isEditMode;

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        // Redraws so every visible row checks the delete icon again under the new mode.
        notifyDataSetChanged();
    }

    private ViewHolder holder;
    private AccountMember item;
    /**
     * Keyed by member name; getView changes these lists in place, so a list of several records is
     * reduced to one the first time its row is drawn.
     */
    private HashMap<String, ArrayList<AccountItem>> memberMoneyMap;
    private ArrayList<AccountItem> memItems;

    public TravelMemberListAdapter(Context context, ArrayList<AccountMember> accountMember, HashMap<String, ArrayList<AccountItem>> memberMoneyMap) {
        super(context, 0, accountMember);
        this.memberMoneyMap = memberMoneyMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.travel_page_right_listview_item, null);

            holder = new ViewHolder();
            holder.travel_page_right_delete_id = (ImageView) convertView.findViewById(R.id.travel_page_right_delete_id);
            holder.travel_page_right_member_name = (TextView) convertView.findViewById(R.id.travel_page_right_member_name);
            holder.travel_page_right_member_moneyMark = (TextView) convertView.findViewById(R.id.travel_page_right_member_moneyMark);
            holder.travel_page_right_member_money = (TextView) convertView.findViewById(R.id.travel_page_right_member_money);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are numbered from 1, so position 0 for member "Ann" shows "1.Ann".
        item = getItem(position);
        holder.travel_page_right_member_name.setText((position + 1) + "." + item.membername);
        // The owner row never gets a delete icon; the icon's tag carries the row's member so
        // onClick knows which member was tapped.
        if (isEditMode && !"本人".equals(item.membername)) {
            holder.travel_page_right_delete_id.setVisibility(View.VISIBLE);
            holder.travel_page_right_delete_id.setOnClickListener(this);
            holder.travel_page_right_delete_id.setTag(item);
        } else {
            holder.travel_page_right_delete_id.setVisibility(View.GONE);
        }
        if (memberMoneyMap != null) {
            if (memberMoneyMap.containsKey(item.membername)) {// 如果有该成员的消费记录
                // 如果有该成员的消费记录超过一条，则进行汇算
                if (memberMoneyMap.get(item.membername).size() > 1) {
                    // Each record is converted through Manager.exRate before it is added; for
                    // example, converted amounts 12.50 and 7.50 are added to 0.00 to give 20.00.
                    memItems = memberMoneyMap.get(item.membername);
                    BigDecimal result = new BigDecimal("0.00");
                    for (int i = 0, size = memItems.size(); i < size; i++) {
                        result = result.add(new BigDecimal(Manager.exRate(memItems.get(i))));
                    }
                    AccountItem it = new AccountItem();
                    it.money = result.toString();

                    // Clearing and refilling the list stored in the map puts the single summed
                    // record into memberMoneyMap itself, so later redraws see size 1 and skip the
                    // sum.
                    memItems.clear();
                    memItems.add(it);
                }
            } else {// 如果没有该成员的消费记录，则new一个
                // A placeholder record lets the display code below call get(0) for members with no
                // spending.
                AccountItem ai = new AccountItem();
                memItems = new ArrayList<AccountItem>();
                memItems.add(ai);

                memberMoneyMap.put(item.membername, memItems);
            }
            // 显示币种和金额
            holder.travel_page_right_member_moneyMark.setText(memberMoneyMap.get(item.membername).get(0).moneyMark);
            holder.travel_page_right_member_money.setText(TextUtil.getString(getContext(), memberMoneyMap.get(item.membername).get(0).money,
                    R.style.account_page_moneylist_small_txt_size,
                    R.style.account_page_moneylist_txt_size_12));
        }
        return convertView;
    }

    /**
     * Holds a row's views on the convertView tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        ImageView travel_page_right_delete_id;
        TextView travel_page_right_member_name;
        TextView travel_page_right_member_moneyMark;// 币种
        TextView travel_page_right_member_money;
    }

    @Override
    public void onClick(View v) {
        // Only the delete icon uses this listener, and its tag is the AccountMember set in
        // getView.
        switch (v.getId()) {
            case R.id.travel_page_right_delete_id:
                showDialog((AccountMember) v.getTag());
                break;
            default:
                break;
        }
    }

    /**
     * 弹出对话框
     */
    public void showDialog(final AccountMember member) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.travel_page_delete_member_dialog, null);
        // The dialog is shown before its content is set; the layout and width are applied to its
        // window at the end of this method.
        final Dialog dlg = new Dialog(getContext(), R.style.CustomDialog);
        dlg.show();
        View travel_page_add_member_cancel = view.findViewById(R.id.travel_page_add_member_cancel);
        View travel_page_add_member_sure = view.findViewById(R.id.travel_page_add_member_sure);

        //取消键的地方，取消的话就点击取消即可将此Dialog取消掉
        travel_page_add_member_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        //确定删除键
        travel_page_add_member_sure.setOnClickListener(new View.OnClickListener() {
            // getContext() must be an AccountActivity, because the refresh steps below cast it.
            @Override
            public void onClick(View v) {
                //更新数据
                remove(member);
                //删除数据库中成员表
                DBDataImpl.getInstance().delete("TB_AccountMember", "membername=?", new String[]{member.membername});
                //更新数据库的账目表，将归为此成员的账目表中成员改为"本人"
                ContentValues cv = new ContentValues();
                // Account items of the deleted member are moved to "本人" rather than deleted; rows
                // are matched by member name, so every member row with that name is deleted.
                cv.put("member", "本人");
                DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).update("TB_AccountItem", cv, "member=?", new String[]{member.membername});
                // 刷新新界面
                ((AccountActivity) getContext()).changeName(member.membername);
                ((AccountActivity) getContext()).calcMoney();
                ((AccountActivity) getContext()).adapter.notifyDataSetChanged();
                // getCount() is taken after remove(member); when one row remains, a new view
                // carrying the add-and-sure id is passed to AccountActivity.onClick, so the
                // activity handles it as if that button had been tapped.
                if (getCount() == 1) {//只有本人一个成员的时候
                    View addAndSure = new View(getContext());
                    addAndSure.setId(R.id.travel_page_right_add_and_sure);
                    ((AccountActivity) getContext()).onClick(addAndSure);
                }
                dlg.dismiss();
            }
        });
        // 设置对话框内容与宽度
        Window window = dlg.getWindow();
        window.setContentView(view);
        WindowManager.LayoutParams p = window.getAttributes();
        // The dialog gets a fixed width of 265dp, converted to pixels for this screen.
        int width = DpPxUtil.dip2px(getContext(), 265.0F);
        p.width = width;
        window.setAttributes(p);
    }
}
