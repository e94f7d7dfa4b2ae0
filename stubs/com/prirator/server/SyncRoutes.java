// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

/**
 * Data sync of a signed-in user: one lock per user (held by one device), and per sync type
 * (1 trip helper, 2 tally book, 3 trip bill) the frames the user's devices uploaded. Every upload
 * gives the changed rows the user's next version number; a download hands back the rows newer
 * than the version the device already has. Collection "syncFrames": userId, type, id, version,
 * dto (the row as last uploaded, with server ids filled in). Document "syncLocks": userId →
 * deviceNo. Pictures are stored under files/syncpics/.
 */
public class SyncRoutes {

    static final String FRAMES = "syncFrames";
    static final String LOCKS = "syncLocks";

    /** The list name in a frame and the server id field of its rows, by sync type. */
    static String listName(String type) {
        return "2".equals(type) ? "tallyBookDtoList" : "1".equals(type) ? "tripHelperDtoList" : "tripBillDtoList";
    }

    static String idField(String type) {
        return "2".equals(type) ? "tallyId" : "1".equals(type) ? "helperId" : "billId";
    }

    /** The trip helper's child lists and their server id fields. */
    static final String[][] CHILDREN = {{"noteDtoList", "helperNoteId"}, {"viewSpotDtoList", "helperSpotId"},
            {"hotelDtoList", "helperHotelId"}, {"weatherDtoList", "helperWeatherId"},
            {"remindDtoList", "helperRemindId"}};

    static void register(final ReplacementServer server) {
        final DataStore store = server.store();

        server.route("/datasync/lock", new Route() {
            @Override
            public Reply handle(ApiRequest request) {
                JSONObject user = UserRoutes.signedIn(store, request);
                if (user == null) {
                    return Reply.fail(ApiException.TOKEN_DISABLE, "登录失效");
                }
                synchronized (store) {
                    JSONObject locks = store.doc(LOCKS);
                    String holder = locks.getString(user.getString("userId"));
                    String device = request.param("userLock.deviceNo", "");
                    JSONObject payload = new JSONObject(true);
                    if (holder != null && !holder.equals(device)) {
                        payload.put("lockCode", -1);
                    } else {
                        locks.put(user.getString("userId"), device);
                        store.saveDoc(LOCKS, locks);
                        payload.put("lockCode", 0);
                    }
                    return Reply.ok(payload);
                }
            }
        });

        server.route("/datasync/unlock", new Route() {
            @Override
            public Reply handle(ApiRequest request) {
                JSONObject user = UserRoutes.signedIn(store, request);
                if (user == null) {
                    return Reply.fail(ApiException.TOKEN_DISABLE, "登录失效");
                }
                synchronized (store) {
                    JSONObject locks = store.doc(LOCKS);
                    if (request.param("userLock.deviceNo", "").equals(locks.getString(user.getString("userId")))) {
                        locks.remove(user.getString("userId"));
                        store.saveDoc(LOCKS, locks);
                    }
                }
                JSONObject payload = new JSONObject(true);
                payload.put("unLockCode", 0);
                return Reply.ok(payload);
            }
        });

        server.route("/datasync/checkStatus", new Route() {
            @Override
            public Reply handle(ApiRequest request) {
                JSONObject user = UserRoutes.signedIn(store, request);
                if (user == null) {
                    return Reply.fail(ApiException.TOKEN_DISABLE, "登录失效");
                }
                JSONObject payload = new JSONObject(true);
                payload.put("status", newer(store, user, request).isEmpty() ? "0" : "1");
                return Reply.ok(payload);
            }
        });

        server.route("/datasync/frame/download", new Route() {
            @Override
            public Reply handle(ApiRequest request) {
                JSONObject user = UserRoutes.signedIn(store, request);
                if (user == null) {
                    return Reply.fail(ApiException.TOKEN_DISABLE, "登录失效");
                }
                JSONObject payload = new JSONObject(true);
                payload.put(listName(request.param("type")), newer(store, user, request));
                return Reply.ok(payload);
            }
        });

        server.route("/datasync/frame/upload", new Route() {
            @Override
            public Reply handle(ApiRequest request) {
                JSONObject user = UserRoutes.signedIn(store, request);
                if (user == null) {
                    return Reply.fail(ApiException.TOKEN_DISABLE, "登录失效");
                }
                String userId = user.getString("userId");
                String type = request.param("type", "");
                String key = "2".equals(type) ? "mTallyBookDtoList" : "1".equals(type) ? "mTripHelperDtoList" : "mTripBillDtoList";
                JSONObject frame = JSON.parseObject(request.param(key, "{}"));
                JSONArray uploaded = frame == null ? null : frame.getJSONArray(listName(type));
                JSONArray answer = new JSONArray();
                synchronized (store) {
                    JSONArray rows = store.list(FRAMES);
                    for (int i = 0; uploaded != null && i < uploaded.size(); i++) {
                        JSONObject dto = uploaded.getJSONObject(i);
                        long version = store.nextId("syncVersion-" + userId);
                        JSONObject row = null;
                        String id = dto.getString(idField(type));
                        for (int r = 0; id != null && id.length() > 0 && r < rows.size(); r++) {
                            JSONObject o = rows.getJSONObject(r);
                            if (userId.equals(o.getString("userId")) && type.equals(o.getString("type"))
                                    && id.equals(o.getString("id"))) {
                                row = o;
                            }
                        }
                        if (row == null) {
                            id = String.valueOf(store.nextId("syncFrame"));
                            row = new JSONObject(true);
                            row.put("userId", userId);
                            row.put("type", type);
                            row.put("id", id);
                            rows.add(row);
                        }
                        dto.put(idField(type), id);
                        dto.put("version", version);
                        pictures(store, dto);
                        JSONObject stored = row.getJSONObject("dto");
                        JSONObject keep = dto.clone();
                        keep.remove("clientId");
                        if ("1".equals(type)) {
                            for (String[] child : CHILDREN) {
                                keep.put(child[0], mergeChildren(store, stored == null ? null
                                        : stored.getJSONArray(child[0]), dto.getJSONArray(child[0]),
                                        child[1], id, version));
                            }
                        }
                        row.put("version", version);
                        row.put("dto", keep);
                        answer.add(dto);
                    }
                    store.saveList(FRAMES, rows);
                }
                JSONObject payload = new JSONObject(true);
                payload.put(listName(type), answer);
                return Reply.ok(payload);
            }
        });

        server.route("/datasync/picUpload", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject user = UserRoutes.signedIn(store, request);
                UploadedFile file = request.file("imgFile");
                JSONObject payload = new JSONObject(true);
                if (user == null || file == null || request.param("picId", "").length() == 0) {
                    payload.put("status", 0);
                    return Reply.ok(payload);
                }
                File stored = store.storeFile("syncpics", file.getFileName(), file.getData());
                synchronized (store) {
                    JSONObject pics = store.doc("syncPics");
                    pics.put(request.param("picId"), store.urlPath(stored).substring(DataStore.FILES.length() + 2));
                    store.saveDoc("syncPics", pics);
                }
                payload.put("status", 1);
                return Reply.ok(payload);
            }
        });

        server.route("/datasync/picDownload", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                String path = store.doc("syncPics").getString(request.param("picId", ""));
                return path == null ? Reply.notFound() : Reply.file(store.file(path));
            }
        });
    }

    /**
     * The user's rows of the request's type newer than its maxVersion; without a maxVersion (a
     * single trip), the rows newer than the helperVersion the dataFrame lists for them.
     */
    static JSONArray newer(DataStore store, JSONObject user, ApiRequest request) {
        String type = request.param("type", "");
        String max = request.param("maxVersion");
        JSONObject known = new JSONObject();
        if (max == null) {
            Object list = request.param("dataFrame") == null ? null : JSON.parse(request.param("dataFrame"));
            if (list instanceof JSONArray) {
                for (Object o : (JSONArray) list) {
                    known.put(((JSONObject) o).getString("helperId"), ((JSONObject) o).getLongValue("helperVersion"));
                }
            }
        }
        JSONArray out = new JSONArray();
        for (Object o : store.find(FRAMES, "userId", user.getString("userId"))) {
            JSONObject row = (JSONObject) o;
            long seen = max != null ? Long.parseLong(max.length() == 0 ? "0" : max)
                    : known.getLongValue(row.getString("id"));
            if (type.equals(row.getString("type")) && row.getLongValue("version") > seen) {
                out.add(row.getJSONObject("dto"));
            }
        }
        return out;
    }

    /**
     * Stored children updated by the uploaded ones, which get their id (new ones) and the version
     * in place, so the answer carries them with their clientId.
     */
    static JSONArray mergeChildren(DataStore store, JSONArray stored, JSONArray uploaded, String idField,
            String helperId, long version) {
        JSONArray merged = stored == null ? new JSONArray() : stored;
        for (int i = 0; uploaded != null && i < uploaded.size(); i++) {
            JSONObject child = uploaded.getJSONObject(i);
            String id = child.getString(idField);
            if (id == null || id.length() == 0) {
                child.put(idField, String.valueOf(store.nextId("syncChild")));
            }
            child.put("helperId", helperId);
            child.put("version", version);
            pictures(store, child);
            for (int m = merged.size() - 1; m >= 0; m--) {
                if (child.getString(idField).equals(merged.getJSONObject(m).getString(idField))) {
                    merged.remove(m);
                }
            }
            JSONObject keep = child.clone();
            keep.remove("clientId");
            merged.add(keep);
        }
        return merged;
    }

    /** Gives every picture of a row (photoDto, photoDtoList) a picId if it has none. */
    static void pictures(DataStore store, JSONObject dto) {
        JSONArray photos = new JSONArray();
        if (dto.getJSONObject("photoDto") != null) {
            photos.add(dto.getJSONObject("photoDto"));
        }
        if (dto.getJSONArray("photoDtoList") != null) {
            photos.addAll(dto.getJSONArray("photoDtoList"));
        }
        for (Object o : photos) {
            JSONObject photo = (JSONObject) o;
            String picId = photo.getString("picId");
            if (picId == null || picId.length() == 0 || "0".equals(picId)) {
                photo.put("picId", String.valueOf(store.nextId("syncPic")));
            }
        }
    }
}
