package com.xyz.sdk.http;

import java.io.Serializable;

/**
 * Base of every response type XYZHttp parses a reply into. XYZHttp calls validate() on the parsed
 * reply: true goes to the success callback, false to the failure callback.
 */
public abstract class Response implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Whether the reply carries what the request asked for.
     */
    public abstract boolean validate();
}
