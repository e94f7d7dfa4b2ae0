/*
 * Lets an installed handler claim requests and carry them out itself, returning the response text.
 */
package com.xyz.sdk.http.interfaces;

import com.xyz.sdk.http.XYZUrl;
import com.xyz.sdk.http.manager.HttpRequestManager;

public interface IHttpManager {
	boolean isTakeOver();
	String takeOverRequest(XYZUrl url, HttpRequestManager.RequestModel model);
}
