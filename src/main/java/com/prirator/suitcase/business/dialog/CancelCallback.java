package com.prirator.suitcase.business.dialog;

/**
 * Called when the user cancels a RoundProgressDialog with its cancel view.
 */
public interface CancelCallback {

    void cancel();
}
