// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The find tab: travel notes by city, their likes, clicks and collections, and comments with
 * replies and their top/step/report operations.
 * <p>
 * Collections: "find-notes" (seeded from server-data/find-notes.json: advertisementId, linkType
 * "1", title, mentor, locKey (city id), userId, link, clickNum, zanNum (likes before the stored
 * ones), updateTime, days [{route, date, weatherCode?, notes [{content}]}]); "find-zans" (linkType,
 * linkId, userId); "find-comments" (commId, linkType, linkId, commentId = author, commentName,
 * content, commentedId, commentedName, replyId, rootId, commentTime); "find-comment-opers" (commId,
 * userId, oper zan/cai/report); "find-collections" (userId, linkId, linkType, status).
 * "adverts" (seeded from server-data/adverts.json: advertisementId, adType "0" travel information,
 * linkType "2", title, mentor, picInfo {url}, link, clickNum, zanNum, power, updateTime), listed by
 * /advertisement/get and counted by /advertisement/click like the notes.
 * Likes, comment posts, operations and collections need the signed-in user (userId and token),
 * else result -6, which the app reads as an expired login.
 */
public class FindRoutes {

    static final String NOTES = "find-notes";
    static final String ZANS = "find-zans";
    static final String COMMENTS = "find-comments";
    static final String OPERS = "find-comment-opers";
    static final String COLLECTIONS = "find-collections";
    static final String ADVERTS = "adverts";

    private static final String[] OPER_NAMES = {"zan", "cai", "report"};

    static void register(final ReplacementServer server) {
        final DataStore store = server.store();

        // orderType "1": newest first, "2": most liked first, else stored order; lockey: one city
        server.route("/note/get", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                final String userId = request.param("userId", "0");
                String city = request.param("lockey", "");
                List<JSONObject> notes = new ArrayList<JSONObject>();
                for (Object o : store.list(NOTES)) {
                    JSONObject note = (JSONObject) o;
                    if (city.length() == 0 || city.equals(note.getString("locKey"))) {
                        notes.add(shown(store, note, userId));
                    }
                }
                String order = request.param("orderType", "0");
                if ("1".equals(order)) {
                    Collections.sort(notes, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            return b.getString("updateTime").compareTo(a.getString("updateTime"));
                        }
                    });
                } else if ("2".equals(order)) {
                    Collections.sort(notes, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            return Long.compare(b.getLongValue("zanNum"), a.getLongValue("zanNum"));
                        }
                    });
                }
                int pageNo = Math.max(1, request.intParam("pageNo", 1));
                int size = Math.max(1, request.intParam("pageCount", 20));
                int totalPage = (notes.size() + size - 1) / size;
                JSONArray page = new JSONArray();
                for (int i = (pageNo - 1) * size; i < Math.min(notes.size(), pageNo * size); i++) {
                    JSONObject note = notes.get(i);
                    note.put("totalNum", notes.size());
                    note.put("totalPage", totalPage);
                    page.add(note);
                }
                return Reply.ok(page);
            }
        });

        // one note with its days as the detail page reads them
        server.route("/note/link", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject note = store.findOne(NOTES, "advertisementId", request.param("noteId", ""));
                if (note == null) {
                    return Reply.fail(1, "游记不存在");
                }
                String userId = request.param("userId", "0");
                JSONObject item = new JSONObject(true);
                item.put("title", note.getString("title"));
                item.put("link", note.getString("link"));
                item.put("advertisementId", note.getString("advertisementId"));
                item.put("commentNum", store.find(COMMENTS, "linkId", note.getString("advertisementId")).size());
                JSONObject collected = collection(store, userId, note.getString("advertisementId"), "1");
                item.put("isCollected", collected == null ? "0" : collected.getString("status"));
                JSONObject days = new JSONObject(true);
                JSONArray list = note.getJSONArray("days");
                for (int i = 0; i < list.size(); i++) {
                    JSONObject d = list.getJSONObject(i);
                    JSONObject day = new JSONObject(true);
                    day.put("route", d.getString("route"));
                    day.put("date", d.getString("date"));
                    if (d.containsKey("weatherCode")) {
                        day.put("weatherCode", d.getIntValue("weatherCode"));
                    }
                    day.put("noteDTOList", d.getJSONArray("notes"));
                    days.put(String.valueOf(i + 1), day);
                }
                JSONObject row = new JSONObject(true);
                row.put("userId", note.getLongValue("userId"));
                row.put("helperId", 0);
                row.put("noteItem", item);
                row.put("tripInfoDTOMap", days);
                JSONArray answer = new JSONArray();
                answer.add(row);
                return Reply.ok(answer);
            }
        });

        // adverts of one adType (0: travel information), heaviest (power) first, paged like /note/get
        server.route("/advertisement/get", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                String userId = request.param("userId", "0");
                List<JSONObject> adverts = new ArrayList<JSONObject>();
                for (Object o : store.find(ADVERTS, "adType", request.param("adType", "0"))) {
                    adverts.add(shown(store, (JSONObject) o, userId));
                }
                Collections.sort(adverts, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Integer.compare(b.getIntValue("power"), a.getIntValue("power"));
                    }
                });
                int pageNo = Math.max(1, request.intParam("pageNo", 1));
                int size = Math.max(1, request.intParam("pageCount", 20));
                JSONArray page = new JSONArray();
                for (int i = (pageNo - 1) * size; i < Math.min(adverts.size(), pageNo * size); i++) {
                    JSONObject advert = adverts.get(i);
                    advert.put("totalNum", adverts.size());
                    advert.put("totalPage", (adverts.size() + size - 1) / size);
                    page.add(advert);
                }
                return Reply.ok(page);
            }
        });

        server.route("/advertisement/click", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                for (String collection : new String[] {NOTES, ADVERTS}) {
                    JSONArray items = store.list(collection);
                    for (Object o : items) {
                        JSONObject item = (JSONObject) o;
                        if (item.getString("advertisementId").equals(request.param("advertisementId"))) {
                            item.put("clickNum", item.getLongValue("clickNum") + 1);
                        }
                    }
                    store.saveList(collection, items);
                }
                return Reply.ok("");
            }
        });

        // a like counts once per user
        server.route("/advertisement/oper", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject user = UserRoutes.signedIn(store, request);
                if (user == null) {
                    return Reply.fail(ApiException.TOKEN_DISABLE, "请重新登录");
                }
                String linkId = request.param("linkId", "");
                String linkType = request.param("linkType", "");
                JSONArray zans = store.list(ZANS);
                JSONObject mine = null;
                for (Object o : zans) {
                    JSONObject z = (JSONObject) o;
                    if (linkId.equals(z.getString("linkId")) && linkType.equals(z.getString("linkType"))
                            && user.getString("userId").equals(z.getString("userId"))) {
                        mine = z;
                    }
                }
                if (request.intParam("zanStatus", 0) == 1 && mine == null) {
                    JSONObject z = new JSONObject(true);
                    z.put("linkType", linkType);
                    z.put("linkId", linkId);
                    z.put("userId", user.getString("userId"));
                    zans.add(z);
                }
                store.saveList(ZANS, zans);
                return Reply.ok("");
            }
        });

        server.route("/collection/oper", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject user = UserRoutes.signedIn(store, request);
                if (user == null) {
                    return Reply.fail(ApiException.TOKEN_DISABLE, "请重新登录");
                }
                JSONArray rows = store.list(COLLECTIONS);
                JSONObject row = collection(store, user.getString("userId"), request.param("linkId", ""),
                        request.param("linkType", ""));
                if (row != null) {
                    rows.remove(row);
                } else {
                    row = new JSONObject(true);
                    row.put("userId", user.getString("userId"));
                    row.put("linkId", request.param("linkId", ""));
                    row.put("linkType", request.param("linkType", ""));
                }
                row.put("status", request.param("status", "0"));
                rows.add(row);
                store.saveList(COLLECTIONS, rows);
                return Reply.ok("");
            }
        });

        // comments of a note or advert: newest threads first, each root with its replies oldest first
        server.route("/comment/get", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                String userId = request.param("userId", "0");
                JSONArray all = new JSONArray();
                List<JSONObject> roots = new ArrayList<JSONObject>();
                for (Object o : store.find(COMMENTS, "linkId", request.param("linkId", ""))) {
                    JSONObject c = (JSONObject) o;
                    if (c.getString("linkType").equals(request.param("linkType", ""))) {
                        all.add(c);
                        if (c.getIntValue("commentedId") <= 0) {
                            roots.add(0, c);
                        }
                    }
                }
                int pageNo = Math.max(1, request.intParam("pageNo", 1));
                int size = Math.max(1, request.intParam("pageCount", 20));
                JSONArray groups = new JSONArray();
                for (int i = (pageNo - 1) * size; i < Math.min(roots.size(), pageNo * size); i++) {
                    JSONObject root = roots.get(i);
                    JSONArray replies = new JSONArray();
                    for (Object o : all) {
                        JSONObject c = (JSONObject) o;
                        if (c.getIntValue("commentedId") > 0 && root.getString("commId").equals(c.getString("rootId"))) {
                            replies.add(shownComment(store, c, userId));
                        }
                    }
                    JSONObject group = new JSONObject(true);
                    group.put("rootComment", shownComment(store, root, userId));
                    group.put("replyList", replies);
                    groups.add(group);
                }
                JSONObject payload = new JSONObject(true);
                payload.put("replyLists", groups);
                payload.put("totalNum", roots.size());
                payload.put("totalPage", Math.max(1, (roots.size() + size - 1) / size));
                payload.put("totalComNum", all.size());
                return Reply.ok(payload);
            }
        });

        server.route("/comment/add", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject user = UserRoutes.signedIn(store, request);
                if (user == null) {
                    return Reply.fail(ApiException.TOKEN_DISABLE, "请重新登录");
                }
                JSONObject c = new JSONObject(true);
                c.put("commId", String.valueOf(store.nextId("comment")));
                c.put("linkType", request.param("linkType", ""));
                c.put("linkId", request.param("linkId", ""));
                c.put("commentId", user.getIntValue("userId"));
                c.put("commentName", request.param("commentName", ""));
                c.put("content", request.param("content", ""));
                c.put("commentedId", request.intParam("commentedId", 0));
                c.put("commentedName", request.param("commentedName", ""));
                c.put("replyId", request.intParam("replyId", 0));
                c.put("rootId", request.param("rootId", ""));
                c.put("commentTime", System.currentTimeMillis());
                store.insert(COMMENTS, c);
                return Reply.ok(shownComment(store, c, user.getString("userId")));
            }
        });

        // top (zanStatus), step (caiStatus) or report (reportStatus) a comment, once per user each
        server.route("/comment/oper", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject user = UserRoutes.signedIn(store, request);
                if (user == null) {
                    return Reply.fail(ApiException.TOKEN_DISABLE, "请重新登录");
                }
                String commId = request.param("linkId", "");
                if (store.findOne(COMMENTS, "commId", commId) == null) {
                    return Reply.fail(1, "评论不存在");
                }
                for (String oper : OPER_NAMES) {
                    if (request.intParam(oper + "Status", 0) == 1 && oper(store, commId, user.getString("userId"), oper) == 0) {
                        JSONObject row = new JSONObject(true);
                        row.put("commId", commId);
                        row.put("userId", user.getString("userId"));
                        row.put("oper", oper);
                        store.insert(OPERS, row);
                    }
                }
                return Reply.ok("");
            }
        });
    }

    /** A list row of a note: its counts and the viewer's like, without its days. */
    static JSONObject shown(DataStore store, JSONObject note, String userId) {
        JSONObject row = note.clone();
        row.remove("days");
        int liked = 0;
        int likes = 0;
        for (Object o : store.find(ZANS, "linkId", note.getString("advertisementId"))) {
            JSONObject z = (JSONObject) o;
            if (note.getString("linkType").equals(z.getString("linkType"))) {
                likes++;
                if (userId.equals(z.getString("userId"))) {
                    liked = 1;
                }
            }
        }
        row.put("zanNum", note.getLongValue("zanNum") + likes);
        row.put("zanStatus", liked);
        int comments = 0;
        for (Object o : store.find(COMMENTS, "linkId", note.getString("advertisementId"))) {
            if (note.getString("linkType").equals(((JSONObject) o).getString("linkType"))) {
                comments++;
            }
        }
        row.put("commentNum", comments);
        return row;
    }

    /** A comment with its operation counts and the viewer's own operations. */
    private static JSONObject shownComment(DataStore store, JSONObject c, String userId) {
        JSONObject row = c.clone();
        for (String oper : OPER_NAMES) {
            int count = 0;
            for (Object o : store.find(OPERS, "commId", c.getString("commId"))) {
                if (oper.equals(((JSONObject) o).getString("oper"))) {
                    count++;
                }
            }
            row.put(oper + "Num", count);
            row.put(oper + "Status", oper(store, c.getString("commId"), userId, oper));
        }
        row.put("timeDiff", System.currentTimeMillis() - c.getLongValue("commentTime"));
        return row;
    }

    private static int oper(DataStore store, String commId, String userId, String oper) {
        for (Object o : store.find(OPERS, "commId", commId)) {
            JSONObject row = (JSONObject) o;
            if (userId.equals(row.getString("userId")) && oper.equals(row.getString("oper"))) {
                return 1;
            }
        }
        return 0;
    }

    private static JSONObject collection(DataStore store, String userId, String linkId, String linkType) {
        for (Object o : store.find(COLLECTIONS, "linkId", linkId)) {
            JSONObject row = (JSONObject) o;
            if (userId.equals(row.getString("userId")) && linkType.equals(row.getString("linkType"))) {
                return row;
            }
        }
        return null;
    }
}
