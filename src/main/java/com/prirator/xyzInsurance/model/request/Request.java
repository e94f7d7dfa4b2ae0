/*
 * Base for every request here. Subclasses fill in parameters through buildParamss, then
 * buildRequestParams runs at most one encoder over the finished set. That encoder is the
 * instance's own, if one was set, or else the class-wide one shared by all requests, which starts
 * as EncodeParamsImpl.
 */
package com.prirator.xyzInsurance.model.request;

import com.prirator.xyzInsurance.manager.encodeParam.EncodeParamsImpl;
import com.xyz.sdk.http.HttpParams;
import com.xyz.sdk.http.HttpRequest;

public abstract class Request extends HttpRequest {

    /**
     * Replaces the encoder for every request that has no private one; passing null leaves those
     * requests' parameters unencoded.
     */
    public static void setOnEncodeParamsInterface(OnEncodeParamsInterface onEncodeParamsInterface) {
        Request.onEncodeParamsInterface = onEncodeParamsInterface;
    }

    public void setOnPrivateEncodeParamsInterface(OnEncodeParamsInterface onEncodeParamsInterface) {
        this.onPrivateEncodeParamsInterface = onEncodeParamsInterface;
    }

    public static interface OnEncodeParamsInterface {
        public void encode(HttpParams params);
    }

    private static OnEncodeParamsInterface onEncodeParamsInterface = new EncodeParamsImpl();
    private OnEncodeParamsInterface onPrivateEncodeParamsInterface;

    @Override
    protected void buildRequestParams(HttpParams params) {
        // Subclass parameters are written first so the encoder sees the complete set; encoding
        // before this call would miss them.
        buildParamss(params);
        // a per-request encoder takes precedence over the shared one
        if (onPrivateEncodeParamsInterface != null) {
            onPrivateEncodeParamsInterface.encode(params);
        } else if (onEncodeParamsInterface != null) {
            onEncodeParamsInterface.encode(params);
        }
    }

    protected abstract void buildParamss(HttpParams params);
}
