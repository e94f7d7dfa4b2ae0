/*
 * Sends annotated request objects over HTTP on a worker thread and feeds the reply into the
 * response object registered through setResponse. Each request class carries a RequestObject
 * annotation. Its base URL, path, request type, timeout and flags decide the URL, the query
 * string, the signing suffix, the headers and the body. The query string is built from the
 * request's own fields by reflection. Running requests are kept in two static lists, foreground
 * and background, so the static cancel methods can flag and disconnect them, and each worker
 * removes its request again when it ends. setResponse must be called before sending, because both
 * parsing and error reporting go through the stored response.
 */
package com.prirator.suitcase.http;

import android.net.Uri;
import android.text.TextUtils;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.pub.ReqBase;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.RequestObject;
import com.prirator.suitcase.common.annotation.ResponseObject;
import com.prirator.suitcase.common.exception.FieldNotInitException;
import com.prirator.suitcase.common.exception.UnknownTypeException;
import com.prirator.suitcase.common.http.ServerSetting;
import com.prirator.suitcase.common.util.Base64;
import com.prirator.suitcase.common.util.Config;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.common.util.SCJsonParser;
import com.prirator.suitcase.common.util.ThreadUtils;
import com.prirator.suitcase.common.util.XLog;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.common.util.xml.SCWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;

import org.dom4j.DocumentException;
import org.json.JSONException;

public class HttpHandler {
	
	private static final String TAG = HttpHandler.class.getName();
	public static final String SID = "API_APP_AND";
	/**
	 * Shared buffer reused by both suffix builders; each call clears it first, so callers must
	 * keep the returned String, not rely on the buffer.
	 */
	private StringBuffer suffix = new StringBuffer();
	public static final String UID = "YOUR_APP_UID";
	public static final String APP_SECRET = "YOUR_APP_SECRET";
	private SCResponse<?> mSLResponse;

	public static String multipartBoundary = null;
	public static final String CHARSET_ENCODING = "UTF-8";
	public static final String LINE_FEED = "\r\n";
	public static String urlEnd = "";
	/** 可以取消的请求列表 */
	private final static LinkedList<SCRequest<?>> cancelableList = new LinkedList<SCRequest<?>>();
	/** 后台请求列表 */
	private final static LinkedList<SCRequest<?>> backgroundList = new LinkedList<SCRequest<?>>();
	
	/**
	 * Timestamp format for getSuffix, with second precision in the device's default locale.
	 */
	public final static SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	/**
	 * Alphabet for the random part of a multipart boundary.
	 */
	private static char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();

	/**
	 * Returns "===AndroidFormBoundary" followed by random characters from MULTIPART_CHARS, using a
	 * new Random on each call.
	 */
	private static String generateMultipartBoundary() {
		Random rand = new Random();
		char[] chars = new char[rand.nextInt(9) + 12]; // a random size from
														// 12 to 20
		for (int i = 0; i < chars.length; i++) {
			chars[i] = MULTIPART_CHARS[rand
					.nextInt(MULTIPART_CHARS.length)];
		}
		return "===" + "AndroidFormBoundary" + new String(chars);
	}
	
	/**
	 * 获得默认后缀<br>
	 * 
	 * @return String
	 */
	public String getSuffix() {
		suffix.delete(0, suffix.length());
		String ts = format.format(new Date());
		// The signature is the MD5 of "UID,SID,ts,MD5(APP_SECRET)" built from the raw timestamp,
		// while the URL carries the timestamp encoded with Uri.encode.
		suffix.append("&uid=").append(UID).append("&sid=").append(SID)
				.append("&ts=").append(Uri.encode(ts)).append("&sig=")
				.append(Config.toMd5(UID + "," + SID + "," + ts + ","
						+ Config.toMd5(APP_SECRET)));
		return suffix.toString();
	}
	
	/**
	 * Builds the suffix that sendRequest appends when hasSuffix is set. havePara true means a
	 * query string is already present, so the suffix starts with "&"; otherwise it starts with
	 * "?". The signature is the MD5 of the uid, a fixed sign key and the epoch-millisecond ts,
	 * joined by ":::". With no params the result looks like "?uid=suitcase&ts=<millis>&sig=<md5>".
	 */
	public String getSuffixNew(boolean havePara){
		suffix.delete(0, suffix.length());
		long ts = System.currentTimeMillis();
		suffix.append(havePara ? "&" : "?").append("uid=").append("suitcase")
				.append("&ts=").append(ts)
				.append("&sig=")
				.append(Config.toMd5("suitcase" + ":::"
						+ "YOUR_SIGN_SECRET" + ":::" + ts));
		return suffix.toString();
	}
	
	public HttpHandler() {
	}
	
	/**
	 * 取消所有的请求<br>
	 */
	public static void cancelAllRequests() {

		SCRequest<?> request;
		// Marks every tracked request cancelled and drops its connection. Entries stay in the
		// lists until each request's worker removes them in its finally block.
		synchronized (cancelableList) {
			for (int i = 0; i < cancelableList.size(); i++) {
				request = cancelableList.get(i);
				request.setCancel(true);
				request.disconnect();
			}
		}

		synchronized (backgroundList) {
			for (int i = 0; i < backgroundList.size(); i++) {
				request = backgroundList.get(i);
				request.setCancel(true);
				request.disconnect();
			}
		}

	}
	
	/**
	 * Same as cancelAllRequests, but requests sent through sendBackgroundRequest keep running.
	 */
	public static void cancelForegroundRequests() {

		SCRequest<?> request;
		synchronized (cancelableList) {
			for (int i = 0; i < cancelableList.size(); i++) {
				request = cancelableList.get(i);
				request.setCancel(true);
				request.disconnect();
			}
		}
	}
	
	/**
	 * 发送请求<br>
	 * 
	 * @param request
	 */
	public void sendBackgroundRequest(SCRequest<?> request) {
		// Registered in backgroundList, so cancelForegroundRequests does not reach it.
		sendRequest(request, true);
	}

	/**
	 * 发送请求<br>
	 * 
	 * @param request
	 */
	public void sendRequest(SCRequest<?> request) {
		sendRequest(request, false);
	}
	
	public SCResponse<?> getResponse(){
		// Null until setResponse has been called.
		return mSLResponse;
	}
	
	/**
	 * 自定义返回结果解析<br>
	 * 
	 * @param response
	 */
	public void setResponse(SCResponse<?> response) {
		mSLResponse = response;
		// The response class must carry ResponseObject or a RuntimeException is thrown; the field
		// is assigned before this check.
		if (mSLResponse.getResponse().getClass()
				.getAnnotation(ResponseObject.class) == null) {
			throw new RuntimeException("Wrong response object type: "
					+ mSLResponse.getResponse().getClass().getName());
		}

	}

	private void sendRequest(final SCRequest<?> slRequest,
			final boolean background) {

		// The whole exchange runs on ThreadUtils' executor and never blocks the caller; results
		// and errors reach the caller only through mSLResponse callbacks.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				InputStream in = null;
				OutputStream os = null;
				HttpURLConnection urlconn = null;
				String exceptionMsg = "";
				try {
					if (slRequest == null) {
						throw new RuntimeException(
								"The SLRequest object is null");
					}

					// Clears a cancel flag left over from an earlier send of the same request
					// object.
					slRequest.setCancel(false);

					// Registering before the connection exists lets the cancel methods flag this
					// request even while it is still being set up.
					if (background) {
						synchronized (backgroundList) {
							backgroundList.add(slRequest);
						}
					} else {
						synchronized (cancelableList) {
							cancelableList.add(slRequest);
						}
					}

					Thread.sleep(50);

					if (slRequest
							.getRequest()
							.getClass()
							.isAnnotationPresent(
									RequestObject.class) == false) {
						throw new RuntimeException(
								"Wrong request object type: "
										+ slRequest.getRequest().getClass()
												.getName());
					}

					RequestObject roAnn = slRequest.getRequest().getClass().getAnnotation(RequestObject.class);
					
					String url = roAnn.hwUrl();
					if(url.length() > 0 && url.endsWith("/")){
						url = url.substring(0, url.length() - 1);
					}
					
					String path = roAnn.hwPath();
					
					if(!path.startsWith("/")){
						path = "/".concat(path);
					}
					
					String params = getRequest(slRequest);
					// Example: with path "/x", params "?a=1" and both hasSuffix and havePara set,
					// the result is "/x?a=1&uid=...". If havePara is set but no field qualified,
					// params is "" and the suffix starts with "?".
					String requestUrl = path
									+ params
									+ (slRequest.getRequest().getClass().getAnnotation(RequestObject.class).hasSuffix() ? getSuffixNew(roAnn.havePara() && params.length() > 0)
											: "");
					// 请求类型:post,file,get方式
					String requestType = slRequest.getRequest().getClass().getAnnotation(RequestObject.class).requestType();
					
					if("file".equals(requestType) ){
						// ReqBase.doPost performs the whole exchange and returns the body as text.
						// The return still runs the finally block, which unregisters the request.
						String response = ((ReqBase)slRequest.getRequest()).doPost(ServerSetting.rewrite(url + requestUrl));
						parseHttpResponse(response); 
						return;
					} else {
						// URL
						URL url2 = new URL(ServerSetting.rewrite(url + requestUrl));

						urlconn = (HttpURLConnection) url2.openConnection();
						urlconn.setConnectTimeout(slRequest
								.getRequest().getClass()
								.getAnnotation(RequestObject.class).timeout());
						// The connection is handed to the request so that disconnect() from the
						// cancel methods, and its timeout counter, can close it.
						slRequest.setConnection(urlconn);
						slRequest.startTimeOutCount();
						if ("post".equals(requestType)) {
							if(slRequest.getRequest().getClass()
									.getAnnotation(RequestObject.class).translate()){
								urlconn.addRequestProperty("User-Agent",
										"Mozilla/5.0");
								urlconn.addRequestProperty("Content-Type",
										"audio/amr;rate=8000");
							} else {
								urlconn.addRequestProperty("charset", "UTF-8");
								urlconn.addRequestProperty("Content-Type",
										"application/x-www-form-urlencoded");
							}
							urlconn.addRequestProperty("Connection",
									"Keep-Alive");
							urlconn.setRequestMethod("POST");
							urlconn.setDoOutput(true);
						} else {
							urlconn.addRequestProperty("User-Agent",
									"Mozilla/5.0");
							urlconn.addRequestProperty("Connection",
									"Keep-Alive");
							urlconn.setRequestMethod("GET");
						}
						urlconn.setDoInput(true);
						urlconn.connect();
						if ("post".equals(requestType)) {
							// The body is written only after connect().
							os = urlconn.getOutputStream();
							postRequest(os, slRequest);
						}
					}
					// Cancellation is checked only once the status code has arrived, and a
					// cancelled request returns without notifying.
					int statusCode = urlconn.getResponseCode();
					if (!slRequest.isCancel()) {
						if (statusCode == HttpURLConnection.HTTP_OK) {
							in = urlconn.getInputStream();
							parseHttpResponse(in);
						} else {
							throw new IOException("BaseTravelResult code is " + statusCode + " not "
									+ HttpURLConnection.HTTP_OK + "!");
						}
					} else {
						XLog.i(TAG, "The request has been canceled!");
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Every failure, including a non-200 status and parse errors, becomes the same
					// localized network message.
					exceptionMsg = MyApp.context
							.getString(R.string.http_net_interrupt);
				} finally {
					// Unregistering runs on every exit path, including the early returns, so the
					// lists hold only requests still in flight.
					if (background) {
						synchronized (backgroundList) {
							backgroundList.remove(slRequest);
						}
					} else {
						synchronized (cancelableList) {
							cancelableList.remove(slRequest);
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
						}
					}
					if (os != null) {
						try {
							os.close();
						} catch (IOException e) {
						}
					}
					if (urlconn != null) {
						urlconn.disconnect();
					}
				}
				// Errors are reported only for requests that were not cancelled, so the error
				// caused by a cancel's disconnect stays silent.
				if (!slRequest.isCancel()
						&& !TextUtils.isEmpty(exceptionMsg)) {
					mSLResponse.notifyError(exceptionMsg);
				}
			}
		});
	}

	private void postRequest(OutputStream os, SCRequest<?> slRequest) throws IllegalArgumentException, IllegalAccessException,
			UnknownTypeException, FieldNotInitException, IOException{

		// With the outputStream flag set, the request must be a ReqBase and writes its own body.
		// Otherwise SCWrapper serializes the whole request, and the bytes are logged, written and
		// the stream closed.
		if (slRequest.getRequest().getClass()
				.getAnnotation(RequestObject.class).outputStream()) {
			((ReqBase)slRequest.getRequest()).outputStream(os);
		} else {
			ByteArrayOutputStream reqXml = SCWrapper.wrap(slRequest);
			XLog.i(TAG, "---request: " + slRequest.getRequest().getClass().getName() + "\n" + "===reqXml:" +
					reqXml.toString());
			os.write(reqXml.toByteArray());
			os.flush();
			os.close();
		}

	}

	/**
	 * Builds "?k=v&k=v" from the request class's declared fields only, with the values URL-encoded
	 * in UTF-8. Fields marked para()=false are skipped, and so are fields that are null or blank
	 * after trim.
	 */
	private String getRequest(SCRequest<?> slRequest)
			throws IllegalArgumentException, IllegalAccessException,
			UnsupportedEncodingException {

		String paraString = "";
		if (slRequest.getRequest().getClass()
				.getAnnotation(RequestObject.class).havePara()) {

			StringBuffer sb = new StringBuffer("?");

			final Field[] fields = slRequest.getRequest().getClass()
					.getDeclaredFields();
			
			// 让 Field 对象使用时取消 Java 语言访问检查
			 AccessController.doPrivileged(new PrivilegedAction<Void>() {   
			    public Void run() {   
			    	AccessibleObject.setAccessible(fields, true); 
			    	return null;
			    } 
			 });
			
			for (Field field : fields) {
				FieldProp fProp = field.getAnnotation(FieldProp.class);
				// Fields without FieldProp are always included; annotated fields only when para()
				// is true.
				boolean hasPara = fProp == null
						|| (fProp != null && fProp.para());
				if (hasPara
						&& field.get(slRequest.getRequest()) != null
						&& !"".equals(field.get(slRequest.getRequest())
								.toString().trim())) {
					// The key is the field name when unannotated, else requestKeyName if that is
					// non-empty, else an optional prefix plus the field name. For example, field
					// "id" with hasPrefix and prefix "p_" gives "p_id=...".
					if(fProp == null){
						sb.append(field.getName()).append("=")
						.append(URLEncoder.encode(field.get(slRequest.getRequest()).toString(), CHARSET_ENCODING)).append("&");
					}else if(!XYZUtils.isEmpty(fProp.requestKeyName())){
						sb.append(fProp.requestKeyName()).append("=")
						.append(URLEncoder.encode(field.get(slRequest.getRequest()).toString(), CHARSET_ENCODING)).append("&");
					}else{
						sb.append(((fProp != null && fProp.hasPrefix()) ? fProp
										.prefix() : "") + field.getName())
						.append("=")
						.append(URLEncoder.encode(field.get(slRequest.getRequest()).toString(), CHARSET_ENCODING))
						.append("&");				
					}
									
				}
			}
			// Removes the trailing "&". If no field qualified, it removes the lone "?" instead and
			// the result is "".
			sb.deleteCharAt(sb.length() - 1);
			paraString = sb.toString();
		}
		return paraString;

	}

	private void parseHttpResponse(InputStream is) throws IllegalStateException,
			IOException, IllegalArgumentException, IllegalAccessException,
			InstantiationException, UnknownTypeException, FieldNotInitException,
			ClassNotFoundException, SecurityException, NoSuchFieldException,
			DocumentException, JSONException {
		// After the response is notified, a pending logout clears the stored tokens, login id,
		// user name and registry, then resets the flag so this runs once.
		SCJsonParser.parse(mSLResponse, is);
		mSLResponse.notifyLoaded();
		if(MyApp.isLogout){
			MyApp.rcsToken = "";
			MyApp.fxToken = "";
			MyApp.loginid = "";
			MyApp.userName = "";
			if(MyApp.registry!=null){
				MyApp.registry.clear();
			}
			MyApp.isLogout = false;
		}
	}
	
	private void parseHttpResponse(String response) throws IllegalStateException,
			IOException, IllegalArgumentException, IllegalAccessException,
			InstantiationException, UnknownTypeException, FieldNotInitException,
			ClassNotFoundException, SecurityException, NoSuchFieldException,
			DocumentException, JSONException {
		// Text variant used by the "file" path, with the same logout handling.
		SCJsonParser.parse(mSLResponse, response);
		mSLResponse.notifyLoaded();
		if(MyApp.isLogout){
			MyApp.rcsToken = "";
			MyApp.fxToken = "";
			MyApp.loginid = "";
			MyApp.userName = "";
			if(MyApp.registry!=null){
				MyApp.registry.clear();
			}
			MyApp.isLogout = false;
		}
	}
	/**
	 * Sets a Basic Authorization header from appId, name, session and mediaType joined by ":"
	 * (e.g. "a:b:c:1") and Base64-encoded without line wrap. Empty strings throw
	 * IllegalArgumentException. For any mediaType other than 1 the header is just "Basic ". If
	 * UTF-8 is rejected, the default charset's bytes are used.
	 */
	public static void makeAuthInfo(HttpURLConnection httpConn,String appId,String name,String session,int mediaType){
		if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(name) || TextUtils.isEmpty(session)){
			throw new IllegalArgumentException("accessName、userName、token cannot be empty");
		}
		String auth = "";
		if(1 == mediaType){
			String authInfo = appId.concat(":" + name).concat(":" + session).concat(":" + String.valueOf(mediaType));
			try {
				auth = Base64.encodeToString(authInfo.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				auth = Base64.encodeToString(authInfo.getBytes(), android.util.Base64.NO_WRAP);
			}
		}
		httpConn.setRequestProperty("Authorization", "Basic ".concat(auth));
	}
}
