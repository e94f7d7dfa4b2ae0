package com.prirator.suitcase.widget.taglistview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the tags of a TagListView: how many there are, the view of each, and the data item
 * behind each.
 */
public abstract class TagAdapter {

    protected abstract int getCount();

    protected abstract View getView(int position, ViewGroup parent);

    /** The data item shown by the tag at position. */
    protected abstract Object getItemObject(int position);
}
