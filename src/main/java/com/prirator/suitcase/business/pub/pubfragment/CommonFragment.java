/*
 * Abstract base fragment whose subclasses must supply click and back handling. getMActivity
 * returns the application object when no activity is attached. The touch, back-press and key hooks
 * default to doing nothing and returning false.
 */
package com.prirator.suitcase.business.pub.pubfragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.prirator.suitcase.business.MyApplication;

/**
 * 支持返回监听的Fragment
 *
 */
public abstract class CommonFragment extends Fragment {
	public abstract void onClick(View v);

	public abstract boolean onBack();

	public Context getMActivity() {
		return (getActivity() != null) ? getActivity() : MyApplication
				.getInstance();
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		return false;
	}

	public void onBackPressed() {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
