package com.prirator.suitcase.common.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

/**
 * Reads the server's envelope {"result":0,"msg":{...},"response":...}: with result 0 the
 * "response" value becomes the result (null when absent); result -6 is a refused token; any other
 * result is a server error carrying the first value of "msg".
 */
public class DefaultJsonParserProxy<T> implements JsonParserProxy<T> {

    /** Result code of the envelope telling that the login token is no longer valid. */
    public static final int RESULT_TOKEN_DISABLE = -6;

    @Override
    public T parse(String json, Class<T> clazz) throws HttpError {
        JSONObject envelope;
        try {
            envelope = JSON.parseObject(json);
        } catch (Exception e) {
            throw new HttpError(HttpError.ErrorType.SERVER_ERROR, String.valueOf(e.getMessage()));
        }
        if (envelope == null) {
            return null;
        }
        int result = envelope.getIntValue("result");
        if (result == RESULT_TOKEN_DISABLE) {
            throw new HttpError(HttpError.ErrorType.TOKEN_DISABLE, messageOf(envelope));
        }
        if (result != 0) {
            throw new HttpError(HttpError.ErrorType.SERVER_ERROR, messageOf(envelope));
        }
        Object response = envelope.get("response");
        if (response == null) {
            return null;
        }
        try {
            if (clazz == null || clazz == Object.class) {
                @SuppressWarnings("unchecked")
                T t = (T) response;
                return t;
            }
            if (clazz == String.class && !(response instanceof String)) {
                return clazz.cast(response instanceof JSON ? ((JSON) response).toJSONString()
                        : String.valueOf(response));
            }
            if (response instanceof JSON) {
                return JSON.parseObject(((JSON) response).toJSONString(), clazz);
            }
            return TypeUtils.castToJavaBean(response, clazz);
        } catch (Exception e) {
            throw new HttpError(HttpError.ErrorType.SERVER_ERROR, String.valueOf(e.getMessage()));
        }
    }

    /**
     * The envelope's message: "msg" holds an object whose first value is the text (a plain
     * string is taken as it is).
     */
    static String messageOf(JSONObject envelope) {
        Object msg = envelope.get("msg");
        if (msg instanceof JSONObject) {
            JSONObject m = (JSONObject) msg;
            if (!m.isEmpty()) {
                return String.valueOf(m.values().iterator().next());
            }
            return "";
        }
        return msg == null ? "" : String.valueOf(msg);
    }
}
