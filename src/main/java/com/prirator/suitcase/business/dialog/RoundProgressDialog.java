/*
 * Full-screen sync progress dialog that shows a RoundProgressBar, a message and an optional cancel
 * control, with two views sliding back and forth behind them. It is shown from the constructor and
 * implements SyncProgressIF, so callers send it text through setToast, progress through
 * setProgress, and close it with dismiss. The one-argument constructor passes a null
 * CancelCallback; in that case cancel only closes the dialog.
 */
package com.prirator.suitcase.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.utils.ViewUtils;
import com.prirator.suitcase.sync.impl.SyncProgressIF;
import com.prirator.suitcase.widget.RoundProgressBar;

/**
 * 圆形progressDialog
 */

public class RoundProgressDialog implements SyncProgressIF {
    Context context;
    private Dialog dlg;
    private CancelCallback callback;
    private RoundProgressBar roundProgressBar;
    private TextView tvProgressMsg;
    private TextView cancel;

    public RoundProgressDialog(Context context) {
        this(context, null);
    }

    public RoundProgressDialog(Context context, CancelCallback cancelCallback) {
        this.context = context;
        this.callback = cancelCallback;
        init();
    }

    @Override
    public void setToast(String s) {
        tvProgressMsg.setText(s);
    }

    @Override
    public void setProgress(int i) {
        roundProgressBar.setProgress(i);
    }

    @Override
    public void dismiss() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_round_layout, null);
        View yun1 = view.findViewById(R.id.ivYun1);
        View yun2 = view.findViewById(R.id.ivYun2);
        // The float constructor moves by absolute pixels: yun1 slides 100 px right over 16 × 1000
        // = 16000 ms, REVERSE brings it back, and INFINITE repeats this until the view is gone;
        // yun2 mirrors it 100 px to the left.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 100, 0, 0);
        translateAnimation1.setDuration(16 * 1000);
        translateAnimation1.setRepeatMode(Animation.REVERSE);
        translateAnimation1.setRepeatCount(Animation.INFINITE);
        yun1.startAnimation(translateAnimation1);

        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, -100, 0, 0);
        translateAnimation2.setDuration(16 * 1000);
        translateAnimation2.setRepeatMode(Animation.REVERSE);
        translateAnimation2.setRepeatCount(Animation.INFINITE);
        yun2.startAnimation(translateAnimation2);

        roundProgressBar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar);
        tvProgressMsg = (TextView) view.findViewById(R.id.tvProgressMsg);
        cancel = (TextView) view.findViewById(R.id.cancel);
        // The cancel view is checked for null, so this class works with a layout that has no
        // cancel control; then the dialog can only be closed through dismiss().
        if (cancel != null) {
            cancel.setOnClickListener((v) -> {
                if (callback != null) {
                    callback.cancel();
                }
                dlg.dismiss();
            });
        }
        dlg = new Dialog(context, R.style.CustomDialog);
        // Non-cancelable, so the back key and outside touches are ignored while sync runs.
        dlg.setCancelable(false);
        dlg.show();
        Window dialogWindow = dlg.getWindow();
        dialogWindow.setContentView(view);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width and height are set to the screen size reported by ViewUtils, so the dialog window
        // fills the screen.
        lp.width = ViewUtils.getScreenWidth(context);
        lp.height = ViewUtils.getScreenHeight(context);
        dialogWindow.setAttributes(lp);
    }
}
