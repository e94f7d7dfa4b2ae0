package com.prirator.suitcase.common.http;

import com.loopj.android.http.RequestParams;

/**
 * A request sent through {@link FocusHttpClient} or {@link WHttp}: the address it goes to and
 * the parameters it carries (as query string for GET, as form or multipart body for POST).
 */
public abstract class BaseRequestParams {

    /**
     * @return the full URL of the interface, e.g. http://api.travelhub.example/currency/get
     */
    public abstract String getApi();

    /**
     * @return the parameters to send
     */
    public abstract RequestParams getParams();
}
