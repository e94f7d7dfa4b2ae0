/*
 * Notifies that scrolling stopped, passing the view and its list position.
 */
package com.prirator.suitcase.business.pub.pubcallback;

import android.view.View;

public interface ScrollCallback {
	public void scrollFinish(View tr, int position);
}
