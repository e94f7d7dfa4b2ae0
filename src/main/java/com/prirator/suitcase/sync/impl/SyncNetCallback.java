package com.prirator.suitcase.sync.impl;

import com.prirator.suitcase.common.http.HttpError;

/**
 * Result of one sync network request.
 *
 * @param <T> the response type
 */
public interface SyncNetCallback<T> {

    void success(T t);

    /**
     * @param error the failure, or null when the server answered with a failure code
     */
    void error(HttpError error);
}
