/*
 * Shows a dialog with a horizontal progress bar, a message line, a percentage label and a cancel
 * button. It implements SyncProgressIF, so sync code can push messages and progress into it. The
 * dialog is shown from the constructor and is marked non-cancelable. It closes only through
 * dismiss() or the cancel button, and the button notifies the callback first.
 */
package com.prirator.suitcase.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.pub.pubcallback.DialogCallback;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.sync.impl.SyncProgressIF;

public class ProgressDialogLine implements SyncProgressIF{
    Context context;
    Dialog dlg;
    ProgressBar progress_horizontal;
    TextView progress_toast;
    TextView progress_percent;
    TextView cancel;
    DialogCallback callback;

    public ProgressDialogLine(Context context, DialogCallback callback) {
        this.context = context;
        this.callback = callback;
        init();
    }

    @Override
    public void setToast(String msg) {
        progress_toast.setText(msg);
    }

    @Override
    public void setProgress(int percent) {
        progress_horizontal.setProgress(percent);
        progress_percent.setText(percent+"%");
    }

    public void setProgressTotal(int total){
        progress_horizontal.setMax(total);
    }

    @Override
    public void dismiss() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.progressdialogline, null);
        progress_horizontal = (ProgressBar) view.findViewById(R.id.progress_horizontal);
        progress_toast = (TextView) view.findViewById(R.id.progress_toast);
        progress_percent = (TextView) view.findViewById(R.id.progress_percent);
        cancel = (TextView) view.findViewById(R.id.cancel);
        // dlg is assigned below, before the dialog is shown, so it is already set by the time any
        // click can arrive.
        cancel.setOnClickListener((v)->{
            if(callback!=null){
                callback.cancelClick();
            }
            dlg.dismiss();
        });
        dlg = new Dialog(context, R.style.CustomDialog);
        // Non-cancelable means the back key and outside touches do not close it, leaving the
        // cancel button as the user's only way out.
        dlg.setCancelable(false);
        dlg.show();
        Window dialogWindow = dlg.getWindow();
        dialogWindow.setContentView(view);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DpPxUtil.dip2px(context, 240);
        dialogWindow.setAttributes(lp);
    }
}
