package com.prirator.suitcase.business.piepic.view;

/**
 * Told when the pie has turned a slice to its pointer, so the page can show that slice.
 */
public interface PiePicStateListener {

    void onFinishRotate();
}
