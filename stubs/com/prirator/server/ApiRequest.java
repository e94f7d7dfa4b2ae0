// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A request as the app sends it, with its parameters gathered from every place the app puts
 * them: the query string (FocusHttpClient/WHttp GET, HttpHandler GET, xyz SDK GET), a form body
 * (loopj and xyz SDK POST), a multipart body (file uploads), an XML body (HttpHandler POST,
 * written by SCWrapper: one element per field under the command's root element) or a JSON body.
 * {@link #param(String)} looks in all of them, query first.
 */
public class ApiRequest {

    private final String method;
    private final String path;
    private final Map<String, List<String>> headers;
    private final byte[] body;
    private final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
    private final Map<String, List<UploadedFile>> files =
            new LinkedHashMap<String, List<UploadedFile>>();
    private Document xml;
    private Object json;

    /**
     * @param method  GET, POST ...
     * @param path    the URL path, without query
     * @param query   the raw query string, may be null
     * @param headers request headers (names in any case)
     * @param body    the raw body, may be empty
     */
    public ApiRequest(String method, String path, String query,
            Map<String, List<String>> headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.headers = new LinkedHashMap<String, List<String>>();
        if (headers != null) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null) {
                    this.headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
                }
            }
        }
        this.body = body == null ? new byte[0] : body;
        parseForm(query);
        parseBody();
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    public String header(String name) {
        List<String> v = headers.get(name.toLowerCase(Locale.ROOT));
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** First value of a parameter, or null. */
    public String param(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** First value of a parameter, or the default when absent or empty. */
    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.length() == 0 ? def : v;
    }

    /** A parameter as int, or the default when absent or not a number. */
    public int intParam(String name, int def) {
        String v = param(name);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Every value of a parameter, in order (empty when absent). */
    public List<String> params(String name) {
        List<String> v = params.get(name);
        return v == null ? Collections.<String>emptyList() : Collections.unmodifiableList(v);
    }

    /** All parameters. */
    public Map<String, List<String>> paramMap() {
        return Collections.unmodifiableMap(params);
    }

    /** First uploaded file of a form field, or null. */
    public UploadedFile file(String field) {
        List<UploadedFile> v = files.get(field);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** All uploaded files, in order. */
    public List<UploadedFile> files() {
        List<UploadedFile> all = new ArrayList<UploadedFile>();
        for (List<UploadedFile> v : files.values()) {
            all.addAll(v);
        }
        return all;
    }

    public byte[] body() {
        return body;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The XML body as a DOM document, or null when the body was not XML. */
    public Document xml() {
        return xml;
    }

    /** The JSON body (JSONObject or JSONArray), or null when the body was not JSON. */
    public Object json() {
        return json;
    }

    private void add(String name, String value) {
        List<String> v = params.get(name);
        if (v == null) {
            v = new ArrayList<String>();
            params.put(name, v);
        }
        v.add(value);
    }

    private void parseForm(String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            // a value sent without encoding is kept as it came
            return s;
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private void parseBody() {
        if (body.length == 0) {
            return;
        }
        String type = header("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/form-data")) {
            parseMultipart(type);
            return;
        }
        if (lower.startsWith("audio/") || lower.startsWith("image/")
                || lower.startsWith("application/octet-stream")) {
            return;
        }
        String text = bodyText().trim();
        if (text.startsWith("<")) {
            parseXml();
        } else if (text.startsWith("{") || text.startsWith("[")) {
            try {
                json = JSON.parse(text);
            } catch (Exception e) {
                json = null;
            }
            if (json instanceof JSONObject) {
                for (Map.Entry<String, Object> e : ((JSONObject) json).entrySet()) {
                    Object v = e.getValue();
                    add(e.getKey(), v == null ? null
                            : (v instanceof String ? (String) v : JSON.toJSONString(v)));
                }
            }
        } else {
            parseForm(text);
        }
    }

    private void parseXml() {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            xml = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            collectXml(xml.getDocumentElement(), "");
        } catch (Exception e) {
            xml = null;
        }
    }

    /** Leaf elements become parameters, under their own name and their dotted path. */
    private void collectXml(Element element, String prefix) {
        String name = prefix.length() == 0 ? element.getTagName()
                : prefix + "." + element.getTagName();
        NodeList children = element.getChildNodes();
        boolean hasElement = false;
        for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
            if (n instanceof Element) {
                hasElement = true;
                collectXml((Element) n, name);
            }
        }
        if (!hasElement && prefix.length() > 0) {
            String value = element.getTextContent();
            add(element.getTagName(), value);
            if (!name.equals(element.getTagName())) {
                add(name, value);
            }
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring("boundary=".length());
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipLineBreak(start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            // the CRLF before a delimiter belongs to the delimiter
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(start, end);
            pos = next;
        }
    }

    private int skipLineBreak(int i) {
        if (i < body.length && body[i] == '\r') {
            i++;
        }
        if (i < body.length && body[i] == '\n') {
            i++;
        }
        return i;
    }

    private void readPart(int start, int end) {
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int split = indexOf(body, headerEnd, start);
        int contentStart;
        if (split < 0 || split > end) {
            split = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (split < 0 || split > end) {
                return;
            }
            contentStart = split + 2;
        } else {
            contentStart = split + 4;
        }
        String head = new String(body, start, split - start, StandardCharsets.UTF_8);
        String name = null;
        String fileName = null;
        String type = null;
        for (String line : head.split("\r?\n")) {
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                fileName = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring("content-type:".length()).trim();
            }
        }
        if (name == null) {
            return;
        }
        byte[] content = new byte[Math.max(0, end - contentStart)];
        System.arraycopy(body, contentStart, content, 0, content.length);
        if (fileName != null) {
            List<UploadedFile> v = files.get(name);
            if (v == null) {
                v = new ArrayList<UploadedFile>();
                files.put(name, v);
            }
            v.add(new UploadedFile(name, fileName, type, content));
        } else {
            add(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String line, String attr) {
        String lower = line.toLowerCase(Locale.ROOT);
        int i = 0;
        while ((i = lower.indexOf(attr + "=", i)) >= 0) {
            // match whole attribute names only ("name" must not hit "filename")
            char before = i == 0 ? ' ' : lower.charAt(i - 1);
            if (before == ' ' || before == ';') {
                int start = i + attr.length() + 1;
                if (start < line.length() && line.charAt(start) == '"') {
                    int close = line.indexOf('"', start + 1);
                    return line.substring(start + 1, close < 0 ? line.length() : close);
                }
                int stop = line.indexOf(';', start);
                return line.substring(start, stop < 0 ? line.length() : stop).trim();
            }
            i += attr.length();
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
