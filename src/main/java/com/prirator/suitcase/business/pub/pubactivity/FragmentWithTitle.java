/*
 * Title bar binding for a CommonFragment. getView(view, id) finds the bar in the fragment's own
 * root, and getView(id) finds it in the host activity. Both then fill the bar's children through
 * getViews, and the back button finishes the host activity. onClick is empty and onBack reports
 * false until a subclass overrides them.
 */
package com.prirator.suitcase.business.pub.pubactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.pub.pubfragment.CommonFragment;
import com.prirator.suitcase.common.util.ImageManager;

public class FragmentWithTitle extends CommonFragment {

    public RelativeLayout suitcase_title;
    public ImageView suitcase_title_back;
    public TextView suitcase_title_txt_id;
    public ImageView suitcase_title_right_action;
    // 标题右边第二个ImageView
    public ImageView suitcase_title_second_right_action;
    // 标题中向下箭头图标的ImageView
    public ImageView suitcase_title_down_arrow;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onBack() {
        // Returns false on every call; a subclass overrides it to change this.
        return false;
    }

    /**
     * Use with the root inflated in onCreateView, before it is attached; the activity lookup would
     * not find views that are not yet attached.
     */
    public void getView(View view, int titleTxtId) {
        suitcase_title = (RelativeLayout) view.findViewById(R.id.suitcase_title);
        getViews(titleTxtId);
    }

    /**
     * Needs suitcase_title set first. Child ids are searched only inside the title bar, so same-id
     * views elsewhere in the screen are not matched.
     */
    private void getViews(int titleTxtId) {
        ImageManager.from(getActivity()).setBackground(suitcase_title,
                R.mipmap.suitcase_title_bg, false);
        suitcase_title_back = (ImageView) suitcase_title
                .findViewById(R.id.suitcase_title_back);
        suitcase_title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        suitcase_title_txt_id = (TextView) suitcase_title
                .findViewById(R.id.suitcase_title_txt_id);
        suitcase_title_txt_id.setText(titleTxtId);

        suitcase_title_right_action = (ImageView) suitcase_title.findViewById(R.id.suitcase_title_right_action);
        suitcase_title_second_right_action = (ImageView) suitcase_title.findViewById(R.id.suitcase_title_second_right_action);
        suitcase_title_down_arrow = (ImageView) suitcase_title.findViewById(R.id.suitcase_title_down_arrow);
    }


    /**
     * Use when the title bar is part of the host activity's layout; getActivity() must be
     * non-null, so the fragment must be attached.
     */
    public void getView(int titleTxtId) {
        suitcase_title = (RelativeLayout) getActivity().findViewById(R.id.suitcase_title);
        getViews(titleTxtId);
    }

    /**
     * Same rule as the activity versions: null or blank clears the title, anything else is
     * trimmed.
     */
    public void setCustomTitle(String titleTxt) {
        if (suitcase_title_txt_id != null) {
            String text;
            if (titleTxt == null || "".equals(titleTxt.trim())) {
                text = "";
            } else {
                text = titleTxt.trim();
            }
            suitcase_title_txt_id.setText(text);
        }
    }

    public void setCustomTitle(int titleTxtId) {
        if (suitcase_title_txt_id != null) {
            suitcase_title_txt_id.setText(titleTxtId);
        }
    }
}
