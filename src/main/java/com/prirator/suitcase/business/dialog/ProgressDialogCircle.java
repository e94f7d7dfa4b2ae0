/*
 * Shows a loading dialog with a rotating icon and a message as soon as it is constructed, and lets
 * the caller change the message or close it later. The dismiss listener sends every dismissal to
 * the callback's cancelClick. That includes calls to dismiss() here as well as the user closing
 * the dialog.
 */
package com.prirator.suitcase.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.pub.pubcallback.DialogCallback;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.squareup.picasso.Picasso;

public class ProgressDialogCircle{
    Context context;
    String toast;
    DialogCallback callback;
    Dialog dlg;
    TextView toastTv;
    public ProgressDialogCircle(Context context, String toast, DialogCallback callback) {
        this.context = context;
        this.toast = toast;
        this.callback = callback;
        init();
    }

    /**
     * toastTv is assigned in init, which the constructor always runs, so this can be called on any
     * constructed instance.
     */
    public void setToast(String toast) {
        this.toast = toast;
        toastTv.setText(this.toast);
    }

    public void dismiss() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.progressdialogcircle, null);
        ImageView icon = (ImageView) view.findViewById(R.id.dialog_rotate_icon);
        dlg = new Dialog(context, R.style.CustomDialog);
        // The listener is registered before show. Because it fires on any dismissal, a caller that
        // ends loading normally through dismiss() also receives cancelClick.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(callback!=null){
                    callback.cancelClick();
                }
            }
        });
        dlg.show();
        // Picasso loads the icon resource into the image view, and the rotation animation loaded
        // from resources then starts on that same view.
        Picasso.with(context).load(R.mipmap.citychoice_page_loading_rotate_icon).into(icon);
        Animation animation  = AnimationUtils.loadAnimation(context,R.anim.translate_page_rotate);
        icon.startAnimation(animation);
        toastTv = (TextView) view.findViewById(R.id.dialog_toast);
        toastTv.setText(toast);
        Window dialogWindow = dlg.getWindow();
        dialogWindow.setContentView(view);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is fixed at 240 by 150 dp, each converted to pixels by DpPxUtil.
        lp.width = DpPxUtil.dip2px(context, 240);
        lp.height = DpPxUtil.dip2px(context, 150);
        dialogWindow.setAttributes(lp);
    }

}
