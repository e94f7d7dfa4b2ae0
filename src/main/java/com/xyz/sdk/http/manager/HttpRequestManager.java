/*
 * Sends a GET or POST built from an XYZUrl and returns the response body as a string. A static
 * IHttpManager, which is an AsyncHttpClientManager unless replaced through setHttpManager, is
 * asked first and handles the whole request when it reports takeover. Otherwise the URL is
 * assembled, passed through ServerSetting.rewrite and opened with HttpURLConnection. For https,
 * the process-wide default socket factory is replaced by one that trusts what the platform's
 * default trust manager trusts, and host names go to the platform's default verifier. Any
 * exception is printed and the caller gets an empty string.
 */
package com.xyz.sdk.http.manager;

import android.util.Log;

import com.prirator.suitcase.common.http.ServerSetting;
import com.xyz.sdk.http.XYZUrl;
import com.xyz.sdk.http.interfaces.IHttpManager;
import com.xyz.sdk.http.manager.asynchHttp.AsyncHttpClientManager;
import com.xyz.sdk.http.util.StreamTool;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpRequestManager {
	private static IHttpManager httpManager = new AsyncHttpClientManager();
	/**
	 * Passing null makes every later request use the built-in connection path, because request
	 * checks for null before asking about takeover.
	 */
	public static void setHttpManager(IHttpManager httpmanager){
		httpManager = httpmanager;
	}
	public  enum RequestModel {
		GET, POST
	};

	/**
	 * Returns "" when anything throws, including a connection error or an error status that makes
	 * getInputStream fail, so an empty result does not tell a failure from an empty body.
	 */
	public static String request(XYZUrl xyzUrl, RequestModel model) {
		String result = "";
		try {
			if(httpManager != null && httpManager.isTakeOver()){
				result = httpManager.takeOverRequest(xyzUrl, model);
			}else{
			URL url = null;
			String urlString = xyzUrl.getApi();
	      
			if (model == RequestModel.GET) { 
				// For GET, the params' toString becomes the query: if the API is "/list" and the
				// params give "a=1", the URL is "/list?a=1". POST sends the same text as the body
				// instead.
				urlString = urlString+"?"+xyzUrl.getParams().toString();
			}
			Log.i("request", urlString);
			url = new URL(ServerSetting.rewrite(urlString));

			HttpURLConnection ucon = null;
			if (url.getProtocol().toLowerCase().equals("https")) {
				// Runs on every https request and replaces the default factory for all
				// HttpsURLConnections in the process, not just this one.
				installDefaultTrustManager();
				HttpsURLConnection https = (HttpsURLConnection) url
						.openConnection();
				https.setHostnameVerifier(DEFAULT_HOSTNAME_VERIFIER);
				ucon = https;
			} else {
				ucon = (HttpURLConnection) url.openConnection();
			}
			ucon.setConnectTimeout(10000);
			if (model == RequestModel.POST) {
				ucon.setDoOutput(true);
				 ucon.setRequestMethod("POST");
				 // The method has to be set before getOutputStream connects. The body is the
				 // params' text encoded in the platform default charset.
				 ucon.getOutputStream().write(xyzUrl.getParams().toString().getBytes());	
			}else{
				ucon.setRequestMethod("GET");
			}

			// Reads the whole body and decodes it with the platform default charset.
			byte[] bResponse = StreamTool.readInputStream(ucon.getInputStream());
			result = new String(bResponse);
			}

		} catch (Exception e) {
			 e.printStackTrace();
		}
		return result;
	}


	/**
	 * Builds a TLS context whose certificate checks go through DefaultDelegatingTrustManager.
	 * Failures are printed and the previous default factory stays.
	 */
	private static void installDefaultTrustManager() {
		try {

			SSLContext sc = SSLContext.getInstance("TLS");

			sc.init(null, trustManagers, new java.security.SecureRandom());

			HttpsURLConnection
					.setDefaultSSLSocketFactory(sc.getSocketFactory());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	// Checks the host name with the platform's default verifier.
	static HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = new HostnameVerifier() {

		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	/**
	 * The only trust manager passed to SSLContext.init in installDefaultTrustManager.
	 */
	static TrustManager[] trustManagers = new DefaultDelegatingTrustManager[] { new DefaultDelegatingTrustManager() };

	// Delegates certificate checks to the platform's default trust manager.
	static class DefaultDelegatingTrustManager implements X509TrustManager {

		private final X509TrustManager defaultTrustManager = findDefaultTrustManager();

		/**
		 * Takes the first X509TrustManager from the default factory, where a null key store means
		 * the platform's system trust store. It returns null if none is found, and then every
		 * check throws and no issuers are reported.
		 */
		private static X509TrustManager findDefaultTrustManager() {
			try {
				TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				factory.init((KeyStore) null);
				for (TrustManager manager : factory.getTrustManagers()) {
					if (manager instanceof X509TrustManager) {
						return (X509TrustManager) manager;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		public java.security.cert.X509Certificate[] getAcceptedIssuers() {
			if (defaultTrustManager == null) {
				return new X509Certificate[0];
			}
			return defaultTrustManager.getAcceptedIssuers();
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			if (defaultTrustManager == null) {
				throw new CertificateException("No default trust manager");
			}
			defaultTrustManager.checkClientTrusted(chain, authType);
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			if (defaultTrustManager == null) {
				throw new CertificateException("No default trust manager");
			}
			defaultTrustManager.checkServerTrusted(chain, authType);
		}

	}
}
