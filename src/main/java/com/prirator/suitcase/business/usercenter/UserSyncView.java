/*
 * Drives the user-center sync panel on a host activity. It finds a tag view and a rotate view for
 * each of three modules and wires five click targets to itself. Each click goes to a per-module
 * sync presenter, an all-modules sync, or a spreadsheet export that is mailed through a chooser.
 * The three UserCenterSyncPresenter fields are created only in initSyncPresenter, which only
 * checkUpdate calls, so checkUpdate has to run before a single-module click or syncAll reaches
 * them. A stored "userId" preference gates every click and every status check.
 */
package com.prirator.suitcase.business.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.business.account.constant.Constants;
import com.prirator.suitcase.business.dialog.DialogWithOnlyText;
import com.prirator.suitcase.business.excel.JXLUtil;
import com.prirator.suitcase.business.login.activity.LoginActivity;
import com.prirator.suitcase.business.login.constant.Constant.QuestCode;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.usercenter.mode.UserCenterSyncPresenter;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.manager.sync.SyncManager;
import com.prirator.suitcase.sync.SyncData;
import com.prirator.suitcase.sync.SyncPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class UserSyncView implements View.OnClickListener{
    /**
     * Whole-sync presenter, reused across syncAll calls; each call gives it a new end listener.
     */
    private UserAllSyncPresenter presenter = new UserAllSyncPresenter();
    /**
     * These three stay null until checkUpdate first calls initSyncPresenter.
     */
    private UserCenterSyncPresenter tripHelperSync;
    private UserCenterSyncPresenter tallyNoteSync;
    private UserCenterSyncPresenter tripBillSync;
    /**
     * Each module has a tag view that shows the synced or pending image and a rotate view that
     * spins while updating; changeStatus switches between them.
     */
    private ImageView tvTripHelperUpdate;
    private ImageView ivTripHelperRotate;
    private ImageView tvAccountUpdate;
    private ImageView ivAccountRotate;
    private ImageView tvBillUpdate;
    private ImageView ivBillRotate;
    private Activity activity;

    /**
     * Looks up views at once, so the activity's content view must already be set when this is
     * constructed.
     */
    public UserSyncView(Activity activity) {
        this.activity=activity;
        initView();
    }

    public void initView(){
        tvAccountUpdate = (ImageView) activity.findViewById(R.id.login_page_account_update_txt);
        ivAccountRotate = (ImageView) activity.findViewById(R.id.login_page_account_rotate_icon);
        
        tvBillUpdate = (ImageView) activity.findViewById(R.id.login_page_bill_update_txt);
        ivBillRotate = (ImageView) activity.findViewById(R.id.login_page_bill_rotate_icon);
        
        tvTripHelperUpdate = (ImageView) activity.findViewById(R.id.login_page_triphelper_update_txt);
        ivTripHelperRotate = (ImageView) activity.findViewById(R.id.login_page_triphelper_rotate_icon);
        
        activity.findViewById(R.id.login_page_center_excel).setOnClickListener(this);
        activity.findViewById(R.id.login_page_center_all_synchro).setOnClickListener(this);
        activity.findViewById(R.id.login_page_center_account_synchro).setOnClickListener(this);
        activity.findViewById(R.id.login_page_center_griditem_bill_synchro).setOnClickListener(this);
        activity.findViewById(R.id.login_page_center_griditem_tracelassistant_not_jour_synchro).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click without a stored userId opens LoginActivity with flag 0 and does nothing else,
        // so the switch below only runs for a logged-in user.
        if(!SharedPreferenceUtil.containsKey("userId")){
            activity.startActivityForResult(new Intent(activity, LoginActivity.class).putExtra("flag", 0), QuestCode.FROM_CENTER_TO_LOGIN);
            return;
        }
        switch(v.getId()){
        //账单同步
        case R.id.login_page_center_griditem_bill_synchro:
            this.tripBillSync.sync();
            break;
        case R.id.login_page_center_all_synchro:
            syncAll();
            break;
        //旅行助手同步
        case R.id.login_page_center_griditem_tracelassistant_not_jour_synchro:
            this.tripHelperSync.sync();
            break;
        case R.id.login_page_center_account_synchro:
            this.tallyNoteSync.sync();
            break;
        case R.id.login_page_center_excel:
            // Export path: loads the local TB_UserInfo row for the stored userId; if there is no
            // row, the user is sent to log in again.
            ArrayList<Module> info=DBDataImpl.getInstance().select("TB_UserInfo", "userId='"+SharedPreferenceUtil.getString("userId", "")+"'", null, UserInfo.class);
            if(info.size()==0){
                activity.startActivityForResult(new Intent(activity, LoginActivity.class).putExtra("flag", 0), QuestCode.FROM_CENTER_TO_LOGIN);
                return;
            }else{
                UserInfo user=(UserInfo)info.get(0);
                // The export is mailed to the user's address, so an empty email first opens
                // LoginActivity in edit mode (flag 2) with the UserInfo attached, under a
                // different request code.
                if(StringUtils.isNull(user.getEmail())){
                    Intent intent =new Intent(activity, LoginActivity.class);
                    intent.putExtra("flag", 2);
                    intent.putExtra("from_center_to_login_item", user);
                    intent.putExtra("edit_email", true);
                    activity.startActivityForResult(intent, QuestCode.FROM_CENTER_TO_LOGIN_EDIT);
                    return;
                }
                // Reads every TB_AccountItem row through the account-item manager and groups the
                // rows into lists keyed by year and month.
                ArrayList<Module> listAccount = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select("TB_AccountItem", null, null, AccountItem.class);
                HashMap<String, ArrayList<AccountItem>> map = new HashMap<String, ArrayList<AccountItem>>();
                int accountCount=listAccount.size();
                if(accountCount>0){
                    for (int i = 0; i < accountCount; i++) {
                        AccountItem item = (AccountItem) listAccount.get(i);
                        // accountType is parsed as an index into the label table, so it must be a
                        // numeric string within that array's bounds.
                        item.accounttypeName = activity.getString(Constants.Data.account_page_items_txt[Integer.parseInt(item.accountType)]);
                        // Drops the last slash segment, turns the remaining slashes into 年 and
                        // appends 月, so a date of the form Y/M/D becomes the key Y年M月 and all
                        // items of one month share a list.
                        String str = item.date.substring(0, item.date.lastIndexOf("/")).replace("/", "年")+"月";
                        // An empty member name is replaced with 本人 before export.
                        item.member = (StringUtils.isNull(item.member) ? "本人" : item.member);
                        if(!map.containsKey(str)){
                            map.put(str, new ArrayList<AccountItem>());
                        }
                        map.get(str).add(item);
                    }
                    // mkdir creates only the last directory, so the parent of the export folder
                    // must already exist.
                    File file=new File(Constant.Path.EXCEL_EXPORT_PATH);
                    if(!file.exists()){
                        file.mkdir();
                    }
                    // Only a return value of 1 counts as success; any other value shows the 导出失败
                    // toast.
                    int flag=JXLUtil.exportExcel(activity, Constant.Path.EXCEL_EXPORT_FILENAME, map, AccountItem.class);
                    if(flag==1){
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{user.getEmail()});
                        intent.putExtra(Intent.EXTRA_SUBJECT, "您的账单数据『 旅行箱』");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + Constant.Path.EXCEL_EXPORT_FILENAME));
                        intent.setType("application/x-xls");
                        activity.startActivity(Intent.createChooser(intent, "选择邮箱"));
                    }else{
                        Toast.makeText(activity, "导出失败", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // With no account items, a text-only dialog is shown and nothing is written.
                    new DialogWithOnlyText(activity, "您还没有任何账单数据！", "我知道了", null, null);
                }
            }
            return;
        default:
            break;
        }
    }

    /**
     * Builds each module's presenter once, pairing SyncPresenter instance 1, 2 or 3 with that
     * module's tag and rotate views and a SyncData of the same number; later calls keep the
     * existing objects.
     */
    private void initSyncPresenter(){
        if(this.tripHelperSync==null){
            this.tripHelperSync = new UserCenterSyncPresenter(activity,SyncPresenter.getSyncInstance(activity, 1), this.tvTripHelperUpdate,this.ivTripHelperRotate);
            this.tripHelperSync.setSyncData(new SyncData(1, true));
        }
        if(this.tallyNoteSync==null){
            this.tallyNoteSync = new UserCenterSyncPresenter(activity,  SyncPresenter.getSyncInstance(activity, 2), this.tvAccountUpdate,this.ivAccountRotate);
            this.tallyNoteSync.setSyncData(new SyncData(2, true));
        }
        if(this.tripBillSync==null){
            this.tripBillSync = new UserCenterSyncPresenter(activity,  SyncPresenter.getSyncInstance(activity, 3), this.tvBillUpdate,this.ivBillRotate);
            SyncPresenter.getSyncInstance(activity, 3);
            this.tripBillSync.setSyncData(new SyncData(3, true));
        }
    }
    
    /**
     * Refreshes the three indicators. When logged out it resets every tag to status 0. Otherwise
     * it merges data and lets each presenter check its own status.
     */
    public void checkUpdate(){
        initSyncPresenter();
        if(!SharedPreferenceUtil.containsKey("userId")){
            this.changeStatus(tvAccountUpdate, ivAccountRotate, 0);
            this.changeStatus(tvBillUpdate, ivBillRotate, 0);
            this.changeStatus(tvTripHelperUpdate, ivTripHelperRotate, 0);
            return;
        }
        SyncManager.mergeData();
        tallyNoteSync.checkSyncStatus();
        this.tripHelperSync.checkSyncStatus();
        this.tripBillSync.checkSyncStatus();
    }
    
    /**
     * 一件更新.
     */
    private void syncAll(){
        // Skips the whole sync while any single-module sync is still running, so the two kinds
        // never overlap.
        if(isSyncProcessing()){
            return;
        }
        SyncManager.mergeData();
        // When the whole sync ends, checkUpdate re-reads all three statuses.
        presenter.setSyncEndListener(new UserAllSyncPresenter.SyncEndListener() {
            
            @Override
            public void end() {
                checkUpdate();
            }
        });
        presenter.syncAll(activity);
    }
    
    
    /**
     * Returns true as soon as any of the three module presenters reports a sync in progress.
     */
    private boolean isSyncProcessing(){
        if(this.tripHelperSync.getSyncPresenter().isSyncProcessing()){
            return true;
        }
        if(this.tripBillSync.getSyncPresenter().isSyncProcessing()){
            return true;
        }
        if(this.tallyNoteSync.getSyncPresenter().isSyncProcessing()){
            return true;
        }
        return false;
    }
    
    /**
     * Status 1 shows the pending tag and 0 the synced tag. Both clear any running animation so a
     * finished spin stops. Any other value hides the tag and spins the rotate view.
     */
    private void changeStatus(ImageView tv, ImageView ivRotate, int status){

        if(status==1){//待更新
            tv.setVisibility(View.VISIBLE);
            tv.setImageResource(R.drawable.un_sync_tag);
            ivRotate.clearAnimation();
            ivRotate.setVisibility(View.GONE);
        }else if(status==0){//已更新.
            tv.setVisibility(View.VISIBLE);
            tv.setImageResource(R.drawable.has_sync_tag);
            ivRotate.clearAnimation();
            ivRotate.setVisibility(View.GONE);
        }else{//更新中..
            ivRotate.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            ivRotate.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.translate_page_rotate));
        }
    }
}
