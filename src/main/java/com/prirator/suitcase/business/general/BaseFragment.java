/*
 * This is the fragment counterpart of BaseActivity, built on CommonFragment. onCreate stores the
 * host activity as T and registers with EventBus. onCreateView inflates the annotated layout, and
 * onActivityCreated calls initView, initDatas and then initListener. Click binding through the
 * isClickMethod annotation and the fv view cache work as in BaseActivity. setTitle writes to the
 * title TextView when the layout has one, and onDestroy clears the cache and unregisters.
 */
package com.prirator.suitcase.business.general;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.pub.pubfragment.CommonFragment;
import com.prirator.suitcase.common.annotation.SuitcaseAnnotation;
import com.prirator.baseandroid.manager.EventBus;

import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class BaseFragment<T extends Activity> extends CommonFragment {
    protected ViewGroup rootView;

    protected T mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This cast is unchecked; because of erasure it only checks for Activity here, so a wrong
        // T fails later where mActivity is used as T.
        mActivity = (T) getActivity();
        EventBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with mActivity rather than the supplied inflater, and with a null
        // parent, so container is not used.
        rootView = (ViewGroup) LayoutInflater.from(mActivity).inflate(SuitcaseAnnotation.getAnnotation(this, SuitcaseAnnotation.setContentView.class).value(), null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unlike BaseActivity, data is initialised before listeners are attached.
        initView();
        initDatas();
        initListener();
    }

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 数据初始化操作
     */
    protected abstract void initDatas();

    /**
     * 初始化事件
     */
    protected abstract void initListener();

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

    public void setClickListenerView(int id) {
        setClickListenerView(fv(id));
    }

    public void setClickListenerView(View view) {
        // If no method is annotated, the view is left without a listener.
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
                // The handler runs on the fragment instance and receives the bound view.
                annotationMethod.invoke(BaseFragment.this, view);
            } catch (Exception e) {
                // For InvocationTargetException the cause from inside the handler is logged.
                Log.e("error", e.toString(), e instanceof java.lang.reflect.InvocationTargetException && e.getCause() != null ? e.getCause() : e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放
        releaseMemory();
        EventBus.getInstance().unRegister(this);
    }

    /*
    *回收资源
    */
    protected void releaseMemory() {
        // rootView is null if onCreateView never ran, so the null check is needed before reading
        // its tag.
        if (rootView != null) {
            HashMap<Integer, View> tags = (HashMap) rootView.getTag();
            if (tags != null) {
                tags.clear();
                rootView.setTag(null);
            }
        }
    }

    // 子类调用此方法
    @SuppressWarnings("unchecked")
    public <T extends View> T fv(int rid) {
        // fv relies on rootView, so it only works after onCreateView.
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
        rootView.setTag(tags);
        return (T) value;
    }

    public void setTitle(String title) {
        // If the layout has no title view, fv returns null and the title is skipped.
        TextView tv_title = fv(R.id.suitcase_title_txt_id);
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void setTitle(int titleID) {
        // The resource id is resolved to text through getString.
        setTitle(getString(titleID));
    }

    @Override
    public boolean onBack() {
        return false;
    }

    public void reloadData() {
    }
    
}
