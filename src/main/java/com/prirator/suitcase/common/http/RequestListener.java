package com.prirator.suitcase.common.http;

/**
 * Receives the outcome of a {@link FocusHttpClient} request: the parsed result, or the error.
 *
 * @param <T> the type the answer is parsed into
 */
public interface RequestListener<T> {

    void onRequestSuccess(T result);

    void onRequestError(HttpError error);
}
