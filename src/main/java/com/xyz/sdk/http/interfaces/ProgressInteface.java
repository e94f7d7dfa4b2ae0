/*
 * Declares a pair of no-argument show and dismiss calls that return nothing.
 */
package com.xyz.sdk.http.interfaces;

public interface ProgressInteface {
	public void show();
	public void dismiss();
}
