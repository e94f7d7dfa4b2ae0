/*
 * Inflates the layout whose id the subclass names in a setContentView annotation, registers with
 * EventBus, and then calls initViews, initListener and initDatas in that order.
 * setClickListenerView binds views to the one method the subclass marks with isClickMethod, and
 * that method is called through reflection with the clicked view. fv caches view lookups in a
 * HashMap kept as rootView's tag, and releaseMemory clears that map in onDestroy. onStart/onStop
 * report to GAUtils, and onResume/onPause report to MobclickAgent.
 */
package com.prirator.suitcase.business.general;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.suitcase.common.annotation.SuitcaseAnnotation;
import com.prirator.baseandroid.manager.EventBus;
import com.prirator.suitcase.common.util.GAUtils;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.xyzInsurance.manager.StatusBarManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Activity基类
 *
 */
public abstract class BaseActivity extends FragmentActivity {
    protected ViewGroup rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only marks the activity to close; onCreate does not return here, so inflation
        // and the init calls below still run.
        if (MyApp.context == null) {
            finish();
        }
        // The unRegister in onDestroy balances this; the two calls must stay paired.
        EventBus.getInstance().register(this);
        // Inflated with a null parent, so the layout's root gets no parent to resolve its XML
        // layout params against.
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(SuitcaseAnnotation.getAnnotation(this, SuitcaseAnnotation.setContentView.class).value(), null);
        this.setContentView(rootView);
        StatusBarManager.getInstences().initStatusBarWhiteFontBlack(this);
        // Views come first so that initListener can bind them with setClickListenerView; initDatas
        // runs last and receives the saved state.
        initViews(rootView);
        initListener();
        initDatas(savedInstanceState);
    }

    /**
     * Each id or view gets its own listener, but all of them call the same annotated method.
     */
    public void setClickListenerView(int... ids) {
        for (int id : ids) {
            setClickListenerView(id);
        }
    }

    public void setClickListenerView(View... views) {
        for (View view : views) {
            setClickListenerView(view);
        }
    }

    /**
     * The lookup goes through fv, so the view also ends up in the cache.
     */
    public void setClickListenerView(int id) {
        setClickListenerView(fv(id));
    }

    /**
     * The annotated method is looked up again for every view; if none is found, the view is left
     * without a listener and no error is raised.
     */
    public void setClickListenerView(View view) {
        Method annotationMethod = SuitcaseAnnotation.getAnnotationMethod(this, SuitcaseAnnotation.isClickMethod.class);
        if (annotationMethod != null) {
            view.setOnClickListener(new ViewListener(annotationMethod, view));
        }
    }

    private class ViewListener implements View.OnClickListener {
        private Method annotationMethod;
        private View view;

        public ViewListener(Method annotationMethod, View view) {
            this.annotationMethod = annotationMethod;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            try {
                // The stored view is passed, so one handler can serve many views by checking which
                // view it received.
                annotationMethod.invoke(BaseActivity.this, view);
            } catch (Exception e) {
                // For InvocationTargetException the cause is logged, which is the exception thrown
                // inside the handler; no error propagates out of the click.
                Log.e("error", e.toString(), e instanceof java.lang.reflect.InvocationTargetException && e.getCause() != null ? e.getCause() : e);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //ga日志
        GAUtils.getInstance().activityStart(this);
        // The annotation is read from the subclass's initDatas(Bundle) method; key and value are
        // string resource ids, and they are sent on every start.
        SuitcaseAnnotation.GAUtilSend gaUtilSend = SuitcaseAnnotation.getAnnotation(this, SuitcaseAnnotation.GAUtilSend.class, "initDatas", Bundle.class);
        if (gaUtilSend != null) {
            GAUtils.getInstance().send(getString(gaUtilSend.key()), getString(gaUtilSend.value()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟sdk日志
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟sdk日志
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with activityStart in onStart.
        GAUtils.getInstance().activityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放
        releaseMemory();
        // Pairs with the register in onCreate.
        EventBus.getInstance().unRegister(this);
    }

    /*
    *回收资源
    */
    protected void releaseMemory() {
        // The tag holds fv's cache; clearing it drops the references to the cached views.
        HashMap<Integer, View> tags = (HashMap) rootView.getTag();
        if (tags != null) {
            tags.clear();
            rootView.setTag(null);
        }
    }

    /**
     * 初始化View
     * @param parent 当前容器
     */
    protected abstract void initViews(ViewGroup parent);

    /**
     * 初始化事件
     */
    protected abstract void initListener();

    /**
     * 数据初始化操作，放在initlistener之后
     */
    protected abstract void initDatas(Bundle savedInstanceState);

    // 子类调用此方法
    @SuppressWarnings("unchecked")
    public <T extends View> T fv(int rid) {
        // The cache is keyed by resource id. On the first fv(x), the tag is null, so a new map is
        // made, findViewById runs, and the result is stored. The second fv(x) returns the stored
        // view. A null result is stored but is looked up again on the next call, because the code
        // checks value == null.
        HashMap<Integer, View> tags = (HashMap<Integer, View>) rootView.getTag();
        View value = null;
        if (tags == null) {
            tags = new HashMap<Integer, View>();
        } else
            value = tags.get(rid);

        if (value == null) {
            value = rootView.findViewById(rid);
            tags.put(rid, value);
        }
        // The tag is set on every call so a newly created map is kept; this replaces anything else
        // stored in rootView's tag.
        rootView.setTag(tags);
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T) value;
    }

}
