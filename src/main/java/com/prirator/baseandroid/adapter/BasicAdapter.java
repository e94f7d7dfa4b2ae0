package com.prirator.baseandroid.adapter;

import android.content.Context;

import com.prirator.baseandroid.db.bean.DBean;

import java.util.List;

/**
 * 基本的list adapter: AbsBasicAdapter over a data list (no cursor). A subclass names its item
 * layout with BaseAnnotation.setContentView and fills each row in initItemViewData.
 *
 * @param <M> 适配器数据泛型
 */
public abstract class BasicAdapter<M> extends AbsBasicAdapter<M, DBean> {

    public BasicAdapter(Context context, List<M> dataBean) {
        super(context, dataBean);
    }
}
