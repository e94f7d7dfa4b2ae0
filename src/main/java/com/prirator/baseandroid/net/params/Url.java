package com.prirator.baseandroid.net.params;

/**
 * Request side of the base library's networking; holds the callback through which a request's
 * result comes back.
 */
public class Url {

    /**
     * Receives the result of a request.
     *
     * @param <T> the result type
     */
    public interface onRequestListener<T> {
        /**
         * @param response the parsed result
         * @param tag the result class the request expects
         */
        void onCompute(T response, Class tag);
    }
}
