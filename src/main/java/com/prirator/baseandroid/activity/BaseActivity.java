/*
 * Base screen that inflates its layout from the setContentView annotation on the subclass, then
 * calls initViews, initListener and initDatas in that order. It wires methods marked isClickMethod
 * to the views whose ids they list, routing each click through a ViewListener that invokes the
 * matching methods by reflection. Each Android lifecycle callback is passed on to listeners
 * registered through LifeCycleManager and recorded in currenLifeCycle. The activity registers with
 * EventBus and NetStateManager in onCreate and unregisters from both in onDestroy, and it also
 * offers shortcuts for view lookup, toasts, navigation and event posting.
 */
package com.prirator.baseandroid.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.baseandroid.listener.OnBaseClickListener;
import com.prirator.baseandroid.listener.OnLifeCycleChangeListener;
import com.prirator.baseandroid.manager.ControlManager;
import com.prirator.baseandroid.manager.EventBus;
import com.prirator.baseandroid.manager.LifeCycleManager;
import com.prirator.baseandroid.manager.NetStateManager;
import com.prirator.baseandroid.net.Response;
import com.prirator.baseandroid.net.params.Url;
import com.prirator.baseandroid.util.BaseViewUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ！：不要使用魔法方法（setContentView），除非你知道这在干啥<br>
 * 需要使用BaseAnnotation.setContentView注解初始化界面<br>
 * 对事件响应可增加BaseAnnotation.isClickMethod注解实现onClick方法<br>
 */
public abstract class BaseActivity extends FragmentActivity implements Url.onRequestListener<Response> {

    /**
     * Root of the inflated layout; fv looks views up under it, and releaseMemory clears the view
     * map kept in its tag.
     */
    protected ViewGroup rootView;
    /**
     * Last lifecycle stage reached; each callback sets it after notifying listeners, so a listener
     * that reads it sees the previous stage.
     */
    public OnLifeCycleChangeListener.LifeCycle currenLifeCycle;
    /**
     * True from onCreate and onResume until onStop or onDestroy.
     */
    public boolean isRunning = false;

    /**
     * Created near the end of onCreate, so registerLifeCycle works only after that point and not
     * from initViews, initListener or initDatas.
     */
    public LifeCycleManager lifeCycleManager;
    protected BaseActivity mActivity;

    protected abstract void initViews(ViewGroup rootView);

    protected abstract void initListener();

    protected abstract void initDatas(Bundle savedInstanceState);

    /**
     * 弹出等待框
     */
    public void showProgressDialog() {
    }

    /**
     * 取消等待框
     */
    public void dismissProgressDialog() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currenLifeCycle = OnLifeCycleChangeListener.LifeCycle.ONCREATE;
        mActivity = this;
        isRunning = true;
        
        // Registration with the event bus and the network-state manager comes before anything else
        // here; onDestroy undoes both.
        EventBus.getInstance().register(this);
        NetStateManager.getInstance().register(this);
        // The subclass must carry the setContentView annotation. Its value is the layout resource,
        // inflated with no parent, and the layout root must be a ViewGroup for the cast to hold.
        int layoutId = BaseAnnotation.getAnnotation(
                this, BaseAnnotation.setContentView.class).value();
        ViewGroup inflate = (ViewGroup) LayoutInflater.from(mActivity)
                .inflate(layoutId, null);
        this.rootView = inflate;
        setContentView(rootView);
        // Views are bound first, then listeners, then data, so initListener and initDatas may rely
        // on views found in initViews.
        initViews(this.rootView);
        initListener();
        initDatas(savedInstanceState);
        lifeCycleManager = new LifeCycleManager();
        // Runs after initViews because fv needs rootView; each annotated method's listed ids get
        // click listeners.
        setListenerByAnnotation();
        Log.i("Activity", getClass().getSimpleName());
    }

    private void setListenerByAnnotation() {
        List<Method> annotationMethods = BaseAnnotation.getAnnotationMethods(
                mActivity, BaseAnnotation.isClickMethod.class);
        for (Method method : annotationMethods) {
            int[] value = method.getAnnotation(BaseAnnotation.isClickMethod.class).value();
            // Methods whose annotation lists no ids get no listener here, but they still fire for
            // any view given a listener through setClickListenerView.
            if (value != null && value.length != 0) {
                setClickListenerView(value);
            }
        }
    }

    public void registerLifeCycle(OnLifeCycleChangeListener onLifeCycleChangeListener) {
        lifeCycleManager.registerLifeCycle(onLifeCycleChangeListener);
    }

    /**
     * 对需要点击响应事件的组件设置点击监听，参数为view控件的id
     */
    public void setClickListenerView(int... ids) {

        for (int id : ids) {
            setClickListenerView(id);
        }
    }

    /**
     * 对需要点击响应事件的组件设置点击监听，参数为需要响应事件的view
     */
    public void setClickListenerView(View... views) {

        for (View view : views) {
            setClickListenerView(view);
        }
    }

    public void setClickListenerView(int id) {
        setClickListenerView(fv(id));
    }

    /**
     * 对需要点击响应事件的组件设置点击监听，参数为需要响应事件的view
     */
    public void setClickListenerView(View view) {

        // Every listener carries the full list of annotated methods. A view named by two methods
        // gets its listener set twice, and the second replaces the first with the same behavior.
        // No listener is set when the class has no annotated method.
        List<Method> annotationMethods = BaseAnnotation.getAnnotationMethods(this,
               BaseAnnotation.isClickMethod.class);
        if (annotationMethods != null && annotationMethods.size() > 0) {
            view.setOnClickListener(new ViewListener(view, annotationMethods));
        }
    }

    /**
     * Dispatches one click to the annotated methods whose ids match the clicked view.
     */
    private class ViewListener extends OnBaseClickListener {

        private List<Method> annotationMethods;
        private View view;

        public ViewListener(View v, List<Method> annotationMethods) {
            this.annotationMethods = annotationMethods;
            this.view = v;
        }

        @Override
        public void onViewClick(View v) {
            for (Method method : annotationMethods) {
                try {
                    int[] viewIds = method.getAnnotation(BaseAnnotation.isClickMethod.class).value();
                    List<Integer> viewIdList = new ArrayList<Integer>();
                    for (int viewId : viewIds) {
                        viewIdList.add(viewId);
                    }
                    // A method runs when its id list is empty or contains the clicked view's id;
                    // for example, ids {R1, R2} run for a click on R2. All matching methods run,
                    // in list order, and each receives the view this listener was built with.
                    if (viewIds == null || viewIds.length == 0 || viewIdList.contains(v.getId())) {
                        method.invoke(mActivity, view);
                    }

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    // Exceptions thrown by the handler itself are rethrown unchecked, while access
                    // and argument problems are only logged and the loop goes on.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifeCycleManager.notifyLifeCycleChange(OnLifeCycleChangeListener.LifeCycle.START);
        currenLifeCycle = OnLifeCycleChangeListener.LifeCycle.START;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
        lifeCycleManager.notifyLifeCycleChange(OnLifeCycleChangeListener.LifeCycle.ONRESUM);
        currenLifeCycle = OnLifeCycleChangeListener.LifeCycle.ONRESUM;

    }

    @Override
    protected void onPause() {
        super.onPause();
        lifeCycleManager.notifyLifeCycleChange(OnLifeCycleChangeListener.LifeCycle.PAURSE);
        currenLifeCycle = OnLifeCycleChangeListener.LifeCycle.PAURSE;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isRunning = false;
        lifeCycleManager.notifyLifeCycleChange(OnLifeCycleChangeListener.LifeCycle.STOP);
        currenLifeCycle = OnLifeCycleChangeListener.LifeCycle.STOP;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
        lifeCycleManager.notifyLifeCycleChange(OnLifeCycleChangeListener.LifeCycle.DESTROY);
        // Listeners hear DESTROY before the cached views are dropped and the managers are
        // unregistered.
        releaseMemory();
        EventBus.getInstance().unRegister(this);
        NetStateManager.getInstance().unRegister(this);
        currenLifeCycle = OnLifeCycleChangeListener.LifeCycle.DESTROY;
    }

    protected void releaseMemory() {
        // 清空根布局上缓存的view
        @SuppressWarnings("unchecked")
        HashMap<Integer, View> viewMap = (HashMap<Integer, View>) this.rootView
                .getTag();
        // The root view's tag must be null or a HashMap of id to view, or else the cast throws.
        if (viewMap != null) {

            viewMap.clear();
            this.rootView.setTag(null);
        }
    }

    public <T extends View> T fv(int id) {
        return ControlManager.fv(this.rootView, id);
    }

    /**
     * The class argument only fixes the return type; the lookup is the same as fv(int).
     */
    public <T extends View> T fv(int id, Class<T> claszz) {
        return fv(id);
    }

    public void showToast(String message) {
        BaseViewUtils.showToast(this, message);
    }

    public void showToast(int message) {
        BaseViewUtils.showToast(this, message);
    }

    public void turnTo(Class<? extends BaseActivity> targetActivity, Integer requestCode, android.os.Bundle data) {
        ControlManager.turnTo(targetActivity, requestCode, data, mActivity);
    }

    public void turnTo(Class<? extends BaseActivity> targetAct) {
        // The short forms pass null for both the request code and the bundle.
        turnTo(targetAct, null, null);
    }

    public void turnTo(Class<? extends BaseActivity> targetAct, android.os.Bundle data) {
        turnTo(targetAct, null, data);
    }

    @Override
    public void onCompute(Response response, Class tag) {
        // Network results from Url requests are handed to ControlManager together with this
        // activity.
        ControlManager.onCompute(this, response, tag);
    }

    /**
     * 发射一条事件
     * 
     * @param type 接收方式类型
     * @param reuqestCode 请求码
     * @param objects 发射事件
     */
    public void eventPost(Class type, Integer reuqestCode, Object... objects) {
        EventBus.getInstance().post(type, reuqestCode, objects);

    }
    public void eventPost(Class type, Object... objects) {
        EventBus.getInstance().post(type, objects);
    }
    public void forcedEventPost(Class type, Object... objects) {
        EventBus.getInstance().forcedPost(type, objects);

    }
}
