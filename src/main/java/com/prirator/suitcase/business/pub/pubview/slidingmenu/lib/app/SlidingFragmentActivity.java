/*
 * Routes the activity's content and menu views into one SlidingMenu that fills the window, and
 * forwards the show, toggle and back actions to it. The menu is created in onCreate, so the
 * setContentView and setBehindContentView overrides only work after super.onCreate has run.
 */
package com.prirator.suitcase.business.pub.pubview.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.suitcase.business.pub.pubview.slidingmenu.lib.SlidingMenu;

/**
 * FragmentActivity whose window holds a SlidingMenu: setContentView fills the content above, and
 * setBehindContentView the menu behind it. Back closes an open menu first.
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
        // super is needed here because this class's own setContentView puts views inside the menu
        // instead of the window.
        super.setContentView(slidingMenu);
    }

    @Override
    public void setContentView(int id) {
        // Inflating with the menu as parent but not attached lets setContent add the view itself.
        setContentView(getLayoutInflater().inflate(id, slidingMenu, false));
    }

    @Override
    public void setContentView(View v) {
        slidingMenu.setContent(v);
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        v.setLayoutParams(params);
        slidingMenu.setContent(v);
    }

    @Override
    public void setBehindContentView(int id) {
        setBehindContentView(getLayoutInflater().inflate(id, slidingMenu, false));
    }

    @Override
    public void setBehindContentView(View v) {
        slidingMenu.setMenu(v);
    }

    @Override
    public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
        v.setLayoutParams(params);
        slidingMenu.setMenu(v);
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /** Nothing to do: the app's pages have no action bar, the menu slides the whole content. */
    @Override
    public void setSlidingActionBarEnabled(boolean b) {
    }

    @Override
    public void showMenu() {
        slidingMenu.showMenu();
    }

    @Override
    public void showSecondaryMenu() {
        slidingMenu.showSecondaryMenu();
    }

    @Override
    public void showContent() {
        slidingMenu.showContent();
    }

    @Override
    public void toggle() {
        slidingMenu.toggle();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu and otherwise falls through to the default handling, such
        // as finishing the activity.
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        } else {
            super.onBackPressed();
        }
    }
}
