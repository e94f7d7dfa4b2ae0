/*
 * Callback contract for a touch gesture: press down, release, or cancel.
 */
package com.prirator.suitcase.business.translate.callback;

public interface OnTouchListener {

    public void onTouchDown();

    public void onTouchUp();

    public void onTouchCancel();
}
