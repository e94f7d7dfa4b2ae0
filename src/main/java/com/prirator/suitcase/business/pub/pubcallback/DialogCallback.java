/*
 * Pair of actions a dialog reports: confirm pressed or cancel pressed.
 */
package com.prirator.suitcase.business.pub.pubcallback;

public interface DialogCallback{
	public void sureClick();
	public void cancelClick();
}
