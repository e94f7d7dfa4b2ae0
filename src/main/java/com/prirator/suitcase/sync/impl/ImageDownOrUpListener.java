package com.prirator.suitcase.sync.impl;

/**
 * Progress of a sequential image download or upload.
 */
public interface ImageDownOrUpListener {

    /**
     * @param processing images done so far
     * @param total      images in all
     */
    void processing(int processing, int total);

    void end();

    void cancel();

    void error();
}
