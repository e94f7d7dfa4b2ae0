// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * View spots of a city and travel guides.
 * <p>
 * View spots (FocusHttpClient, GET): the seed collection "spots-viewspots" holds the spots, each
 * with its city (locKey), its theme ids (themeIds) and the fields of the app's TCViewSpotBean;
 * "spots-themes" holds the themes (themeId, themeName).
 * <ul>
 * <li>/viewspotv2/area/query: the spots of locKey, only those of theme vsThemeOrder when given,
 * nearest to longitude/latitude first (orderBy "0") or highest level first (orderBy "1"),
 * one page (pageNo from 1, pageSize) as {totalPage, totalNum, viewSpots};</li>
 * <li>/viewspotv2/area/search: the spots of locKey whose name or address holds searchTxt, paged
 * alike;</li>
 * <li>/viewspotv2/area/detail: the spot of tongChenVSId;</li>
 * <li>/viewspotv2/theme/query: the themes that spots of locKey have.</li>
 * </ul>
 * Travel guides (HttpHandler, GET): "spots-guide-areas" holds the areas (areaId, areaName,
 * areaImage, areaType, columnDetails [columnId, columnName]), "spots-guide-contents" the articles
 * (contentId, areaId, columnId, contentTitle, contentSynopsic, contentText, contentCover,
 * updateTime); collects are recorded in "spots-guide-collects" (contentId, collectFlag).
 * <ul>
 * <li>/trip/areas/get: the areas of every areaIds value, in that order;</li>
 * <li>/trip/contents/get: the articles of areaId and columnId;</li>
 * <li>/trip/content/collect: records collectFlag ("1" collect, "0" cancel) for contentId.</li>
 * </ul>
 */
public class SpotRoutes {

    static final String SPOTS = "spots-viewspots";
    static final String THEMES = "spots-themes";
    static final String AREAS = "spots-guide-areas";
    static final String CONTENTS = "spots-guide-contents";
    static final String COLLECTS = "spots-guide-collects";

    static void register(final ReplacementServer server) {
        final DataStore store = server.store();

        server.route("/viewspotv2/area/query", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                String theme = request.param("vsThemeOrder", "");
                List<JSONObject> spots = new ArrayList<JSONObject>();
                for (JSONObject spot : spotsOf(store, request.param("locKey"))) {
                    if (theme.length() == 0 || spot.getJSONArray("themeIds").contains(theme)) {
                        spots.add(spot);
                    }
                }
                if ("1".equals(request.param("orderBy"))) {
                    Collections.sort(spots, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            return b.getString("level").length() - a.getString("level").length();
                        }
                    });
                } else {
                    final double lon = Double.parseDouble(request.param("longitude", "0"));
                    final double lat = Double.parseDouble(request.param("latitude", "0"));
                    Collections.sort(spots, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            return Double.compare(distance(a, lon, lat), distance(b, lon, lat));
                        }
                    });
                }
                return Reply.ok(page(spots, request));
            }
        });

        server.route("/viewspotv2/area/search", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                String text = request.param("searchTxt", "").toLowerCase(Locale.ROOT);
                List<JSONObject> spots = new ArrayList<JSONObject>();
                for (JSONObject spot : spotsOf(store, request.param("locKey"))) {
                    if (spot.getString("name").toLowerCase(Locale.ROOT).contains(text)
                            || spot.getString("address").toLowerCase(Locale.ROOT).contains(text)) {
                        spots.add(spot);
                    }
                }
                return Reply.ok(page(spots, request));
            }
        });

        server.route("/viewspotv2/area/detail", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject spot = store.findOne(SPOTS, "tongChenVSId", request.param("tongChenVSId"));
                if (spot == null) {
                    return Reply.fail(1, "no view spot " + request.param("tongChenVSId"));
                }
                return Reply.ok(spot);
            }
        });

        server.route("/viewspotv2/theme/query", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONArray used = new JSONArray();
                for (JSONObject spot : spotsOf(store, request.param("locKey"))) {
                    used.addAll(spot.getJSONArray("themeIds"));
                }
                JSONArray themes = new JSONArray();
                for (Object o : store.list(THEMES)) {
                    if (used.contains(((JSONObject) o).getString("themeId"))) {
                        themes.add(o);
                    }
                }
                return Reply.ok(themes);
            }
        });

        server.route("/trip/areas/get", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONArray areas = new JSONArray();
                for (String id : request.params("areaIds")) {
                    JSONObject area = store.findOne(AREAS, "areaId", id);
                    if (area != null) {
                        areas.add(area);
                    }
                }
                JSONObject payload = new JSONObject(true);
                payload.put("areaDetails", areas);
                return Reply.ok(payload);
            }
        });

        server.route("/trip/contents/get", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONArray contents = new JSONArray();
                for (Object o : store.find(CONTENTS, "areaId", request.param("areaId"))) {
                    if (((JSONObject) o).getString("columnId").equals(request.param("columnId"))) {
                        contents.add(o);
                    }
                }
                JSONObject payload = new JSONObject(true);
                payload.put("total", contents.size());
                payload.put("contentDetails", contents);
                return Reply.ok(payload);
            }
        });

        server.route("/trip/content/collect", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                String contentId = request.param("contentId");
                String flag = request.param("collectFlag");
                if (store.findOne(CONTENTS, "contentId", contentId) == null) {
                    return Reply.fail(1, "no guide content " + contentId);
                }
                if (!"0".equals(flag) && !"1".equals(flag)) {
                    return Reply.fail(2, "collectFlag must be 0 or 1");
                }
                JSONArray rows = store.list(COLLECTS);
                JSONObject row = null;
                for (Object o : rows) {
                    if (contentId.equals(((JSONObject) o).getString("contentId"))) {
                        row = (JSONObject) o;
                    }
                }
                if (row == null) {
                    row = new JSONObject(true);
                    row.put("contentId", contentId);
                    rows.add(row);
                }
                row.put("collectFlag", flag);
                store.saveList(COLLECTS, rows);
                return Reply.ok(row);
            }
        });
    }

    private static List<JSONObject> spotsOf(DataStore store, String locKey) {
        List<JSONObject> spots = new ArrayList<JSONObject>();
        for (Object o : store.find(SPOTS, "locKey", locKey)) {
            spots.add((JSONObject) o);
        }
        return spots;
    }

    /** Squared distance in degrees, enough to order spots of one city. */
    private static double distance(JSONObject spot, double lon, double lat) {
        double dx = spot.getDoubleValue("longitude") - lon;
        double dy = spot.getDoubleValue("latitude") - lat;
        return dx * dx + dy * dy;
    }

    /** Page pageNo (from 1) of pageSize rows, with the totals the list adapter pages by. */
    private static JSONObject page(List<JSONObject> spots, ApiRequest request) {
        int size = Math.max(1, request.intParam("pageSize", 20));
        int no = Math.max(1, request.intParam("pageNo", 1));
        int from = Math.min(spots.size(), (no - 1) * size);
        JSONObject payload = new JSONObject(true);
        payload.put("totalPage", (spots.size() + size - 1) / size);
        payload.put("totalNum", spots.size());
        payload.put("viewSpots", new JSONArray(new ArrayList<Object>(
                spots.subList(from, Math.min(spots.size(), from + size)))));
        return payload;
    }
}
