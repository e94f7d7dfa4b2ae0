/*
 * Builds and immediately shows a confirmation dialog with a text message and up to two buttons,
 * all from the constructor, so creating an instance is enough to display it. init inflates the
 * layout and hides each button whose label StringUtils.isNull reports as missing. Each button that
 * stays visible reports its press through the callback and then dismisses the dialog. The content
 * view is attached to the window after show, and then the width is fixed.
 */
package com.prirator.suitcase.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.pub.pubcallback.DialogCallback;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.StringUtils;

public class DialogWithOnlyText {
    Context context;
    String toast;
    String leftBtnTxt;
    String rightBtnTxt;
    DialogCallback callback;
    View linebetweenbtn;
    public DialogWithOnlyText(Context context, String toast, String leftBtnTxt, String rightBtnTxt, DialogCallback callback) {
        this.context = context;
        this.toast = toast;
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        this.callback = callback;
        init();
    }

    private void init(){
        // The layout is inflated with no parent because the view is later given to the dialog
        // window through setContentView, not added to a view group.
        View view = LayoutInflater.from(context).inflate(R.layout.travel_page_delete_member_dialog, null);
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        dlg.show();
        linebetweenbtn = view.findViewById(R.id.linebetweenbtn);
        TextView cancel = (TextView) view.findViewById(R.id.travel_page_add_member_cancel);
        TextView sure = (TextView) view.findViewById(R.id.travel_page_add_member_sure);
        // A missing left label hides both the button and the divider, and a missing right label
        // does the same, so the divider only shows when both buttons are present.
        if(!StringUtils.isNull(leftBtnTxt)){
            cancel.setText(leftBtnTxt);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is optional; when it is null a press only closes the dialog.
                    if(callback!=null){
                        callback.cancelClick();
                    }
                    dlg.dismiss();
                }
            });
        }else{
            linebetweenbtn.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }
        if(!StringUtils.isNull(rightBtnTxt)){
            sure.setText(rightBtnTxt);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callback!=null){
                        callback.sureClick();
                    }
                    dlg.dismiss();
                }
            });
        }else{
            linebetweenbtn.setVisibility(View.GONE);
            sure.setVisibility(View.GONE);
        }
        TextView contentTv = (TextView) view.findViewById(R.id.delete_txt);
        contentTv.setText(toast);

        Window dialogWindow = dlg.getWindow();
        dialogWindow.setContentView(view);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 265 dp is converted to pixels by DpPxUtil so the width matches across screen densities;
        // height is left as the window's own value.
        lp.width = DpPxUtil.dip2px(context, 265);
        dialogWindow.setAttributes(lp);
    }
}
