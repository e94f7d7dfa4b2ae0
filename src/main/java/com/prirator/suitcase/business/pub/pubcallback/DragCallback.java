/*
 * Lets a draggable list read and toggle edit mode and report drops.
 */
package com.prirator.suitcase.business.pub.pubcallback;

public interface DragCallback {
	 public boolean isEditMode();
	 public void setEditMode(boolean isEditMode);
	 public void onDrop(int from, int to);
}
