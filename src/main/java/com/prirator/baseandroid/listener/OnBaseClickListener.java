package com.prirator.baseandroid.listener;

import android.view.View;

/**
 * Click listener of the base library: a click is handed to onViewClick.
 */
public abstract class OnBaseClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    /**
     * Handles a click on v.
     */
    public abstract void onViewClick(View v);
}
