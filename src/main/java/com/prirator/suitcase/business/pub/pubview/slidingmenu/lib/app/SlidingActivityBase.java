/*
 * Declares what a screen built around a sliding menu must offer: the view placed behind the
 * content, whether the action bar slides, opening either menu or the content, toggling between
 * them, and access to the SlidingMenu itself.
 */
package com.prirator.suitcase.business.pub.pubview.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.prirator.suitcase.business.pub.pubview.slidingmenu.lib.SlidingMenu;

public interface SlidingActivityBase {

	public void setBehindContentView(int id);

	public void setBehindContentView(View v);

	public void setBehindContentView(View v, ViewGroup.LayoutParams params);

	public void setSlidingActionBarEnabled(boolean b);
	
	public void showMenu();
	
	public void showSecondaryMenu();
	
	public void showContent();
	
	public void toggle();
	
	public SlidingMenu getSlidingMenu();

}
