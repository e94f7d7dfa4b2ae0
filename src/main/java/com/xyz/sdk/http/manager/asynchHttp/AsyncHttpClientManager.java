/*
 * Carries out takeover requests by turning the asynchronous loopj AsyncHttpClient into a blocking
 * call. takeOverRequest sends the request with the one response handler built in the constructor,
 * then waits on lock. The handler's callbacks write result and notify that lock, so the handler
 * and the caller share these two instance fields. Takeover is offered only when the loopj class
 * could be loaded as this class initialised, and a failed response leaves result empty.
 */
package com.xyz.sdk.http.manager.asynchHttp;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.prirator.suitcase.common.http.ServerSetting;
import com.xyz.sdk.http.HttpParams;
import com.xyz.sdk.http.XYZUrl;
import com.xyz.sdk.http.interfaces.IHttpManager;
import com.xyz.sdk.http.manager.HttpRequestManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.impl.client.DefaultHttpClient;

public class AsyncHttpClientManager implements IHttpManager {
	private static boolean isTakeOver = true;
	static{
		try{
			// Probing by name lets this class load without the library; a missing class turns
			// takeover off for every instance.
			Class.forName("com.loopj.android.http.AsyncHttpClient");
			isTakeOver = true;
		}catch(ClassNotFoundException e){
			isTakeOver = false;
		}
	}
	public AsyncHttpClientManager(){
		// Without the library no handler is built, and takeover stays off, so no request reaches
		// this object.
		if(!isTakeOver)
			return;
		responseHandler = new AsyncHttpResponseHandler(){
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				result = responseBody == null ? "" : new String(responseBody);
				synchronized (lock) {
					lock.notifyAll();
				}
			};

			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				  // Failure notifies without touching result, so the caller gets the empty string
				  // set at the start of the request.
				  synchronized (lock) {
					lock.notifyAll();
				}
			};
		};
	}
	public boolean isTakeOver(){
		return isTakeOver;
	}

	Object lock = new Object();
	String result = "";
	private Object responseHandler;
	@Override
	public synchronized String takeOverRequest(XYZUrl url, HttpRequestManager.RequestModel model) {
		// One request at a time shares the handler: a fresh lock and an empty result per call. The
		// lock is held from sending until the wait, so a quick answer cannot notify before it.
		lock = new Object();
		result = "";
		AsyncHttpClient client = new AsyncHttpClient();
		// An API string containing "https" anywhere swaps the client's private httpClient field
		// for HttpClientHelper's client through reflection. If the field is missing, the error is
		// printed and the stock client is used.
		if(url.getApi().contains("https")){
			try {
				DefaultHttpClient httpClient = HttpClientHelper.getHttpClient();
				Field fieldHttp = client.getClass().getDeclaredField("httpClient");
				fieldHttp.setAccessible(true);
				fieldHttp.set(client,httpClient);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		synchronized (lock) {
		// Every model other than GET is sent as a POST with form params.
		if (model != HttpRequestManager.RequestModel.GET) {
			HashMap<String, String> params = url.getParams().getMapParams();
			Set<String> keySet = params.keySet();
			RequestParams requestParams = new AsyncHttpParam();
			for(String key:keySet){
				String value = params.get(key);
				// A value that HttpParams.add joined is split, and each part is added under the
				// same key.
				if(value.contains(HttpParams.VALUE_SEPARATOR)){
					String[] array = value.split(HttpParams.VALUE_SEPARATOR);
					for(String part:array){
						requestParams.add(key, part);
					}
				}else{
					requestParams.put(key, value);
				}
			}
			client.post(ServerSetting.rewrite(url.getApi()), requestParams,
					(AsyncHttpResponseHandler) responseHandler);
		} else {
			client.get(ServerSetting.rewrite(url.getApi() + "?" + url.getParams().toString()),
					(AsyncHttpResponseHandler) responseHandler);
		}
			try {
				lock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
				// The interrupt flag is restored, and whatever result holds at that point, usually
				// empty, is returned.
				Thread.currentThread().interrupt();
			}
		}
		return result;
	}

}
