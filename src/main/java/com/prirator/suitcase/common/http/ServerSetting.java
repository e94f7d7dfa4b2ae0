package com.prirator.suitcase.common.http;

/**
 * The app's one server setting: the Java system property {@code suitcase.server}
 * (for example {@code http://127.0.0.1:8080}). When it is set, every request URL has its
 * scheme://host:port replaced by that value, keeping path and query; when it is unset the URL
 * stays as the code wrote it.
 */
public class ServerSetting {

    /** Name of the system property holding the server base, e.g. http://127.0.0.1:8080. */
    public static final String PROPERTY = "suitcase.server";

    /**
     * Points an absolute http(s) URL at the configured server. A URL without a scheme, or any URL
     * while the property is unset or blank, is returned unchanged.
     */
    public static String rewrite(String url) {
        String server = System.getProperty(PROPERTY);
        if (url == null || server == null || server.trim().length() == 0) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd <= 0) {
            return url;
        }
        int pathStart = url.length();
        for (int i = schemeEnd + 3; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                pathStart = i;
                break;
            }
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(pathStart);
    }
}
