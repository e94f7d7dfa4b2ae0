/*
 * Container with the dialog background that holds a ListView of StringEntry items and passes the
 * clicked entry to a DialogManager.ListDialogListener. setData applies the background, inflates
 * the list, binds an ArrayAdapter using the item_dialog_layout row and adds the list to this
 * layout. A click looks up the entry by its position and hands it to the listener.
 */
package com.prirator.suitcase.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.StringEntry;

import java.util.List;

public class ListDialogView extends LinearLayout implements AdapterView.OnItemClickListener {
    private ListView defaultListView;
    private DialogManager.ListDialogListener listDialogListener;

    public ListDialogView(Context context) {
        super(context);
    }

    public ListDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call inflates and adds a further ListView rather than replacing the existing one.
     */
    public void setData(List<StringEntry> listData) {
        setBackgroundResource(R.drawable.dialog_bg);
        defaultListView = (ListView) LayoutInflater.from(getContext()).inflate(R.layout.travelassistant_page_dialog_listview, null);
        // An ArrayAdapter built with only a row resource needs that layout's root to be a
        // TextView, and fills it with each entry's toString.
        defaultListView.setAdapter(new ArrayAdapter(getContext(), R.layout.item_dialog_layout, listData));
        defaultListView.setOnItemClickListener(this);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(defaultListView, param);
    }

    public void setListDialogListener(DialogManager.ListDialogListener listDialogListener) {
        this.listDialogListener = listDialogListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored until a listener is set; it may be set before or after setData.
        if (listDialogListener != null) {
            listDialogListener.onItemClick((StringEntry) parent.getItemAtPosition(position));
        }
    }
}
