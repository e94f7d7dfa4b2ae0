/*
 * Non-cancelable consent dialog that shows a title, a WebView with a bundled HTML page, a tip with
 * two tappable ranges, an agree button and a reject text. onCreate calls init, which inflates
 * home_dialog_conceal, builds the tip, sets up the WebView and sizes the window to 80% of the
 * screen width. Each tappable range opens InsuranceWebViewActivity with a URL string resource
 * under the webviewUrlKey extra. Agree and reject are handed to the ClickListenerInterface when
 * one is set; otherwise either one just dismisses the dialog.
 */
package com.prirator.suitcase.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.insurancerecommand.activity.InsuranceWebViewActivity;

public class ConcealDialog extends Dialog {
    private Context context;
    private TextView tvTitle;
    private TextView tvTip;
    private WebView wbContent;
    private TextView tvReject;
    private Button btnAgree;
    private ProgressBar progressBar;
    private ClickListenerInterface clickListenerInterface;
    private String title;
    private String content;
    private LinearLayout llProgress;

    public ConcealDialog(Context context, String title, String content) {
        super(context, R.style.custom_dialog);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        init();
    }


    public void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.home_dialog_conceal, null);
        setContentView(contentView);
        tvTitle = contentView.findViewById(R.id.tv_conceal_title);
        wbContent = contentView.findViewById(R.id.wb_conceal_content);
        btnAgree = contentView.findViewById(R.id.btn_conceal_agree);
        tvReject = contentView.findViewById(R.id.tv_conceal_reject);
        progressBar = contentView.findViewById(R.id.pbProgress);
        tvTip = contentView.findViewById(R.id.home_dialog_tip);
        setTipText();

        tvTitle.setText(title);
        llProgress = contentView.findViewById(R.id.llProgress);
        // The page is read from the app's assets folder, so showing it needs no network access.
        wbContent.loadUrl("file:///android_asset/authorization.html");
        wbContent.getSettings().setJavaScriptEnabled(true);
        wbContent.setHorizontalScrollBarEnabled(false);
        wbContent.setVerticalScrollBarEnabled(false);
        // Single-column layout with overview mode fits the page to the WebView's width; the
        // transparent background lets the dialog's own background show through.
        wbContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wbContent.getSettings().setLoadWithOverviewMode(true);//按比例显示全部内容
        wbContent.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        // Two listener instances of one class, which branches on the clicked view's id.
        btnAgree.setOnClickListener(new clickListener());
        tvReject.setOnClickListener(new clickListener());

        Window dialogWindow = getWindow();

        // Example: a screen 1080 px wide gives a dialog 864 px wide; the int cast drops any
        // fraction.
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参
        // 数值
        p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(p);

    }

    /**
     * Makes two ranges of the tip string tappable. The spans use fixed character offsets, so the
     * string resource in every locale needs at least 29 characters, or setSpan throws
     * IndexOutOfBoundsException. The links cover whatever characters sit at those positions.
     */
    private void setTipText() {
        // 可点击的字符串
        String localStr = getContext().getResources().getString(R.string.home_dialog_tip);
        SpannableString ss = new SpannableString(localStr);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            // Overrides the default link styling with a fixed color and no underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#007bff"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // The stored constructor context launches the activity, so it has to be one from
                // which startActivity works, such as an Activity.
                Intent intent = new Intent(context, InsuranceWebViewActivity.class);
                intent.putExtra("webviewUrlKey", context.getResources().getString(R.string.user_agreement_uri));
                context.startActivity(intent);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#007bff"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, InsuranceWebViewActivity.class);
                intent.putExtra("webviewUrlKey", context.getResources().getString(R.string.privacy_policy_uri));
                context.startActivity(intent);
            }
        };

        ss.setSpan(clickableSpan1, 20, 24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan2, 25, 29, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpans; the transparent highlight
        // hides the tint it would draw over a pressed span.
        tvTip.setHighlightColor(Color.TRANSPARENT);
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvTip.setText(ss);
    }

    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_conceal_agree) {
                // With a listener set, dismiss is not called here, so the listener decides whether
                // the dialog closes.
                if (clickListenerInterface == null) {
                    dismiss();
                } else {
                    clickListenerInterface.doConfirm();
                }

            } else if (id == R.id.tv_conceal_reject) {
                if (clickListenerInterface == null) {
                    dismiss();
                } else {
                    clickListenerInterface.doCancel();
                }

            }
        }

    }

    /**
     * Read at click time by clickListener, so it can be set any time before a click.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {

        public void doConfirm();

        public void doCancel();

    }

}
