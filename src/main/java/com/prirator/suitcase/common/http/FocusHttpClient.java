package com.prirator.suitcase.common.http;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;

/**
 * Sends {@link BaseRequestParams} requests with the loopj client and hands the parsed answer to
 * a {@link RequestListener}. Without a {@link JsonParserProxy} the whole body is mapped onto the
 * result class (String.class gives the body itself); with one, the proxy reads it (see
 * {@link DefaultJsonParserProxy} for the envelope). The URL goes through
 * {@link ServerSetting#rewrite(String)}. Listeners are called on the calling thread's looper
 * (the main thread for callers without one).
 */
public class FocusHttpClient {

    private static FocusHttpClient instance;

    private final AsyncHttpClient client = new AsyncHttpClient();

    private FocusHttpClient() {
    }

    public static synchronized FocusHttpClient getInstance() {
        if (instance == null) {
            instance = new FocusHttpClient();
        }
        return instance;
    }

    public <T> void requestGet(Context context, BaseRequestParams params, Class<T> clazz,
            RequestListener<T> listener) {
        requestGet(context, params, clazz, listener, null);
    }

    public <T> void requestGet(Context context, BaseRequestParams params, Class<T> clazz,
            RequestListener<T> listener, JsonParserProxy<T> parser) {
        send(context, false, params, clazz, listener, parser);
    }

    public <T> void requestPost(Context context, BaseRequestParams params, Class<T> clazz,
            RequestListener<T> listener) {
        requestPost(context, params, clazz, listener, null);
    }

    public <T> void requestPost(Context context, BaseRequestParams params, Class<T> clazz,
            RequestListener<T> listener, JsonParserProxy<T> parser) {
        send(context, true, params, clazz, listener, parser);
    }

    private <T> void send(Context context, boolean post, BaseRequestParams params,
            final Class<T> clazz, final RequestListener<T> listener,
            final JsonParserProxy<T> parser) {
        // Answers come back on the caller's looper; a caller without one (a plain worker thread)
        // gets them on the main thread, as loopj refuses handlers without a looper.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(looper) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                T result;
                try {
                    result = parse(bodyText(responseBody), clazz, parser);
                } catch (HttpError e) {
                    if (listener != null) {
                        listener.onRequestError(e);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onRequestSuccess(result);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                if (listener != null) {
                    listener.onRequestError(new HttpError(statusCode == 0
                            ? HttpError.ErrorType.NET_ERROR : HttpError.ErrorType.SERVER_ERROR,
                            error == null ? "HTTP " + statusCode : String.valueOf(error.getMessage())));
                }
            }
        };
        String url = ServerSetting.rewrite(params.getApi());
        RequestParams requestParams = params.getParams();
        if (post) {
            client.post(context, url, requestParams, handler);
        } else {
            client.get(context, url, requestParams, handler);
        }
    }

    static String bodyText(byte[] body) {
        if (body == null) {
            return "";
        }
        try {
            return new String(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(body);
        }
    }

    /**
     * Parses a body for a listener: through the proxy when there is one, else the whole body
     * (an envelope with result -6 is reported as a refused token).
     */
    @SuppressWarnings("unchecked")
    static <T> T parse(String body, Class<T> clazz, JsonParserProxy<T> parser) throws HttpError {
        if (parser != null) {
            return parser.parse(body, clazz);
        }
        if (clazz == null || clazz == String.class) {
            return (T) body;
        }
        try {
            Object parsed = JSON.parse(body);
            if (parsed instanceof JSONObject) {
                JSONObject envelope = (JSONObject) parsed;
                if (envelope.containsKey("result") && envelope.getIntValue("result")
                        == DefaultJsonParserProxy.RESULT_TOKEN_DISABLE) {
                    throw new HttpError(HttpError.ErrorType.TOKEN_DISABLE,
                            DefaultJsonParserProxy.messageOf(envelope));
                }
            }
            return JSON.parseObject(body, clazz);
        } catch (HttpError e) {
            throw e;
        } catch (Exception e) {
            throw new HttpError(HttpError.ErrorType.SERVER_ERROR, String.valueOf(e.getMessage()));
        }
    }
}
