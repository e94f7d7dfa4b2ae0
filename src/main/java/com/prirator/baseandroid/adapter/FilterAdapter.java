/*
 * Binds each row through the subclass, then swaps it for an ExceptionView when the row fails the
 * active filter. Only one filter is active at a time: filter(int, ...) tests the text of a
 * TextView in the row, and filter(String, ...) tests a field of the item read by reflection. Each
 * setter clears the other mode and refreshes the list.
 */
package com.prirator.baseandroid.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirator.baseandroid.view.ExceptionView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 过滤筛选适配器，主要用来过滤数据<br>
 * 对筛选和过滤数据做了处理
 */
public abstract class FilterAdapter<M> extends BasicAdapter<M> {

    private String fieldName;

    /**
     * Starts empty, and contains("") is always true, so every row passes until a filter call sets
     * real content.
     */
    private String filterContent = "";

    private int tvId;

    public FilterAdapter(Context cxt, List<M> dataBean) {
        super(cxt, dataBean);
    }

    @SuppressWarnings({
            "unchecked"
    })
    @Override
    protected View initItemViewData(int position, M t, View rootView) {
        View materialView = initFilterItemViewData(
                position, t, rootView);
        // tvId 0 means the text test is off. For example, with filter "ab", text "cabd" keeps the
        // row, while "xyz" yields an ExceptionView.
        if (this.tvId != 0) {
            // fv searches the row just bound, since the base class set it as the current row
            // before calling initItemViewData.
            String text = fv(this.tvId, TextView.class).getText()
                    .toString();
            if (!text.contains(this.filterContent)) {
                return new ExceptionView(this.context);
            }
        }
        if (this.fieldName != null) {

            try {
                Field declaredField;
                // getDeclaredField sees only fields declared on the item's own class, not
                // inherited ones. setAccessible lets a private field be read; a null value
                // is treated as empty text.
                declaredField = t.getClass().getDeclaredField(this.fieldName);
                declaredField.setAccessible(true);
                String fieldValue = (String) declaredField.get(t);
                if (!(fieldValue == null ? "" : fieldValue).contains(this.filterContent)) {
                    return new ExceptionView(this.context);
                }
            } catch (NoSuchFieldException e) {
                // A missing or unreadable field leaves the row shown as bound.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return materialView;

    }

    /**
     * 按指定TextView的文本过滤数据
     */
    public void filter(int tvId, String filterContent) {
        this.tvId = tvId;
        this.filterContent = filterContent;
        this.fieldName = null;
        notifyDataSetChanged();
    }

    /**
     * 使用此种方式过滤数据时fieldName需为String类型
     */
    public void filter(String fieldName, String filterContent) {
        this.fieldName = fieldName;
        this.filterContent = filterContent;
        this.tvId = 0;
        notifyDataSetChanged();
    }

    /**
     * 实现过滤器填充adpter接口
     */
    protected abstract View initFilterItemViewData(int position, M t,
            View rootView);

}
