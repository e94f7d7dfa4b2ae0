/*
 * Shows the create-travel entry screen and passes taps on its button to the host activity's onAdd
 * callback.
 */
package com.prirator.suitcase.business.travel.edittraveline;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.suitcase.R;

public class CreateTravelEntranceFragment extends Fragment {
    public View addBtn;
    onAddTravelListener listener;
    /**
     * Callback that the host activity must implement.
     */
    public interface onAddTravelListener{
        void onAdd();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException when the host activity does not implement
        // onAddTravelListener, so a wrong host is caught at attach time.
        listener = (onAddTravelListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.travelassistant_page_addtravel, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The button is found through the activity in onActivityCreated, after this fragment's
        // view is part of the activity's view tree.
        addBtn = getActivity().findViewById(R.id.travelassistant_page_createtravel_btn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdd();
            }
        });
    }
}
