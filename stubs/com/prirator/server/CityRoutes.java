// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * City data download: /trip/areasInfo/update answers the cities changed since the version
 * the app sends (versionNo, e.g. "1.59"), grouped by continent as areas [{name, leaves}], with
 * the server's latest version. Collection "cities" (seeded from server-data/cities.json): every
 * city with the fields of the app's City, its updateType ("1" added or changed, "2" deleted) and
 * the versionNo that last changed it.
 */
public class CityRoutes {

    static final String CITIES = "cities";

    static void register(final ReplacementServer server) {
        final DataStore store = server.store();

        server.route("/trip/areasInfo/update", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                String since = request.param("versionNo", "0");
                String latest = since;
                JSONArray areas = new JSONArray();
                for (Object o : store.list(CITIES)) {
                    JSONObject city = ((JSONObject) o).clone();
                    String version = (String) city.remove("versionNo");
                    if (compare(version, latest) > 0) {
                        latest = version;
                    }
                    if (compare(version, since) <= 0) {
                        continue;
                    }
                    JSONObject area = null;
                    for (Object a : areas) {
                        if (((JSONObject) a).getString("name").equals(city.getString("continentName"))) {
                            area = (JSONObject) a;
                        }
                    }
                    if (area == null) {
                        area = new JSONObject(true);
                        area.put("name", city.getString("continentName"));
                        area.put("leaves", new JSONArray());
                        areas.add(area);
                    }
                    area.getJSONArray("leaves").add(city);
                }
                JSONObject areaInfo = new JSONObject(true);
                areaInfo.put("areas", areas);
                JSONObject payload = new JSONObject(true);
                payload.put("areaInfo", areaInfo);
                payload.put("versionNo", latest);
                return Reply.ok(payload);
            }
        });
    }

    /** Compares dotted version numbers part by part as numbers: "1.60" is after "1.59". */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0,
                    i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
