/*
 * Runs the travel-bill grid in the user center. It loads the user's bills behind a placeholder
 * entry at index 0 and opens add or detail screens on clicks. It writes their results to the
 * database and the grid, and it handles a multi-select delete mode. The same bills list is handed
 * to TravelBillGridListAdapter and is rebuilt in place by initData, which is why refresh only
 * needs notifyDataSetChanged. A long press enters edit mode and removes the placeholder; cancel or
 * delete leaves edit mode and puts the placeholder back at position 0.
 */
package com.prirator.suitcase.business.usercenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.travelbill.activity.TravelBillAddActivity;
import com.prirator.suitcase.business.travelbill.activity.TravelBillDetailActivity;
import com.prirator.suitcase.business.travelbill.adapter.TravelBillGridListAdapter;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.prirator.suitcase.database.operate.TravelBillDBOperate;

import java.util.ArrayList;
import java.util.List;

public class UserTravelBillViewPresenter implements View.OnClickListener, AdapterView.OnItemLongClickListener, TravelBillGridListAdapter.OnBillItemListener{
    public ImageView travel_bill_page_bottom_cancel_txt;
    public TextView travel_bill_page_bottom_delete_txt;
    public LinearLayout travel_bill_page_bottom_delete;
    TravelBillGridListAdapter adapter;
    /**
     * Backing list given to the adapter; outside edit mode index 0 holds blankBill, followed by
     * the stored bills.
     */
    ArrayList<TravelBill> bills = new ArrayList<TravelBill>();
    /**
     * Bills ticked in edit mode, in the order they were selected; used to build the delete query.
     */
    ArrayList<TravelBill> selected = new ArrayList<TravelBill>();
    GridView travel_bill_gridview;
    /**
     * Placeholder entry at position 0; tapping it opens the add screen.
     */
    TravelBill blankBill;
    public Activity activity;

    public UserTravelBillViewPresenter(Activity activity){
        this.activity = activity;
        initData();
        getView();
    }
    
    /**
     * Clears and refills the same list object instead of replacing it, so the adapter keeps the
     * reference: the placeholder first, then whatever getUserBills returns, in that order.
     */
    private void initData(){
        bills.clear();

        blankBill = new TravelBill();
        bills.add(blankBill);
        // 从数据库读取旅行账单数据
        List<TravelBill> readbills = TravelBillDBOperate.getUserBills();
        if (!ListUtils.isEmpty(readbills)) {
            for (int i = 0; i < readbills.size(); i++) {
                bills.add(readbills.get(i));
            }
        }

    }
    
    /**
     * Reloads from the database; callable only after getView has created the adapter.
     */
    public  void refresh(){
        initData();
        adapter.notifyDataSetChanged();
    }

    private void getView(){
        travel_bill_gridview = (GridView) activity.findViewById(R.id.travel_bill_gridview);
        adapter = new TravelBillGridListAdapter(activity, bills, this);
        travel_bill_gridview.setAdapter(adapter);
        travel_bill_gridview.setOnItemLongClickListener(this);

        travel_bill_page_bottom_delete = (LinearLayout) activity.findViewById(R.id.travel_bill_page_bottom_delete);
        travel_bill_page_bottom_delete_txt = (TextView) activity.findViewById(R.id.travel_bill_page_bottom_delete_txt);
        travel_bill_page_bottom_cancel_txt = (ImageView) activity.findViewById(R.id.travel_bill_page_bottom_cancel_txt);
        travel_bill_page_bottom_delete_txt.setOnClickListener(this);
        travel_bill_page_bottom_cancel_txt.setOnClickListener(this);
        // The delete bar starts hidden.
        setBillBottomVis(View.GONE, null);
    }

    /**
     * Sets the label to 删除<txt>个账单 and sets the bar's visibility; callers pass null only together
     * with GONE.
     */
    public void setBillBottomVis(int vis, String txt){
        travel_bill_page_bottom_delete_txt.setText("删除" + txt + "个账单");
        travel_bill_page_bottom_delete.setVisibility(vis);
    }

    /**
     * 取消编辑，或删除选中的多个账单。
     */
    @Override
    public void onClick(View v){

        switch (v.getId()) {
        // Cancel acts only in edit mode: it hides the bar, puts the placeholder back at 0, and
        // unticks each selected bill before clearing the list.
        case R.id.travel_bill_page_bottom_cancel_txt:
            if (adapter.isEditMode()) {// 如果编辑模式
                setBillBottomVis(View.GONE, null);// 没有选中的情况下，隐藏固定按钮
                adapter.setEditMode(false);
                adapter.insert(blankBill, 0);
                for (int i = 0, n = selected.size(); i < n; i++) {// 遍历被选中的账单
                    selected.get(i).setSelected(false);// 让之前被选中的变为未选中
                }
                selected.clear();
            }
            break;
        case R.id.travel_bill_page_bottom_delete_txt:
            // Removes the selected bills from the grid first, then deletes them from TB_TravelBill
            // in one statement.
            for (int i = 0, n = selected.size(); i < n; i++) {
                adapter.remove(selected.get(i));
            }
            String ids = "";
            // Builds an OR chain of id tests; for example, ids 4 and 9 give (id=4 OR id=9). The
            // delete is skipped when nothing is selected, since that would leave an empty ().
            for(int i=0,n=selected.size();i<n;i++){
                ids+=("id="+selected.get(i).id+(i==n-1?"":" OR "));
            }
            ids="("+ids+")";
            if (!selected.isEmpty()) {
                DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).delete("TB_TravelBill", ids, null);
            }
            // Leaves edit mode the same way as cancel when the list became empty or the adapter is
            // in edit mode.
            if (bills.size() == 0 || adapter.isEditMode()) {// 如果编辑模式
                setBillBottomVis(View.GONE, null);// 没有选中的情况下，隐藏固定按钮
                adapter.setEditMode(false);
                adapter.insert(blankBill, 0);
            }
            selected.clear();
            break;

        default:
            break;
        }
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Handles results from the add and detail screens started with request code 15; position 0
        // means a new bill, and any other position means an edit.
        if(resultCode == Activity.RESULT_OK && requestCode == 15){
            TravelBill billResult = data.getParcelableExtra("billresult");
            int position = data.getIntExtra("billposition", 0);
            int count = bills.size();
            String sql="";
            if(position==0){//添加.
                boolean flag=false;
                // Puts the new bill before the first stored bill whose endDate string is less than
                // or equal to its own. For example, with endDates "c" at 1 and "a" at 2, a new "b"
                // goes to index 2.
                if(count>1){
                    for(int i=1;i<count;i++){
                        if(bills.get(i).endDate.compareTo(billResult.endDate)<=0){
                            adapter.insert(billResult, i);
                            flag=true;
                            break;
                        }
                    }
                }
                // insert returns the new rowid, which is read back to get the row's id. That id is
                // copied into the cover image so the image row points at this bill and is flagged
                // for upload.
                sql="select * from TB_TravelBill where rowid = "+DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).insert("TB_TravelBill", billResult);
                List<Module> list = DBDataImpl.getInstance().selectBySql(sql, null, TravelBill.class);
                if(list!=null&&list.size()>0){
                    billResult.id=((TravelBill)list.get(0)).id;
                    if(billResult.getCoverImg() != null){
                        billResult.getCoverImg().frameId = billResult.id;
                        billResult.getCoverImg().moduleId =billResult.id;
                        billResult.getCoverImg().needUpload = 1;
                        ImageDBOperate.addImg(billResult.getCoverImg());
                    }
                }
                
                // No bill with an endDate at or below the new one was found, or only the
                // placeholder was present, so the new bill goes to the end.
                if(!flag){
                    adapter.add(billResult);
                }
            }else{//修改.
                // Edit: loads the stored row with its cover image so isSame can compare the two;
                // nothing is written when they match.
                sql="select * from TB_TravelBill where id = "+billResult.id;
                List<Module> list=DBDataImpl.getInstance().selectBySql(sql, null,TravelBill.class);
                TravelBill billDB=null;
                if(!ListUtils.isEmpty(list)){
                    billDB=(TravelBill) list.get(0);
                    billDB.setCoverImg(ImageDBOperate.getImage(String.valueOf(billDB.id), SuitcaseImage.moduleTypeTripBill, true));
                }
                if(billResult!=null&&!billResult.isSame(billDB)){
                    // Writes only these seven columns, to the row matched by id.
                    ContentValues values=new ContentValues();
                    values.put("billName", billResult.billName);
                    values.put("billPic", billResult.billPic);
                    values.put("endDate", billResult.endDate);
                    values.put("money", billResult.money);
                    values.put("peopleNum", billResult.peopleNum);
                    values.put("startDate", billResult.startDate);
                    values.put("travelLine", billResult.travelLine);
                    DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).update("TB_TravelBill", values, "id="+billResult.id, null);
                    
                    if(billResult.getCoverImg()!=null){
                        // An existing cover image gets the new path, the upload flag and status
                        // "2", but only when its path changed; with no stored image, the new one
                        // is added with status "1".
                        SuitcaseImage image=ImageDBOperate.getImage(String.valueOf(billResult.id),SuitcaseImage.moduleTypeTripBill,true);
                        if(image != null){
                            if(!image.path.equals(billResult.getCoverImg().path)){
                                image.needUpload=1;
                                image.path=billResult.getCoverImg().path;
                                image.status="2";
                                ImageDBOperate.updateImg(image);
                            }
                        }else{
                            billResult.getCoverImg().frameId = billResult.id;
                            billResult.getCoverImg().moduleId = billResult.id;
                            billResult.getCoverImg().needUpload = 1;
                            billResult.getCoverImg().status="1";
                            ImageDBOperate.addImg(billResult.getCoverImg());
                        }
                    }
                }
                // After an edit the whole list is reloaded instead of patched, so the edited bill
                // shows in its stored position.
                initData();
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * In edit mode a tap toggles the bill's selection, keeps selected in step and shows the count
     * on the delete bar (0 when none). Outside edit mode, position 0 opens the add screen with an
     * empty bill and other positions open the detail screen.
     */
    public void onItemClick(int pos){
        if (adapter.isEditMode()) {// 如果是编辑模式
            TravelBill bean = adapter.getItem(pos);
            bean.setSelected(!bean.isSelected());

            adapter.notifyDataSetChanged();
            // The indexOf check stops the same bill from being added twice.
            boolean flag = selected.indexOf(bean) != -1;
            if (bean.isSelected() && !flag) {// 如果是选中的
                selected.add(bean);
            } else {// 取消选中
                selected.remove(bean);
            }

            if (selected.size() >= 1) {
                setBillBottomVis(View.VISIBLE, selected.size() + "");
            } else {
                setBillBottomVis(View.VISIBLE, 0 + "");// 一个都没选中的时候，显示删除0个。
            }
        }else{
            if (pos == 0) {
                activity.startActivityForResult(new Intent(activity, TravelBillAddActivity.class)
                                .putExtra("billbean", new TravelBill())
                                .putExtra("billposition", pos), 15);
            } else {
                activity.startActivityForResult(new Intent(activity, TravelBillDetailActivity.class)
                                .putExtra("billbean", adapter.getItem(pos))
                                .putExtra("billposition", pos)
                                .putExtra("bill_enddate", adapter.getItem(pos).endDate),
                                15);
            }
        }
    }

    /**
     * Same steps as onItemLongClick, reached through the adapter's item listener.
     */
    public void onLongClick(int pos){
        if (bills.size() == 1 && !adapter.isEditMode()) {
            Toast.makeText(activity, "当前没有可用账单", Toast.LENGTH_SHORT).show();
            return ;
        }
        //这里show的原因是需要更改数量。
        setBillBottomVis(View.VISIBLE, selected.size() + "");// 显示当前选中的数量。
        adapter.setEditMode(true);
        adapter.remove(blankBill);
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id){
        // With only the placeholder present there is nothing to select, so a toast is shown and
        // edit mode is not entered; the event is still reported as consumed.
        if (bills.size() == 1 && !adapter.isEditMode()) {
            Toast.makeText(activity, "当前没有可用账单", Toast.LENGTH_SHORT).show();
            return true;
        }
        //这里show的原因是需要更改数量。
        setBillBottomVis(View.VISIBLE, selected.size() + "");// 显示当前选中的数量。
        adapter.setEditMode(true);
        // The placeholder is taken out while editing so it cannot be selected or deleted.
        adapter.remove(blankBill);
        return true;
    }
}
