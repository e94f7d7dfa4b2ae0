package com.prirator.suitcase.common.http;

/**
 * A {@link RequestListener} for callers that only act on success; errors are ignored.
 */
public abstract class RequestSuccessListener<T> implements RequestListener<T> {

    @Override
    public void onRequestError(HttpError error) {
    }
}
