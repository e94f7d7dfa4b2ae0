// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The count/upload/download sync of SyncManager, on the same stored rows as the frame sync
 * of {@link SyncRoutes} ("syncFrames", per-user versions, the "syncLocks" lock): a user's account
 * book, bills and trips are the same whichever protocol syncs them. While another device holds the
 * user's lock every request is refused (lockCode -1); the trip list asks for counts unlocked. Trip helper children (weather, view
 * spots, hotels, reminders, notes) live in their trip's row, in the frame's child lists.
 */
public class SyncCountRoutes {

    /** Kind of a trip helper request: its upload/download list names and the frame child list. */
    static final String[][] KINDS = {
            // upload prefix, answer list, version param, frame child list, child id field
            {"tripHelperUploadDtoList", "tripHelperResDtoList", "tripHelperReqDto.version", null, "helperId"},
            {"tripWeatherUploadDtoList", "tripWeatherResDtoList", "tripHelperReqDto.weatherDtoList[0].version",
                    "weatherDtoList", "helperWeatherId"},
            {"tripViewspotUploadDtoList", "tripViewspotResDtoList", "tripHelperReqDto.viewSpotDtoList[0].version",
                    "viewSpotDtoList", "helperSpotId"},
            {"tripHotelUploadDtoList", "tripHotelResDtoList", "tripHelperReqDto.hotelDtoList[0].version",
                    "hotelDtoList", "helperHotelId"},
            {"tripRemindUploadDtoList", "tripRemindResDtoList", "tripHelperReqDto.remindDtoList[0].version",
                    "remindDtoList", "helperRemindId"},
            {"tripNoteUploadDtoList", "tripNoteResDtoList", "tripHelperReqDto.noteDtoList[0].version",
                    "noteDtoList", "helperNoteId"}};

    static void register(final ReplacementServer server) {
        final DataStore store = server.store();
        // account book (frame type 2) and trip bills (frame type 3)
        final String[][] flat = {{"tallybook", "2", "tallyBook", "tallyBookCount"},
                {"tripbill", "3", "tripBill", "tripBillCount"}};
        for (final String[] f : flat) {
            server.route("/datasync/" + f[0] + "/count", new Route() {
                @Override
                public Reply handle(ApiRequest request) {
                    return answer(store, request, (userId, payload) -> payload.put(f[3],
                            rows(store, userId, f[1], null, request.param(f[2] + "ReqDto.version")).size()));
                }
            });
            server.route("/datasync/" + f[0] + "/download", new Route() {
                @Override
                public Reply handle(ApiRequest request) {
                    return answer(store, request, (userId, payload) -> payload.put(f[2] + "ResDtoList",
                            page(request, rows(store, userId, f[1], null, request.param(f[2] + "ReqDto.version")))));
                }
            });
            server.route("/datasync/" + f[0] + "/upload", new Route() {
                @Override
                public Reply handle(ApiRequest request) {
                    return answer(store, request, (userId, payload) -> payload.put(f[2] + "ResDtoList",
                            uploadRows(store, userId, f[1], form(request, f[2] + "UploadDtoList"))));
                }
            });
        }

        server.route("/datasync/triphelper/count", new Route() {
            @Override
            public Reply handle(ApiRequest request) {
                return answer(store, request, (userId, payload) -> {
                    // the order SyncManager reads: trip, weather, view spot, hotel, reminder, note
                    JSONArray counts = new JSONArray();
                    for (String[] kind : KINDS) {
                        counts.add(rows(store, userId, "1", kind[3], request.param(kind[2])).size());
                    }
                    payload.put("tripHelperCountList", counts);
                });
            }
        });

        server.route("/datasync/triphelper/download", new Route() {
            @Override
            public Reply handle(ApiRequest request) {
                return answer(store, request, (userId, payload) -> {
                    // the child kind asked for, else the trips themselves
                    String[] asked = KINDS[0];
                    for (String[] kind : KINDS) {
                        if (kind[3] != null && request.param(kind[2]) != null) {
                            asked = kind;
                        }
                    }
                    payload.put(asked[1], page(request, rows(store, userId, "1", asked[3], request.param(asked[2]))));
                });
            }
        });

        server.route("/datasync/triphelper/upload", new Route() {
            @Override
            public Reply handle(ApiRequest request) {
                return answer(store, request, (userId, payload) -> {
                    for (String[] kind : KINDS) {
                        List<JSONObject> sent = form(request, kind[0]);
                        if (kind[3] == null && !sent.isEmpty()) {
                            payload.put(kind[1], uploadRows(store, userId, "1", sent));
                        } else if (!sent.isEmpty()) {
                            payload.put(kind[1], uploadChildren(store, userId, kind, sent));
                        }
                    }
                });
            }
        });
    }

    interface Body {
        void fill(String userId, JSONObject payload);
    }

    /** Signed-in check, then lockCode -1 while another device holds the lock, else 0 and the body. */
    static Reply answer(DataStore store, ApiRequest request, Body body) {
        JSONObject user = UserRoutes.signedIn(store, request);
        if (user == null) {
            return Reply.fail(ApiException.TOKEN_DISABLE, "登录失效");
        }
        String userId = user.getString("userId");
        JSONObject payload = new JSONObject(true);
        synchronized (store) {
            String holder = store.doc(SyncRoutes.LOCKS).getString(userId);
            if (holder != null && !holder.equals(request.param("userLock.deviceNo", ""))) {
                payload.put("lockCode", -1);
                return Reply.ok(payload);
            }
            payload.put("lockCode", 0);
            body.fill(userId, payload);
        }
        return Reply.ok(payload);
    }

    /**
     * The user's rows of a frame type newer than version, oldest version first; with child, the
     * children of that list of every trip.
     */
    static List<JSONObject> rows(DataStore store, String userId, String type, String child, String version) {
        long seen = version == null || version.length() == 0 ? 0 : Long.parseLong(version);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : store.find(SyncRoutes.FRAMES, "userId", userId)) {
            JSONObject row = (JSONObject) o;
            if (!type.equals(row.getString("type"))) {
                continue;
            }
            JSONArray items = new JSONArray();
            if (child == null) {
                items.add(row.getJSONObject("dto"));
            } else if (row.getJSONObject("dto").getJSONArray(child) != null) {
                items.addAll(row.getJSONObject("dto").getJSONArray(child));
            }
            for (Object item : items) {
                if (((JSONObject) item).getLongValue("version") > seen) {
                    out.add((JSONObject) item);
                }
            }
        }
        out.sort((a, b) -> Long.compare(a.getLongValue("version"), b.getLongValue("version")));
        return out;
    }

    /** Page start (from 1) of batchSize rows. */
    static JSONArray page(ApiRequest request, List<JSONObject> rows) {
        int size = request.intParam("batchSize", rows.size());
        int from = (request.intParam("start", 1) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /**
     * The rows posted as prefix[i].field, with their pictures prefix[i].photoDto.field and
     * prefix[i].photoDtoList[j].field.
     */
    static List<JSONObject> form(ApiRequest request, String prefix) {
        Map<Integer, JSONObject> rows = new TreeMap<Integer, JSONObject>();
        for (Map.Entry<String, List<String>> e : request.paramMap().entrySet()) {
            String key = e.getKey();
            if (!key.startsWith(prefix + "[") || key.indexOf("].") < 0 || e.getValue().isEmpty()) {
                continue;
            }
            int index = Integer.parseInt(key.substring(prefix.length() + 1, key.indexOf("].")));
            JSONObject row = rows.computeIfAbsent(index, i -> new JSONObject(true));
            String field = key.substring(key.indexOf("].") + 2);
            if (field.startsWith("photoDtoList[")) {
                JSONArray photos = row.getJSONArray("photoDtoList");
                if (photos == null) {
                    row.put("photoDtoList", photos = new JSONArray());
                }
                int j = Integer.parseInt(field.substring(13, field.indexOf(']')));
                while (photos.size() <= j) {
                    photos.add(new JSONObject(true));
                }
                photos.getJSONObject(j).put(field.substring(field.indexOf("].") + 2), e.getValue().get(0));
            } else if (field.startsWith("photoDto.")) {
                JSONObject photo = row.getJSONObject("photoDto");
                if (photo == null) {
                    row.put("photoDto", photo = new JSONObject(true));
                }
                photo.put(field.substring(9), e.getValue().get(0));
            } else {
                row.put(field, e.getValue().get(0));
            }
        }
        return new ArrayList<JSONObject>(rows.values());
    }

    /** Stores uploaded rows of a frame type as the frame upload does; answers them with ids and versions. */
    static JSONArray uploadRows(DataStore store, String userId, String type, List<JSONObject> sent) {
        JSONArray rows = store.list(SyncRoutes.FRAMES);
        JSONArray answer = new JSONArray();
        for (JSONObject dto : sent) {
            long version = store.nextId("syncVersion-" + userId);
            JSONObject row = frameRow(rows, userId, type, dto.getString(SyncRoutes.idField(type)));
            if (row == null) {
                row = new JSONObject(true);
                row.put("userId", userId);
                row.put("type", type);
                row.put("id", String.valueOf(store.nextId("syncFrame")));
                rows.add(row);
            }
            dto.put(SyncRoutes.idField(type), row.getString("id"));
            dto.put("version", version);
            SyncRoutes.pictures(store, dto);
            JSONObject keep = dto.clone();
            keep.remove("clientId");
            JSONObject stored = row.getJSONObject("dto");
            for (String[] child : SyncRoutes.CHILDREN) {
                // a trip's children stay as stored: they come in their own uploads
                if (stored != null && stored.get(child[0]) != null) {
                    keep.put(child[0], stored.get(child[0]));
                }
            }
            row.put("version", version);
            row.put("dto", keep);
            answer.add(dto);
        }
        store.saveList(SyncRoutes.FRAMES, rows);
        return answer;
    }

    /** Merges uploaded children into their trip's row (by helperId); the trip's row takes the new version. */
    static JSONArray uploadChildren(DataStore store, String userId, String[] kind, List<JSONObject> sent) {
        JSONArray rows = store.list(SyncRoutes.FRAMES);
        JSONArray answer = new JSONArray();
        for (JSONObject child : sent) {
            JSONObject row = frameRow(rows, userId, "1", child.getString("helperId"));
            if (row == null) {
                continue;
            }
            long version = store.nextId("syncVersion-" + userId);
            JSONArray one = new JSONArray();
            one.add(child);
            JSONObject dto = row.getJSONObject("dto");
            dto.put(kind[3], SyncRoutes.mergeChildren(store, dto.getJSONArray(kind[3]), one, kind[4],
                    row.getString("id"), version));
            dto.put("version", version);
            row.put("version", version);
            answer.add(child);
        }
        store.saveList(SyncRoutes.FRAMES, rows);
        return answer;
    }

    static JSONObject frameRow(JSONArray rows, String userId, String type, String id) {
        for (int r = 0; id != null && id.length() > 0 && r < rows.size(); r++) {
            JSONObject o = rows.getJSONObject(r);
            if (userId.equals(o.getString("userId")) && type.equals(o.getString("type")) && id.equals(o.getString("id"))) {
                return o;
            }
        }
        return null;
    }
}
