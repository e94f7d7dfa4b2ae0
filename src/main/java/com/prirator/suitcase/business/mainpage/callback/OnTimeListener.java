/*
 * Callback interface through which implementers receive an android.text.format.Time value in
 * onTimeChanged.
 */
package com.prirator.suitcase.business.mainpage.callback;

import android.text.format.Time;

public interface OnTimeListener {

	void onTimeChanged(Time pTime);

}
