// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One answer of the replacement server: HTTP status, content type and body.
 * <p>
 * The app's JSON envelope, read alike by FocusHttpClient/DefaultJsonParserProxy, WHttp,
 * SCJsonParser (HttpHandler) and the xyz SDK:
 * <pre>
 *   success: {"result":0,"response":&lt;payload&gt;}
 *   failure: {"result":&lt;non-zero code&gt;,"msg":{"error":"&lt;text&gt;"}}   (-6 = token refused)
 * </pre>
 * always with HTTP 200. SCJsonParser needs the payload of a success to be a JSON object;
 * FocusHttpClient callers may also read a number, string or array payload.
 */
public class Reply {

    private static final String JSON_TYPE = "application/json;charset=UTF-8";

    private final int status;
    private final String contentType;
    private final byte[] body;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body == null ? new byte[0] : body;
    }

    /** Success envelope: {"result":0,"response":payload}. */
    public static Reply ok(Object payload) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("result", 0);
        envelope.put("response", payload);
        return json(envelope);
    }

    /** Failure envelope: {"result":result,"msg":{"error":message}}. */
    public static Reply fail(int result, String message) {
        JSONObject msg = new JSONObject(true);
        msg.put("error", message == null ? "" : message);
        JSONObject envelope = new JSONObject(true);
        envelope.put("result", result);
        envelope.put("msg", msg);
        return json(envelope);
    }

    /** Any object written as the whole JSON body, for answers the app reads without envelope. */
    public static Reply json(Object whole) {
        String text = JSON.toJSONString(whole, SerializerFeature.DisableCircularReferenceDetect);
        return new Reply(200, JSON_TYPE, text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(int status, String text) {
        return new Reply(status, "text/plain;charset=UTF-8",
                (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(byte[] data, String contentType) {
        return new Reply(200, contentType, data);
    }

    /**
     * The content of a stored file, or 404 when it does not exist. It carries
     * Content-Disposition with the file name (percent-encoded when not ASCII), which FileTransfer
     * uses when a download names no file.
     */
    public static Reply file(File file) throws IOException {
        if (file == null || !file.isFile()) {
            return notFound();
        }
        String type = Files.probeContentType(file.toPath());
        Reply reply = new Reply(200, type == null ? "application/octet-stream" : type,
                Files.readAllBytes(file.toPath()));
        String name = file.getName();
        if (!name.matches("[\\x20-\\x7e]*")) {
            name = URLEncoder.encode(name, "UTF-8");
        }
        return reply.header("Content-Disposition", "attachment; filename=\"" + name + "\"");
    }

    public static Reply notFound() {
        return text(404, "not found");
    }

    /** Adds a response header; returns this reply. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getStatus() {
        return status;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getBody() {
        return body;
    }

    /** The body as UTF-8 text (for tests and logs). */
    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
