// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

/**
 * Handles one path of the replacement server. Register it with
 * {@link ReplacementServer#route(String, Route)} (exact path) or
 * {@link ReplacementServer#routePrefix(String, Route)} (every path under a prefix).
 */
public interface Route {

    /**
     * @param request the request as the app sent it (query, form, multipart, XML or JSON body)
     * @return the answer, usually {@link Reply#ok(Object)} or {@link Reply#fail(int, String)}
     * @throws ApiException to answer with the app's error envelope
     * @throws Exception any other failure answers HTTP 500 with result -1
     */
    Reply handle(ApiRequest request) throws Exception;
}
