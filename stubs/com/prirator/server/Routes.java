// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

/**
 * The list of route groups the replacement server starts with. Each job adds one class with a
 * {@code static void register(ReplacementServer server)} that calls
 * {@link ReplacementServer#route(String, Route)} for its paths, and one line below calling it.
 */
public class Routes {

    /** Registers every route group on a new server. */
    static void registerAll(ReplacementServer server) {
        FileRoutes.register(server);
        InsuranceRoutes.register(server);
        TranslateRoutes.register(server);
        ToolRoutes.register(server);
        UserRoutes.register(server);
        SpotRoutes.register(server);
        TripItemRoutes.register(server);
        FindRoutes.register(server);
        StartRoutes.register(server);
        SyncRoutes.register(server);
        CityRoutes.register(server);
        SyncCountRoutes.register(server);
        MeListRoutes.register(server);
    }
}
