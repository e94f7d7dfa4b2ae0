/*
 * Base class for diary editing screens. result sends an add, delete or edit to DiaryOperate, and
 * when the background work ends it broadcasts the action and the item through BaseSubject.
 * showDelDialog asks for confirmation and then calls the onDelClicked hook, which subclasses
 * override.
 */
package com.prirator.suitcase.business.travel.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.observer.BaseSubject;
import com.prirator.suitcase.business.travel.DiaryOperate;
import com.prirator.suitcase.common.util.AsyncExecutor;
import com.prirator.suitcase.common.util.DpPxUtil;

/**
 * Description : 日记信息增删改基类
 */
public class MBaseDiaryEditActivity extends TravelBoxBaseActivity {
    protected void result(String action, TravelGalleryItem item){
        // No start listener is passed. finish() runs right after the work is queued, so the
        // activity closes without waiting, and the broadcast happens once the background work
        // ends.
        new DiaryOperate().handle(action, item, null,
                new AsyncExecutor.OnFinishListener() {
                    @Override
                    public void end(Object result) {

                        onEnd(action, result);
                    }
                });
        finish();
    }
    protected void onEnd(String action, Object result){
        // The result is cast back to TravelGalleryItem because DiaryOperate returns the item it
        // was given for every action.
        BaseSubject.getInstance().notifyDairyHandle(action,(TravelGalleryItem)result);
    }
    public void showDelDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.travel_page_delete_member_dialog, null);
        Dialog delDialog = new Dialog(this, R.style.CustomDialog);
        delDialog.show();
        View cancel = view.findViewById(R.id.travel_page_add_member_cancel);
        View sure = view.findViewById(R.id.travel_page_add_member_sure);
        TextView txtView = (TextView)view.findViewById(R.id.delete_txt);
        
        txtView.setText(getString(R.string.travelgallery_page_dialog_delete_txt));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.dismiss();
                onDelClicked();
            }
        });
        // The content view is set on the dialog's window after show(), and the width is fixed at
        // 265 dp, converted to pixels for the screen density.
        Window win = delDialog.getWindow();
        win.setContentView(view);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = DpPxUtil.dip2px(this,265);
        win.setAttributes(lp);
    }

    /**
     * Empty by default, so confirming the delete does nothing unless a subclass overrides this.
     */
    protected void onDelClicked(){
        
    }
}
