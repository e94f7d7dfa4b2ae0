/*
 * Same title bar binding for FragmentActivity screens, without status bar styling, analytics or a
 * progress overlay. A subclass calls getView(titleTxtId) after setting its content, and the back
 * button delegates to titleBack, which finishes by default.
 */
package com.prirator.suitcase.business.pub.pubactivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.common.util.ImageManager;

public class FragmentActivityWithTitle extends FragmentActivity {

    public RelativeLayout suitcase_title;
    public ImageView suitcase_title_back;
    public TextView suitcase_title_txt_id;
    public ImageView suitcase_title_right_action;
    // 标题右边第二个ImageView
    public ImageView suitcase_title_second_right_action;
    // 标题中向下箭头图标的ImageView
    public ImageView suitcase_title_down_arrow;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Call after setContentView; the ids are found in the activity's view hierarchy, and
     * titleTxtId must be a string resource.
     */
    public void getView(int titleTxtId) {
        suitcase_title = (RelativeLayout) findViewById(R.id.suitcase_title);
        ImageManager.from(this).setBackground(suitcase_title,
                R.mipmap.suitcase_title_bg, false);
        suitcase_title_back = (ImageView) findViewById(R.id.suitcase_title_back);
        suitcase_title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back does not finish here directly; titleBack decides, so an override can keep
                // the activity open.
                titleBack();
            }
        });
        suitcase_title_txt_id = (TextView) findViewById(R.id.suitcase_title_txt_id);
        suitcase_title_txt_id.setText(titleTxtId);

        suitcase_title_right_action = (ImageView) findViewById(R.id.suitcase_title_right_action);
        suitcase_title_second_right_action = (ImageView) findViewById(R.id.suitcase_title_second_right_action);
        suitcase_title_down_arrow = (ImageView) findViewById(R.id.suitcase_title_down_arrow);
    }

    /**
     * Null or blank text clears the title, otherwise it is trimmed; this does nothing before
     * getView has run.
     */
    public void setCustomTitle(String titleTxt) {
        if (suitcase_title_txt_id != null) {
            String text;
            if ((titleTxt ==null || "".equals(titleTxt.trim()))) {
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

    /**
     * Default back action; override without calling super to handle back differently.
     */
    protected void titleBack() {
        finish();
    }
}
