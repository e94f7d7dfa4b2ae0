/*
 * A shared title bar built on BaseViewLayout with the view_titlebar layout. Its title text comes
 * from a plain "title" attribute in the XML, or from setTitleContent. By default, a tap on the
 * title view finishes the host activity, and setOnBackListener can replace that behaviour.
 */
package com.prirator.xyzInsurance.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.baseandroid.view.base.BaseViewLayout;
import com.prirator.suitcase.R;

/**
 * 功能：公用titlebar
 */
@BaseAnnotation.setContentView(R.layout.view_titlebar)
public class PublicTitleBar extends BaseViewLayout<BaseActivity> {

    private TextView tv_titlebar_title;
	/**
	 * Read only by the two-argument (XML) constructor. initDatas passes it on, and it is null
	 * otherwise.
	 */
	private String title;

    public PublicTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PublicTitleBar(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	// The lookup uses a null namespace, so it matches title="..." written without a namespace
    	// prefix.
    	title = attrs.getAttributeValue(null, "title");
    }

    public PublicTitleBar(Context context) {
        super(context);
    }

    @Override
    protected void initViews(ViewGroup view) {
    	tv_titlebar_title = (TextView) fv(R.id.tv_titlebar_back);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
    	setTitleContent(title);
    }

    @Override
    protected void initListener() {
        // The default back action needs both the view and the host activity. If either is null, no
        // click handler is set.
        if (tv_titlebar_title != null && mActivity != null) {
            tv_titlebar_title.setOnClickListener(v -> mActivity.finish());
        }
    }

    /**
     * Replaces the default finish action, under the same null checks as initListener.
     */
    public void setOnBackListener(View.OnClickListener listener){
    	if (tv_titlebar_title != null && mActivity != null) {
    		tv_titlebar_title.setOnClickListener(listener);
    	}
    }

    /**
     * Expects initViews to have run already, since it writes straight into the view found there.
     */
    public void setTitleContent(String title){
    	tv_titlebar_title.setText(title);
    }
}
