/*
 * Placeholder view that inflates an image-and-text layout and switches between a no-data pair and
 * a no-network pair of image resource and message. The five-argument constructor stores both
 * pairs, inflates the layout and shows the no-data pair first. The three-argument form passes -1
 * and an empty string as the no-network pair. iv and tv are assigned only in initView, so
 * showNoData, showNoNet and the getters need an instance built with image and text arguments.
 */
package com.prirator.suitcase.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;

/**
 * 公用组件-无数据显示View
 */
public class EmptyView extends LinearLayout {
    private ImageView iv;
    private TextView  tv;
    private int noDataImgId;
    private String noDataImgStr;
    private int noNetImgId;
    private String noNetStr;

    public EmptyView(Context context, int imgId, String imgStr) {
        this(context, imgId, imgStr, -1, "");
    }

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, int noDataImgId, String noDataImgStr, int noNetImgId, String noNetStr) {
        super(context);
        this.noDataImgId = noDataImgId;
        this.noDataImgStr = noDataImgStr;
        this.noNetImgId = noNetImgId;
        this.noNetStr = noNetStr;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the root's own layout params are dropped; it is then added
        // with MATCH_PARENT both ways to fill this layout.
        View v = inflater.inflate(R.layout.empty_view, null);
        iv = v.findViewById(R.id.ivEmptyImg);
        tv = v.findViewById(R.id.tvEmptyStr);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(v, params);
        showNoData();
    }

    public void showNoData() {
        iv.setImageResource(noDataImgId);
        tv.setText(noDataImgStr);
    }

    public void showNoNet() {
        iv.setImageResource(noNetImgId);
        tv.setText(noNetStr);
    }

    public ImageView getIv() {
        return iv;
    }

    public TextView getTv() {
        return tv;
    }
}
