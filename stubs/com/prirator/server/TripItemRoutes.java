// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Hotels and view spots a user keeps in a trip's plan.
 * <ul>
 * <li>/hotel/area/query (GET locKey, version): the hotels of the seed collection "trip-hotels"
 * and of those saved, in city locKey with a version above the one sent;</li>
 * <li>/hotel/save (POST form: hotelId, locKey, name, address, longitude, latitude, price, currency,
 * currencyName, phone1, phone2, deviceNo): stores the hotel under its hotelId, or under a new one
 * when hotelId is 0, and answers the hotelId;</li>
 * <li>/viewspot/save (POST form, the fields of ViewSpotSaveReq): the same for view spots in
 * "trip-viewspots", keyed by spotId.</li>
 * </ul>
 */
public class TripItemRoutes {

    static final String HOTELS = "trip-hotels";
    static final String SPOTS = "trip-viewspots";

    static void register(final ReplacementServer server) {
        final DataStore store = server.store();

        server.route("/hotel/area/query", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                int version = request.intParam("version", -1);
                JSONArray hotels = new JSONArray();
                for (Object o : store.find(HOTELS, "locKey", request.param("locKey"))) {
                    if (((JSONObject) o).getIntValue("version") > version) {
                        hotels.add(o);
                    }
                }
                return Reply.ok(hotels);
            }
        });

        server.route("/hotel/save", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                return Reply.ok(save(store, request, HOTELS, "hotelId"));
            }
        });

        server.route("/viewspot/save", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                return Reply.ok(save(store, request, SPOTS, "spotId"));
            }
        });
    }

    /** Stores the posted fields as a row with status 1 and the next version; answers its id. */
    static long save(DataStore store, ApiRequest request, String collection, String key) {
        long id = Long.parseLong(request.param(key, "0"));
        if (id == 0) {
            id = store.nextId(collection) + 100000;
        }
        JSONObject row = new JSONObject(true);
        for (String name : request.paramMap().keySet()) {
            row.put(name, request.param(name));
        }
        row.put(key, id);
        row.put("locKey", request.intParam("locKey", 0));
        row.put("status", 1);
        row.put("version", store.nextId(collection + "-version"));
        JSONArray rows = new JSONArray();
        for (Object o : store.list(collection)) {
            if (((JSONObject) o).getLongValue(key) != id) {
                rows.add(o);
            }
        }
        rows.add(row);
        store.saveList(collection, rows);
        return id;
    }
}
