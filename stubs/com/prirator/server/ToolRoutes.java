// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The tools grid: weather (/yahooapis/weather), exchange rates (/currency/get,
 * /currency/history) and emergency numbers (/trip/emergency/get), from the seed files
 * tool-weather.json (areas by woeid with five days of Celsius temperatures), tool-rates.json
 * (currency ids and a few days of rates per 1 EUR), tool-rescue.json (each country's rescue
 * numbers) and tool-cities.json (city id to country id); travel information
 * (/base/fsuit/*.do) from tool-information.json (countries, and articles with their country,
 * type "1" money or "3" safety, weight and content). The information calls answer without the
 * envelope: {"rstCode":1,"rstInfo":...}.
 */
public class ToolRoutes {

    static final String WEATHER = "tool-weather";
    static final String RATES = "tool-rates";
    static final String RESCUE = "tool-rescue";
    static final String CITIES = "tool-cities";
    static final String INFORMATION = "tool-information";
    /** Articles per page of /base/fsuit/getAllSuitCase.do. */
    static final int PAGE = 20;

    static void register(final ReplacementServer server) {
        final DataStore store = server.store();

        // ws: comma-separated woeids; u: "c" or "f". Today's weather and the next days' forecast
        // of each known woeid, in the order asked; dates are the server's today onward.
        server.route("/yahooapis/weather", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                boolean fahrenheit = "f".equals(request.param("u", "c"));
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                SimpleDateFormat dayFmt = new SimpleDateFormat("EEE", Locale.US);
                JSONArray areas = new JSONArray();
                for (String woeid : request.param("ws", "").split(",")) {
                    JSONObject seed = store.findOne(WEATHER, "woeid", woeid.trim());
                    if (seed == null) {
                        continue;
                    }
                    JSONArray days = seed.getJSONArray("days");
                    JSONObject area = new JSONObject(true);
                    for (String key : new String[] {"woeid", "name", "country", "lat", "long_",
                            "humidity", "pressure", "rising", "visibility", "wind", "sunrise",
                            "sunset"}) {
                        area.put(key, seed.getString(key));
                    }
                    Calendar day = Calendar.getInstance();
                    area.put("date", fmt.format(day.getTime()));
                    area.put("pubdate", fmt.format(day.getTime()));
                    JSONObject today = days.getJSONObject(0);
                    area.put("high", temp(today.getString("high"), fahrenheit));
                    area.put("low", temp(today.getString("low"), fahrenheit));
                    int mid = (today.getIntValue("high") + today.getIntValue("low")) / 2;
                    area.put("temp", temp(String.valueOf(mid), fahrenheit));
                    area.put("weathercode", today.getString("weathercode"));
                    area.put("weathertext", today.getString("weathertext"));
                    area.put("unit", fahrenheit ? "F" : "C");
                    JSONArray forecast = new JSONArray();
                    for (int i = 0; i < days.size(); i++) {
                        JSONObject d = days.getJSONObject(i);
                        JSONObject f = new JSONObject(true);
                        f.put("day", dayFmt.format(day.getTime()));
                        f.put("date", fmt.format(day.getTime()));
                        f.put("low", temp(d.getString("low"), fahrenheit));
                        f.put("high", temp(d.getString("high"), fahrenheit));
                        f.put("weathercode", d.getString("weathercode"));
                        f.put("weathertext", d.getString("weathertext"));
                        forecast.add(f);
                        day.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    area.put("forecast", forecast);
                    areas.add(area);
                }
                return Reply.ok(areas);
            }
        });

        // The latest day's rate of every currency, as text, keyed by code.
        server.route("/currency/get", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONArray days = store.doc(RATES).getJSONArray("days");
                JSONObject rates = days.getJSONObject(days.size() - 1).getJSONObject("rates");
                JSONObject payload = new JSONObject(true);
                for (String abb : rates.keySet()) {
                    payload.put(abb, rates.getString(abb));
                }
                return Reply.ok(payload);
            }
        });

        // codes: comma-separated currency ids; for each known id its rate per day.
        server.route("/currency/history", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject doc = store.doc(RATES);
                JSONArray items = new JSONArray();
                for (String code : request.param("codes", "").split(",")) {
                    String abb = null;
                    for (Object o : doc.getJSONArray("currencies")) {
                        if (((JSONObject) o).getString("id").equals(code.trim())) {
                            abb = ((JSONObject) o).getString("abb");
                        }
                    }
                    if (abb == null) {
                        continue;
                    }
                    JSONObject map = new JSONObject(true);
                    for (Object o : doc.getJSONArray("days")) {
                        JSONObject day = (JSONObject) o;
                        map.put(day.getString("date"), day.getJSONObject("rates").getDouble(abb));
                    }
                    JSONObject item = new JSONObject(true);
                    item.put("code", Integer.parseInt(code.trim()));
                    item.put("currencyMap", map);
                    items.add(item);
                }
                return Reply.ok(items);
            }
        });

        // cityId: comma-separated city ids; the rescue numbers of their countries, each once.
        server.route("/trip/emergency/get", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject doc = store.doc(RESCUE);
                JSONObject cities = store.doc(CITIES);
                JSONArray countries = new JSONArray();
                for (String cityId : request.param("cityId", "").split(",")) {
                    String countryId = cities.getString(cityId.trim());
                    if (countryId == null) {
                        continue;
                    }
                    for (Object o : doc.getJSONArray("countries")) {
                        JSONObject c = (JSONObject) o;
                        if (countryId.equals(c.getString("countryId")) && !countries.contains(c)) {
                            countries.add(c);
                        }
                    }
                }
                return Reply.ok(countries);
            }
        });

        // cityId: comma-separated city ids; infoType. Each of their countries once, with its five
        // heaviest articles of that type.
        server.route("/base/fsuit/getCountrySuitCase.do", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject cities = store.doc(CITIES);
                JSONArray countries = new JSONArray();
                java.util.Set<String> seen = new java.util.HashSet<String>();
                for (String cityId : request.param("cityId", "").split(",")) {
                    JSONObject country = country(store, cities.getString(cityId.trim()));
                    if (country == null || !seen.add(country.getString("countryId"))) {
                        continue;
                    }
                    JSONArray articles = articles(store, country.getString("countryId"),
                            request.param("infoType", ""));
                    country.put("suitCases", new JSONArray(articles.subList(0,
                            Math.min(5, articles.size()))));
                    countries.add(country);
                }
                return rst(countries);
            }
        });

        // countryId (absent: every country), infoType, pageNo from 1; PAGE articles a page.
        server.route("/base/fsuit/getAllSuitCase.do", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONArray articles = articles(store, request.param("countryId"),
                        request.param("infoType", ""));
                int from = Math.min(articles.size(), (request.intParam("pageNo", 1) - 1) * PAGE);
                JSONObject page = new JSONObject(true);
                page.put("count", String.valueOf(articles.size()));
                page.put("suitCaseList", new JSONArray(articles.subList(from,
                        Math.min(articles.size(), from + PAGE))));
                return rst(page);
            }
        });

        // infoId: the article's content.
        server.route("/base/fsuit/getSuitCaseById.do", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject article = store.doc(INFORMATION).getJSONArray("articles").stream()
                        .map(o -> (JSONObject) o)
                        .filter(a -> a.getString("infoId").equals(request.param("infoId")))
                        .findFirst().orElse(null);
                if (article == null) {
                    JSONObject none = new JSONObject(true);
                    none.put("rstCode", 0);
                    return Reply.json(none);
                }
                JSONObject content = new JSONObject(true);
                for (String key : new String[] {"infoId", "infoContent", "infoModTime"}) {
                    content.put(key, article.getString(key));
                }
                return rst(content);
            }
        });
    }

    private static Reply rst(Object info) {
        JSONObject whole = new JSONObject(true);
        whole.put("rstCode", 1);
        whole.put("rstInfo", info);
        return Reply.json(whole);
    }

    private static JSONObject country(DataStore store, String countryId) {
        for (Object o : store.doc(INFORMATION).getJSONArray("countries")) {
            if (((JSONObject) o).getString("countryId").equals(countryId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The articles of a type (of one country, or of all when countryId is null), heaviest first. */
    private static JSONArray articles(DataStore store, String countryId, String infoType) {
        JSONArray found = new JSONArray();
        for (Object o : store.doc(INFORMATION).getJSONArray("articles")) {
            JSONObject a = (JSONObject) o;
            if (infoType.equals(a.getString("infoType"))
                    && (countryId == null || countryId.equals(a.getString("countryId")))) {
                JSONObject row = new JSONObject(true);
                for (String key : new String[] {"infoId", "infoType", "countryId", "infoWeight",
                        "infoTitle", "infoPicture", "infoIntro"}) {
                    row.put(key, a.getString(key));
                }
                found.add(row);
            }
        }
        found.sort((x, y) -> ((JSONObject) y).getIntValue("infoWeight")
                - ((JSONObject) x).getIntValue("infoWeight"));
        return found;
    }

    /** A Celsius value as text, converted to whole degrees Fahrenheit when asked. */
    static String temp(String celsius, boolean fahrenheit) {
        if (!fahrenheit) {
            return celsius;
        }
        return String.valueOf(Math.round(Double.parseDouble(celsius) * 9 / 5 + 32));
    }
}
