/*
 * Base list adapter that takes its rows either from a DBean's cursor or from a list of items, and
 * inflates each row from the layout named by the subclass's setContentView annotation. getView
 * hands each row to initItemViewData, first recording it as the current row so that fv lookups
 * inside the subclass search that row. A recycled row that is an ExceptionView is discarded and a
 * fresh one inflated.
 */
package com.prirator.baseandroid.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prirator.baseandroid.db.bean.DBean;
import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.baseandroid.view.ExceptionView;

import java.util.HashMap;
import java.util.List;

/**
 * 基本的adapter，对不同节点和fragment几乎无非差别，所以封装在一起<br>
 * 
 * @param <M> 适配器数据泛型
 * @param <T>  演示将基本DBean使用泛型，如果有外部添加类未，可继承DBbean在使用（CS模式手机端可能用不到）
 *        将具体得DBean实现找那个抽象
 */
abstract class AbsBasicAdapter<M, T extends DBean> extends BaseAdapter {

    /**
     * When non-null, cursor mode is on, and it takes priority over dataBean in getCount and
     * getItem.
     */
    protected Cursor cursor;
    protected List<M> dataBean;
    private View currenShowView;
    protected Context context;

    // 持有cursor的DBean，使用时尽量避免在getView中转换它
    private T bean;

    public AbsBasicAdapter(Context context, T bean) {
        super();
        setContext(context);
        this.cursor = bean.getCursor();
        this.bean = bean;
    }

    @Override
    public int getCount() {

        // Returns the cursor count first, then the list size, and 0 when neither is set.
        return this.cursor != null ? this.cursor.getCount()
                : this.dataBean == null ? 0 : this.dataBean.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object getItem(int position) {
        // In cursor mode every position returns the same bean; nothing here moves the cursor to
        // the position.
        return this.cursor != null ? this.bean : this.dataBean == null ? null : this.dataBean
                .get(position);
    }

    /**
     * 使用cursor时不可用
     */
    @SuppressWarnings("unchecked")
    public AbsBasicAdapter(Context context, List<M> dataBean) {
        super();
        setContext(context);
        setAdapterData(dataBean);
    }

    @SuppressWarnings("unchecked")
    protected void setAdapterData(List<M> dataBean) {
        this.dataBean = dataBean;
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        if (convertView == null || convertView instanceof ExceptionView) {
            // setContext must have run before the first inflate.
            if (this.context == null)
                throw new RuntimeException("请调用setContext（）");
            int layoutId = BaseAnnotation.getAnnotation(
                    this, BaseAnnotation.setContentView.class).value();
            return initItemDataGetView(position, (M) getItem(position), LayoutInflater
                    .from(this.context).inflate(layoutId, null));
        }

        return initItemDataGetView(position, (M) getItem(position), convertView);
    }

    /**
     * @param position 位置
     * @param rootView 控件
     * @return 跟布局
     */
    @SuppressWarnings("unchecked")
    private View initItemDataGetView(int position, M t, View rootView) {
        // Set before the subclass call so that fv inside initItemViewData finds views in this row,
        // then replaced by whatever view the subclass returns.
        this.currenShowView = rootView;
        this.currenShowView = initItemViewData(
                position, (M) getItem(position), rootView);
        return this.currenShowView;
    }

    /**
     * 优先从当前view的tag缓存中获取控件，缓存中不存在时调用findViewById
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T fv(int viewId) {
        if (this.currenShowView == null)
            return null;
        HashMap<Integer, View> viewMap = (HashMap<Integer, View>) this.currenShowView
                .getTag();
        // A hit in the tag map wins; for example, a tag map holding key 5 returns that view
        // without calling findViewById. Returns null before any row is bound.
        return viewMap != null && viewMap.containsKey(viewId) ? (T) viewMap
                .get(viewId) : this.currenShowView.findViewById(viewId);
    }

    /**
     * 优先从当前view的tag缓存中获取控件，缓存中不存在时调用findViewById
     */
    protected <T extends View> T fv(int viewId,
            Class<T> claszz) {
        return fv(viewId);
    }

    /**
     * 初始化条目数据并返回条目的所有显示view
     */
    protected abstract View initItemViewData(int position, M t,
            View rootView);

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }
}
