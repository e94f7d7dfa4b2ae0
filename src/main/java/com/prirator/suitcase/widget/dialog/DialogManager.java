/*
 * Builds and tracks a list dialog. showListDialog creates an AlertDialog whose window content is a
 * ListDialogView filled with the given StringEntry items and wired to the listener. The dialog is
 * 240 dp wide. dismissDialog closes the dialog held in dlg and clears the reference.
 */
package com.prirator.suitcase.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.prirator.suitcase.bean.StringEntry;
import com.prirator.suitcase.common.util.DpPxUtil;

import java.util.List;

public class DialogManager {

    private AlertDialog dlg;

    public void dismissDialog() {
        if (dlg != null) {
            dlg.dismiss();
            dlg = null;
        }
    }
    /**
     * 显示列表对话框
     */
    public void showListDialog(Context context, List<StringEntry> list, ListDialogListener listDialogListener) {
        // Replaces any earlier reference without dismissing it, so dismissDialog reaches only the
        // latest dialog.
        dlg = new AlertDialog.Builder(context).create();
        // Shown first so the content set below replaces the AlertDialog's own layout, which is
        // installed when the dialog is first shown.
        dlg.show();
        Window window = dlg.getWindow();
        ListDialogView listDialogView = new ListDialogView(context);
        listDialogView.setListDialogListener(listDialogListener);
        listDialogView.setData(list);
        window.setContentView(listDialogView);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = DpPxUtil.dip2px(context, 240.0F);// 宽度可根据需要自行设置
        window.setAttributes(p);
    }

    public interface ListDialogListener {
        void onItemClick(StringEntry stringEntry);
    }
}
