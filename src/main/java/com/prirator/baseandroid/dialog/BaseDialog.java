/*
 * Base dialog that inflates the layout named by its setContentView annotation, then runs the
 * subclass hooks initViews, initDatas and initListener in that order on the inflated root. Clicks
 * on views passed to setClickListenerView call every method marked isClickMethod, each receiving
 * the clicked view. Toasts, navigation, lifecycle registration and network results are delegated
 * to the hosting BaseActivity or ControlManager.
 */
package com.prirator.baseandroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.baseandroid.listener.OnBaseClickListener;
import com.prirator.baseandroid.listener.OnLifeCycleChangeListener;
import com.prirator.baseandroid.manager.ControlManager;
import com.prirator.baseandroid.manager.NetStateManager;
import com.prirator.baseandroid.net.Response;
import com.prirator.baseandroid.net.params.Url;
import com.prirator.baseandroid.util.BaseViewUtils;

import java.lang.reflect.Method;
import java.util.List;

public abstract class BaseDialog<T extends BaseActivity> extends Dialog implements Url.onRequestListener<Response> {

	protected T mActivity;
	protected ViewGroup rootView;

	protected abstract void initViews(ViewGroup view);

	protected abstract void initDatas(Bundle savedInstanceState);

	protected abstract void initListener();

	/**
	 * The context must be a BaseActivity: the cast to T checks against its erased bound
	 * BaseActivity and throws ClassCastException here otherwise.
	 */
	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.mActivity = (T) context;
	}

	public BaseDialog(Context context) {
		super(context, 0);
		this.mActivity = (T) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NetStateManager.getInstance().register(this);
		// Subclasses must carry setContentView; the hooks run after setContentView, so fv lookups
		// in initViews find the inflated views.
		final BaseAnnotation.setContentView contentAnnotation = BaseAnnotation.getAnnotation(this, BaseAnnotation.setContentView.class);
		rootView = (ViewGroup) LayoutInflater.from(mActivity).inflate(contentAnnotation.value(), null);
		setContentView(rootView);
		initViews(rootView);
		initDatas(savedInstanceState);
		initListener();
	}

	public void registerLifeCycle(OnLifeCycleChangeListener listener) {
		mActivity.registerLifeCycle(listener);
	}

	public void setClickListenerView(int... integers) {
		for (int integer : integers) {
			setClickListenerView(integer);
		}
	}

	public void setClickListenerView(View... views) {
		for (View view : views) {
			setClickListenerView(view);
		}
	}

	public void setClickListenerView(int id) {
		setClickListenerView(fv(id));
	}

	public void setClickListenerView(final View view) {
		// The annotated methods are collected again on each call; with none, the view gets no
		// listener.
		List<Method> annotationMethods = BaseAnnotation.getAnnotationMethods(this, BaseAnnotation.isClickMethod.class);
		if (annotationMethods != null && annotationMethods.size() > 0)
			view.setOnClickListener(new ViewListener(view, annotationMethods));
	}

	public <T extends View> T fv(int id) {
		return ControlManager.fv(rootView, id);
	}

	/**
	 * The class argument only fixes T for the caller and is otherwise ignored.
	 */
	public <T extends View> T fv(int id, Class<T> clazz) {
		return fv(id);
	}

	public void showToast(String msg) {
		BaseViewUtils.showToast(mActivity, msg);
	}

	public void showToast(int msg) {
		BaseViewUtils.showToast(mActivity, msg);
	}

	@Override
	public void onCompute(Response response, Class tag) {
		ControlManager.onCompute(this, response, tag);
	}

	/** 界面跳转 */
	public void turnTo(final Class<? extends BaseActivity> clazz, final Integer requestCode, final Bundle bundle) {
		ControlManager.turnTo(clazz, requestCode, bundle, mActivity);
	}

	/**
	 * The shorter forms pass null for the request code and the bundle they leave out.
	 */
	public void turnTo(final Class<? extends BaseActivity> clazz) {
		turnTo(clazz, null, null);
	}

	public void turnTo(final Class<? extends BaseActivity> clazz, final Bundle bundle) {
		turnTo(clazz, null, bundle);
	}

	private class ViewListener extends OnBaseClickListener {
		private List<Method> annotationMethods;
		private View view;

		public ViewListener(View view, List<Method> annotationMethods) {
			this.annotationMethods = annotationMethods;
			this.view = view;
		}

		@Override
		public void onViewClick(View v) {
			// Each method is invoked with the view alone; one that fails, including through a
			// signature that does not take it, is logged with its own exception unwrapped, and the
			// remaining methods still run.
			for (Method annotationMethod : annotationMethods) {
				try {
					annotationMethod.invoke(BaseDialog.this, view);
				} catch (Exception e) {
					Log.e("error", e.toString(), e instanceof java.lang.reflect.InvocationTargetException && e.getCause() != null ? e.getCause() : e);
				}
			}
		}
	}
}
