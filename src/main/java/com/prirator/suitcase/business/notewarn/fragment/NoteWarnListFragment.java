/*
 * Lists saved note reminders in a ListView through NoteWarnListAdapter. A tap hands the item to
 * the host NoteWarnActivity to open its edit fragment, and a long press opens a dialog that
 * confirms deletion. Deletion removes the item from the adapter and its row from TB_NoteWarn by
 * id. When the list is empty afterwards, the host is asked to return to its entrance fragment. The
 * host must be a NoteWarnActivity, since both handlers cast getActivity() to it.
 */
package com.prirator.suitcase.business.notewarn.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.notewarn.activity.NoteWarnActivity;
import com.prirator.suitcase.business.notewarn.adapter.NoteWarnListAdapter;
import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.DpPxUtil;

import java.util.ArrayList;

public class NoteWarnListFragment extends Fragment {
    
    ListView notewarn_page_listview;
    NoteWarnListAdapter adapter;
    /**
     * Given to the adapter; the delete handler checks this list's size after adapter.remove.
     */
    ArrayList<NoteWarnItem> items;
    
    public NoteWarnListFragment() {
        this.items = new ArrayList<NoteWarnItem>();
    }
    
    /**
     * The no-argument constructor starts with an empty list, so only this constructor supplies
     * items for the adapter.
     */
    public NoteWarnListFragment(ArrayList<NoteWarnItem> items) {
        this.items = items;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notewarn_page_fragment_notelist, container, false);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found through the activity, so this runs only after the layout is attached.
        notewarn_page_listview = (ListView) this.getActivity().findViewById(R.id.notewarn_page_listview);
        adapter = new NoteWarnListAdapter(getActivity(), items);
        notewarn_page_listview.setAdapter(adapter);
        // A tap opens the edit fragment in mode 1 with the tapped item.
        notewarn_page_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // 修改备忘
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((NoteWarnActivity) getActivity()).gotOCreateFragment(1, (NoteWarnItem) parent.getItemAtPosition(position));
            }
        });
        
        // Returning true consumes the long press, so the tap handler does not also fire.
        notewarn_page_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDialog((NoteWarnItem) parent.getItemAtPosition(position));
                return true;
            }
        });
    }
    
    /**
     * Reuses a shared delete dialog layout with note-specific text. The content view is set on the
     * dialog window after show, and the width is fixed at 265dp.
     */
    public void showDialog(final NoteWarnItem item) {
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.travel_page_delete_member_dialog, null);
        final Dialog dlg = new Dialog(getActivity(), R.style.CustomDialog);
        dlg.show();
        View cancel = contentView.findViewById(R.id.travel_page_add_member_cancel);
        View sure = contentView.findViewById(R.id.travel_page_add_member_sure);
        TextView delete_txt = (TextView) contentView.findViewById(R.id.delete_txt);
        delete_txt.setText(getString(R.string.notewarn_page_dialog_delete_txt));
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adapter.remove(item);
                // Deletes the row whose id matches the item, building the where clause from
                // item.id.
                DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).deleteNoUserId("TB_NoteWarn", "id="+item.id, null);
                // The last deletion sends the host back to its entrance screen instead of leaving
                // an empty list.
                if (items.size() == 0) {
                    ((NoteWarnActivity) getActivity()).gotoEntranceFragment(1);
                }
                dlg.dismiss();
            }
        });
        Window dlgWindow = dlg.getWindow();
        dlgWindow.setContentView(contentView);
        WindowManager.LayoutParams lp = dlgWindow.getAttributes();
        lp.width = DpPxUtil.dip2px(getActivity(), 265);
        dlgWindow.setAttributes(lp);
    }

}
