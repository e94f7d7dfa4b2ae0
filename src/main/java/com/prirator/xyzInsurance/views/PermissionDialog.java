/*
 * Shows a modal, non-cancellable dialog with a title, message and one or two buttons. The caller
 * sets the texts and the listener, then shows the dialog. The views are built from those fields
 * only in onCreate, which runs on the first show, so setters called after that do not change what
 * is on screen. Button clicks only forward to the listener and do not close the dialog, so the
 * listener has to dismiss it.
 */
package com.prirator.xyzInsurance.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirator.suitcase.R;

/**
 * 功能：自定义PermissionDialog
 */

public class PermissionDialog extends Dialog {
    /**
     * Kept for inflating the layout in initDialog, which runs after the constructor.
     */
    private Context context;
    private String title;
    private String content;
    private String okText;
    private String cancleText;
    private TextView cancleButton;
    private TextView okButton;
    private TextView titleView;
    private TextView contentView;
    private View splitView;
    private onPermissionDialogListenter listenter;

    public PermissionDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close the dialog, so a button is the only way out.
        setCancelable(false);
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null);
        setContentView(view);
        titleView = (TextView) view.findViewById(R.id.text_title);
        splitView = view.findViewById(R.id.split_view);
        contentView = (TextView) view.findViewById(R.id.text_content);
        okButton = (TextView) view.findViewById(R.id.setting_button);
        cancleButton = (TextView) view.findViewById(R.id.cancle_button);
        // With no title, the message moves into the title view in a smaller, darker style and the
        // separate message view is hidden. With both title and message empty, the title view shows
        // an empty string.
        if (TextUtils.isEmpty(title)) {
            contentView.setVisibility(View.GONE);
            titleView.setText(TextUtils.isEmpty(content) ? "" : content);
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setTextSize(14);
        } else {
            titleView.setText(title);
            titleView.setTextColor(Color.parseColor("#525252"));
            titleView.setTextSize(18);
            contentView.setText(content);
        }
        // Empty cancel text gives a single-button dialog: the cancel button and the split view are
        // both hidden.
        if (TextUtils.isEmpty(cancleText)) {
            cancleButton.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
        } else {
            cancleButton.setText(cancleText);
            cancleButton.setVisibility(View.VISIBLE);
        }
        okButton.setText(TextUtils.isEmpty(okText) ? "" : okText);
        // A null listener makes both buttons do nothing, and the dialog stays open.
        okButton.setOnClickListener(v -> {
            if (listenter != null) {
                listenter.onOk();
            }
        });
        cancleButton.setOnClickListener(v -> {
            if (listenter != null) {
                listenter.onCancle();
            }
        });
    }

    /**
     * These setters only store values, and initDialog reads them, so call them before the first
     * show.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setCancleText(String cancleText) {
        this.cancleText = cancleText;
    }

    public void setListenter(onPermissionDialogListenter listenter) {
        this.listenter = listenter;
    }

    /**
     * 按钮点击监听
     */
    public interface onPermissionDialogListenter {
        /**
         * Called on the cancel click. That button is only visible when cancel text was set.
         */
        void onCancle();
        void onOk();
    }
}
