/*
 * Shows the add-memo entry layout and hands clicks on its create button to the host activity. The
 * activity is cast to the listener in onAttach, and the button is looked up in onActivityCreated,
 * once the fragment's view is part of the activity.
 */
package com.prirator.suitcase.business.notewarn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.suitcase.R;

public class CreateNotewarnEntranceFragment extends Fragment{
    onAddNoteWarnListener listener;
    View addBtn;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement onAddNoteWarnListener; any other host fails this cast
        // with a ClassCastException.
        listener = (onAddNoteWarnListener) activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notewarn_page_fragment_addnote, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looks the button up in the activity's view hierarchy, which works because the inflated
        // layout is attached there by this point.
        addBtn = getActivity().findViewById(R.id.notewarn_create_btn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdd();
            }
        });
    }
    
    /**
     * Callback implemented by the host activity; onAdd runs on each click of the create button.
     */
    public interface onAddNoteWarnListener{
        void onAdd();
    }
}
