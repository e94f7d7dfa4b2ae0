/*
 * Provides the content of a popup offering four actions on an AdCommentItem: tvTop, tvStep, report
 * and reply. initData sets the labels and visibility from the item's status flags and counts. Each
 * tap dismisses the shared PopupWindowUtil popup and then passes the item to the listener. The
 * listener must be set, and initData called, before any tap; otherwise onClick dereferences a null
 * listener or passes null data.
 */
package com.prirator.suitcase.business.mainpage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.mainpage.bean.AdCommentItem;
import com.prirator.suitcase.common.util.PopupWindowUtil;

public class PopCommentView extends LinearLayout implements OnClickListener {

    private TextView tvTop, tvStep, tvReprot, tvReplay;
    private AdCommentItem data;
    /**
     * This value is forwarded only with the reply action and is 0 until setPopItemIndex sets it.
     */
    private int popItemIndex;
    private OnHandlerListener listener;

    public interface OnHandlerListener {
        void popClickTop(AdCommentItem data);

        void popClickStep(AdCommentItem data);

        void popClickReplay(AdCommentItem data, int popItemIndex);

        void popClickReport(AdCommentItem data);
    }

    public void setOnHandlerListener(OnHandlerListener listener) {
        this.listener = listener;
    }

    public PopCommentView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // With a null root, the layout attributes of the XML root are dropped, and this
        // LinearLayout's default wrap-content parameters apply instead.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_comment_list, null);
        this.addView(view);
        tvTop = (TextView) findViewById(R.id.tvTop);
        tvStep = (TextView) findViewById(R.id.tvStep);
        tvReprot = (TextView) findViewById(R.id.tvReport);
        tvReplay = (TextView) findViewById(R.id.tvReplay);
        tvTop.setOnClickListener(this);
        tvStep.setOnClickListener(this);
        tvReprot.setOnClickListener(this);
        tvReplay.setOnClickListener(this);
    }

    public void initData(AdCommentItem data) {
        this.data = data;
        // This block and the next both change visibility, and the second runs last. If zanStatus
        // is 1, tvStep is hidden; if caiStatus is 1, tvTop is hidden; if both are 1, both are
        // hidden.
        if (data.getZanStatus() == 1) {
            tvTop.setText("已顶" + data.getZanNum());
            tvStep.setVisibility(View.GONE);
        } else {
            tvTop.setText("顶" + data.getZanNum());
            tvStep.setVisibility(View.VISIBLE);
        }
        if (data.getCaiStatus() == 1) {
            tvStep.setText("已踩 " + data.getCaiNum());
            tvTop.setVisibility(View.GONE);
        } else {
            tvStep.setText("踩" + data.getCaiNum());
            tvTop.setVisibility(View.VISIBLE);
        }
        if (data.getReportStatus() == 1) {
            tvReprot.setText("已举报");
        } else {
            tvReprot.setText("举报");
        }
    }

    @Override
    public void onClick(View v) {
        // The popup closes before the callback runs, so the listener never sees it still open.
        PopupWindowUtil.getInstance()
            .dismissPopuWindow();
        switch (v.getId()) {
            case R.id.tvTop:
                listener.popClickTop(data);
                break;
            case R.id.tvStep:
                listener.popClickStep(data);
                break;
            case R.id.tvReport:
                listener.popClickReport(data);
                break;
            case R.id.tvReplay:
                listener.popClickReplay(data, popItemIndex);
                break;
            default:
                break;
        }
    }

    public void setPopItemIndex(int popItemIndex) {
        this.popItemIndex = popItemIndex;
    }
}
