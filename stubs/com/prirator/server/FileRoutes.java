// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

/**
 * Downloads of stored files: GET /files/&lt;path&gt; answers the file
 * {@code <data>/files/<path>} (the path {@link DataStore#urlPath} gives for an upload).
 * Other GET paths that no route claims are looked up under {@code <data>/files/} too, so a
 * picture or package the app downloads from its own path (e.g. /ins-mobile/app.apk) is served
 * once it is stored there.
 */
public class FileRoutes {

    static void register(final ReplacementServer server) {
        server.routePrefix("/" + DataStore.FILES + "/", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                String rel = request.path().substring(DataStore.FILES.length() + 2);
                return Reply.file(server.store().file(rel));
            }
        });
    }
}
