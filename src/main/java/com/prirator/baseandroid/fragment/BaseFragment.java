/*
 * Base support-library fragment that inflates the layout named by its setContentView annotation
 * and runs initViews, initDatas and initListener once the activity is created. It shares the
 * hosting BaseActivity's lifeCycleManager and forwards its own show, hide, start, resume, pause,
 * stop and destroy events to it, so listeners on that manager receive the fragment's events too.
 * Registration with EventBus and NetStateManager happens in onCreate and is undone in onDestroy.
 * Clicks on views passed to setClickListenerView invoke the one method found marked isClickMethod.
 */
package com.prirator.baseandroid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.baseandroid.listener.OnLifeCycleChangeListener;
import com.prirator.baseandroid.manager.ControlManager;
import com.prirator.baseandroid.manager.EventBus;
import com.prirator.baseandroid.manager.LifeCycleManager;
import com.prirator.baseandroid.manager.NetStateManager;
import com.prirator.baseandroid.net.Response;
import com.prirator.baseandroid.net.params.Url;

import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class BaseFragment<T extends BaseActivity> extends Fragment implements Url.onRequestListener<Response> {
    protected T             mActivity;
    protected ViewGroup     rootView;
    private LifeCycleManager lifeManager;

    protected abstract void initViews(ViewGroup view);

    protected abstract void initDatas(Bundle savedInstanceState);

    protected abstract void initListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetStateManager.getInstance().register(this);
        // The host must be a BaseActivity; its lifeCycleManager is read here, so registerLifeCycle
        // and the lifecycle callbacks need onCreate to have run first.
        mActivity = (T) getActivity();
        lifeManager = mActivity.lifeCycleManager;
        EventBus.getInstance().register(this);
    }

    public void registerLifeCycle(OnLifeCycleChangeListener listener) {
        lifeManager.registerLifeCycle(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity as context and no parent, not using the supplied inflater and
        // container; a missing setContentView annotation fails here.
        final BaseAnnotation.setContentView contentAnnotation = BaseAnnotation.getAnnotation(this, BaseAnnotation.setContentView.class);
        rootView = (ViewGroup) LayoutInflater.from(mActivity).inflate(contentAnnotation.value(), null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hooks run here, after onCreateView, so rootView already exists and the activity has
        // finished its own creation.
        initViews(rootView);
        initDatas(savedInstanceState);
        initListener();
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
        // Only one annotated method is looked up, unlike the dialog's listener which calls them
        // all; with none, no listener is set.
        Method annotationMethod = BaseAnnotation.getAnnotationMethod(this, BaseAnnotation.isClickMethod.class);
        if (annotationMethod != null) view.setOnClickListener(new ViewListener(annotationMethod, view));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden true maps to HIDE and false to SHOW; this fires on show and hide, not on the
        // other lifecycle steps.
        lifeManager.notifyLifeCycleChange(hidden ? OnLifeCycleChangeListener.LifeCycle.HIDE : OnLifeCycleChangeListener.LifeCycle.SHOW);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifeManager.notifyLifeCycleChange(OnLifeCycleChangeListener.LifeCycle.PAURSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifeManager.notifyLifeCycleChange(OnLifeCycleChangeListener.LifeCycle.ONRESUM);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifeManager.notifyLifeCycleChange(OnLifeCycleChangeListener.LifeCycle.START);
    }

    @Override
    public void onStop() {
        super.onStop();
        lifeManager.notifyLifeCycleChange(OnLifeCycleChangeListener.LifeCycle.STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners hear DESTROY before the view tag is released and the fragment leaves EventBus
        // and NetStateManager.
        lifeManager.notifyLifeCycleChange(OnLifeCycleChangeListener.LifeCycle.DESTROY);
        releaseMemory();
        EventBus.getInstance().unRegister(this);
        NetStateManager.getInstance().unRegister(this);
    }

    protected void releaseMemory() {
        // The root view's tag must be a HashMap or null, otherwise the cast throws; clearing it
        // drops everything the map held.
        HashMap tag = (HashMap) rootView.getTag();
        if (tag != null) {
            tag.clear();
            rootView.setTag(null);
        }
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
        mActivity.showToast(msg);
    }

    public void showToast(int msg) {
        mActivity.showToast(msg);
    }

    @Override
    public void onCompute(Response response, Class tag) {
        ControlManager.onCompute(this, response, tag);
    }

    /** 界面跳转 */
    public void turnTo(final Class<? extends BaseActivity> clazz, final Integer requestCode, final Bundle bundle) {
        ControlManager.turnTo(clazz, requestCode, bundle, mActivity);
    }

    public void turnTo(final Class<? extends BaseActivity> clazz) {
        turnTo(clazz, null, null);
    }

    public void turnTo(final Class<? extends BaseActivity> clazz, final Bundle bundle) {
        turnTo(clazz, null, bundle);
    }

    private class ViewListener implements View.OnClickListener {
        private Method annotationMethod;
        private View   view;

        public ViewListener(Method annotationMethod, View view) {
            this.annotationMethod = annotationMethod;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            try {
                // Invoked with the view this listener was built for rather than the click
                // argument; failures are logged by message only, without the stack trace.
                annotationMethod.invoke(BaseFragment.this, view);
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
        }
    }
}
