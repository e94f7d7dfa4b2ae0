/*
 * Non-cancelable confirm dialog with a title, a message, an OK button and a cancel text, built
 * from the common_dialog layout. The constructor only stores the texts. onCreate inflates the
 * layout, fills in the texts and routes both clicks to the OnClickListener given through
 * setOnClickListener. Nothing in the dialog calls dismiss, so the listener's onOk and onCancle
 * decide when it closes.
 */
package com.prirator.suitcase.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirator.suitcase.R;

public class CommonDialog extends Dialog {
    private TextView mTitltleText;
    private TextView mContextText;
    private Button mOkButton;
    private TextView mCancleText;
    private String title;
    private String content;
    private Context mContext;
    /**
     * Read by the click lambdas at click time, so it may be set before or after show; while null,
     * both clicks do nothing.
     */
    private CommonDialog.OnClickListener onClickListener;

    public void setOnClickListener(CommonDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public CommonDialog(@NonNull Context context, String title, String content) {
        super(context, R.style.custom_dialog);
        mContext = context;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and touches outside cannot close the dialog, which leaves closing entirely
        // to the listener.
        setCancelable(false);
        init();
    }


    private void init() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.common_dialog, null);
        setContentView(contentView);
        mTitltleText = (TextView) contentView.findViewById(R.id.tv_title);
        mContextText = (TextView) contentView.findViewById(R.id.tv_context);
        mOkButton = (Button) contentView.findViewById(R.id.btn_agree);
        mCancleText = (TextView) contentView.findViewById(R.id.tv_cancle);
        // A null or empty title or content keeps whatever text the layout itself defines.
        if (!TextUtils.isEmpty(title)) {
            mTitltleText.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            mContextText.setText(content);
        }
        mOkButton.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onOk();
            }
        });
        mCancleText.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onCancle();
            }
        });
    }

    public interface OnClickListener {
        void onOk();

        void onCancle();
    }
}
