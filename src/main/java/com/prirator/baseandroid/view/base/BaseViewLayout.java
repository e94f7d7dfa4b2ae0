package com.prirator.baseandroid.view.base;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.baseandroid.manager.ControlManager;

/**
 * Base of composite views. The layout named by the subclass's BaseAnnotation.setContentView is
 * inflated into this view in onFinishInflate (called by the framework after XML inflation; a view
 * built in code calls it from its constructor), then initViews, initDatas and initListener run in
 * that order.
 *
 * @param <T> the hosting activity type; mActivity is set when the context is a BaseActivity and
 *            is null otherwise
 */
public abstract class BaseViewLayout<T extends BaseActivity> extends FrameLayout {

    protected T mActivity;
    /** The inflated layout root. */
    protected ViewGroup rootView;

    public BaseViewLayout(Context context) {
        super(context);
        initActivity(context);
    }

    public BaseViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initActivity(context);
    }

    public BaseViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initActivity(context);
    }

    @SuppressWarnings("unchecked")
    private void initActivity(Context context) {
        if (context instanceof BaseActivity)
            mActivity = (T) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout's root element must be a ViewGroup.
        int layoutId = BaseAnnotation.getAnnotation(this, BaseAnnotation.setContentView.class).value();
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(rootView);
        initViews(rootView);
        initDatas(null);
        initListener();
    }

    protected abstract void initViews(ViewGroup view);

    /**
     * @param savedInstanceState always null for a view
     */
    protected abstract void initDatas(Bundle savedInstanceState);

    /** Binds listeners; nothing by default. */
    protected void initListener() {
    }

    public <V extends View> V fv(int id) {
        return ControlManager.fv(rootView, id);
    }

    /** The class argument only fixes the return type. */
    public <V extends View> V fv(int id, Class<V> clazz) {
        return fv(id);
    }
}
