/*
 * Describes one request: subclasses supply its api address and its parameters.
 */
package com.xyz.sdk.http;

/**
 * 请求url的基类
 */
public abstract class  XYZUrl {
    public abstract String getApi();
    public abstract HttpParams getParams();
}
