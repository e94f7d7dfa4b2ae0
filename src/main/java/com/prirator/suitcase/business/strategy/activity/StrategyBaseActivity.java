/*
 * Gives strategy screens a shared base: a sliding-menu activity whose behind view holds a
 * StrategyMenuFragment, plus helpers that bind a common title bar. A subclass sets its content
 * view and then calls getView(title), which looks up the title views; setCustomTitle does nothing
 * until then. Clicks and article lists are passed on to the menu fragment through mFrag. onCreate
 * must therefore have set mFrag before onClick or initListView runs.
 */
package com.prirator.suitcase.business.strategy.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.pub.pubview.slidingmenu.lib.SlidingMenu;
import com.prirator.suitcase.business.pub.pubview.slidingmenu.lib.app.SlidingFragmentActivity;
import com.prirator.suitcase.business.strategy.bean.ContentDetail;
import com.prirator.suitcase.common.util.ImageManager;

import java.util.ArrayList;

public class StrategyBaseActivity extends SlidingFragmentActivity
        implements View.OnClickListener {
    protected ImageView suitcase_title_back;
    private TextView suitcase_title_txt_id;
    protected ImageView suitcase_title_right_action;
    protected ImageView suitcase_title_second_right_action;
    protected RelativeLayout suitcase_title;
    /**
     * Set in onCreate: either a fresh fragment or the one the fragment manager restored after
     * recreation. Clicks and list data are forwarded to it.
     */
    protected StrategyMenuFragment mFrag;


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBehindContentView(R.layout.strategy_item_menu_frame);
        // On a fresh start the fragment is added. After recreation the fragment manager has
        // already put it back in menu_frame, so it is only looked up; adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
           mFrag = new StrategyMenuFragment();
            t.replace(R.id.menu_frame, mFrag);
            t.commit();
        } else {
            mFrag = (StrategyMenuFragment) this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // The menu opens from the right edge, and it can be dragged open from anywhere on the
        // content area.
        sm.setMode(SlidingMenu.RIGHT);
    }

    /**
     * Must run after setContentView, because it finds the title views in the current layout. title
     * is a string resource id, and the back button finishes the activity.
     */
    protected void getView(int title) {
        suitcase_title = (RelativeLayout) findViewById(R.id.suitcase_title);
        ImageManager.from(this).setBackground(suitcase_title,
                R.mipmap.suitcase_title_bg, false);
        suitcase_title_back = (ImageView) findViewById(R.id.suitcase_title_back);
        suitcase_title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        suitcase_title_txt_id = (TextView) findViewById(R.id.suitcase_title_txt_id);
        suitcase_title_txt_id.setText(title);
        suitcase_title_right_action = (ImageView) findViewById(R.id.suitcase_title_right_action);
        suitcase_title_second_right_action = (ImageView) findViewById(R.id.suitcase_title_second_right_action);
    }


    public void setCustomTitle(String custoomTitle) {
        if (suitcase_title_txt_id != null) {
            // A null or whitespace-only title shows as empty text; otherwise the title is trimmed,
            // so "  Tokyo " shows as "Tokyo".
            suitcase_title_txt_id.setText((custoomTitle != null && !"".equals(custoomTitle.trim())) ? custoomTitle.trim() : "");
        }

    }

    public void setCustomTitle(int resource) {
        if (suitcase_title_txt_id != null) {
            suitcase_title_txt_id.setText(resource);
        }
    }


    @Override
    public void onClick(View v) {
          // Subclasses call super.onClick first, so every click reaches the menu fragment before
          // the subclass handles its own ids.
          mFrag.onClick(v);
    }
    public void initListView(ArrayList<ContentDetail> contentDetails){
        // The menu rebuilds its all-articles and collected tabs from this list.
        mFrag.initListView(contentDetails);
    }
}
