package com.prirator.suitcase.business.general.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above its items. Each header fills a whole row: it sits in the
 * row's first cell at the full width of the grid, and the row's other cells are empty spacers of
 * the header's height.
 */
public class HeaderGridView extends GridView {

    /** AdapterView's (hidden) view type for header and footer views. */
    private static final int ITEM_VIEW_TYPE_HEADER_OR_FOOTER = -2;

    private final List<FrameLayout> headers = new ArrayList<FrameLayout>();
    private final HeaderAdapter headerAdapter = new HeaderAdapter();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adds a header row above the items (and above headers added later). */
    public void addHeaderView(View v) {
        FrameLayout holder = new FullWidthLayout(getContext());
        holder.addView(v);
        headers.add(holder);
        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        headerAdapter.setWrapped(adapter);
        super.setAdapter(headerAdapter);
    }

    private int columns() {
        return Math.max(1, getNumColumns());
    }

    /** Header cell: measured across the whole width of the grid. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** Empty cell beside a header, as tall as the header. */
    private static class Spacer extends View {
        private final View header;

        Spacer(Context context, View header) {
            super(context);
            this.header = header;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    /** Puts the header cells before the wrapped adapter's items. */
    private class HeaderAdapter extends BaseAdapter {
        private ListAdapter wrapped;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        void setWrapped(ListAdapter adapter) {
            if (wrapped != null) {
                wrapped.unregisterDataSetObserver(observer);
            }
            wrapped = adapter;
            if (wrapped != null) {
                wrapped.registerDataSetObserver(observer);
            }
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + (wrapped == null ? 0 : wrapped.getCount());
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : wrapped.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : wrapped.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && wrapped.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return wrapped == null ? 1 : wrapped.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCells()) {
                // the list keeps header views (type -2, AdapterView's header/footer type) out of
                // its recycling; spacers are simply not recycled
                return position % columns() == 0 ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : ITEM_VIEW_TYPE_IGNORE;
            }
            return wrapped.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                FrameLayout header = headers.get(position / columns());
                if (position % columns() == 0) {
                    return header;
                }
                return new Spacer(parent.getContext(), header);
            }
            return wrapped.getView(position - headerCells(), convertView, parent);
        }
    }
}
