// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The me tab's calls. Accounts: picture codes (/user/image/check), SMS codes
 * (/user/newCode/get), register, log in with the stored password, reset, edit, bind and log out;
 * other users' pages and follows; system messages and adverts with their read state; feedback.
 * <p>
 * Collections: "users" (userId, token, nickName, picUrl, mobile, email, password, addr, gender,
 * addrId, userSrc); "imgCodes" (key, code) and "smsCodes" (mobile, smsType, code), so a test
 * reads the codes the server made from the store; "follows" (userId follows followId);
 * "messages" (system messages, see {@link #sendSystemMessage}); "message-adverts" (seeded from
 * server-data/message-adverts.json); "feedback".
 * <p>
 * The user calls (UserLoginResp and its kin) read the whole envelope: a refusal also carries
 * "errMsg":[text], the list those classes show.
 */
public class UserRoutes {

    static final String USERS = "users";
    static final String IMG_CODES = "imgCodes";
    static final String SMS_CODES = "smsCodes";
    static final String FEEDBACK = "feedback";
    static final String MESSAGES = "messages";
    static final String FOLLOWS = "follows";
    static final String ADVERTS = "message-adverts";

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final ReplacementServer server) {
        final DataStore store = server.store();

        server.route("/user/image/check", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                String code = digits(4);
                JSONObject row = new JSONObject(true);
                row.put("key", UUID.randomUUID().toString());
                row.put("code", code);
                store.insert(IMG_CODES, row);
                JSONObject payload = new JSONObject(true);
                payload.put("imgBytes", Base64.getEncoder().encodeToString(picture(code)));
                payload.put("key", row.getString("key"));
                return Reply.ok(payload);
            }
        });

        // response "0": sent; "-6": wrong picture code; "1": mobile already registered (register,
        // bind); "2": mobile not registered (reset).
        server.route("/user/newCode/get", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject img = store.findOne(IMG_CODES, "key", request.param("key", ""));
                if (img == null || !img.getString("code").equalsIgnoreCase(request.param("imgCode", ""))) {
                    return Reply.ok("-6");
                }
                removeRows(store, IMG_CODES, "key", img.getString("key"));
                String mobile = request.param("mobile", "");
                int smsType = request.intParam("smsType", 1);
                boolean known = store.findOne(USERS, "mobile", mobile) != null;
                if (smsType == 2 && !known) {
                    return Reply.ok("2");
                }
                if (smsType != 2 && known) {
                    return Reply.ok("1");
                }
                JSONArray rows = store.list(SMS_CODES);
                for (int i = rows.size() - 1; i >= 0; i--) {
                    JSONObject r = rows.getJSONObject(i);
                    if (mobile.equals(r.getString("mobile")) && smsType == r.getIntValue("smsType")) {
                        rows.remove(i);
                    }
                }
                JSONObject row = new JSONObject(true);
                row.put("mobile", mobile);
                row.put("smsType", smsType);
                row.put("code", digits(6));
                rows.add(row);
                store.saveList(SMS_CODES, rows);
                return Reply.ok("0");
            }
        });

        server.route("/user/register", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                String mobile = request.param("mobile", "");
                if (store.findOne(USERS, "mobile", mobile) != null) {
                    return refuse(1, "该手机号已注册");
                }
                if (!takeCode(store, mobile, 1, request.param("code", ""))) {
                    return refuse(1, "验证码错误");
                }
                JSONObject user = new JSONObject(true);
                user.put("userId", String.valueOf(store.nextId("user")));
                user.put("token", UUID.randomUUID().toString());
                user.put("nickName", mobile);
                user.put("picUrl", "");
                user.put("mobile", mobile);
                user.put("email", "");
                user.put("password", request.param("password", ""));
                user.put("addr", "");
                user.put("gender", 3);
                user.put("addrId", 0);
                user.put("userSrc", 0);
                store.insert(USERS, user);
                return Reply.ok(shown(user));
            }
        });

        server.route("/user/login", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject user = store.findOne(USERS, "mobile", request.param("mobile", ""));
                if (user == null) {
                    return refuse(1, "该手机号还没有注册");
                }
                if (!user.getString("password").equals(request.param("password", ""))) {
                    return refuse(1, "密码错误");
                }
                user.put("token", UUID.randomUUID().toString());
                saveUser(store, user);
                return Reply.ok(shown(user));
            }
        });

        server.route("/user/reset", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                String mobile = request.param("mobile", "");
                JSONObject user = store.findOne(USERS, "mobile", mobile);
                if (user == null) {
                    return refuse(1, "手机好还没注册");
                }
                if (!takeCode(store, mobile, 2, request.param("code", ""))) {
                    return refuse(1, "验证码错误");
                }
                user.put("password", request.param("password", ""));
                saveUser(store, user);
                return Reply.ok(null);
            }
        });

        server.route("/user/bind", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                String mobile = request.param("mobile", "");
                JSONObject user = store.findOne(USERS, "userId", request.param("userId", ""));
                if (user == null) {
                    return refuse(1, "用户不存在");
                }
                if (store.findOne(USERS, "mobile", mobile) != null) {
                    return refuse(1, "该手机号已注册");
                }
                if (!takeCode(store, mobile, 3, request.param("code", ""))) {
                    return refuse(1, "验证码错误");
                }
                user.put("mobile", mobile);
                user.put("password", request.param("password", ""));
                saveUser(store, user);
                return Reply.ok(shown(user));
            }
        });

        server.route("/user/edit", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject user = signedIn(store, request);
                if (user == null) {
                    return refuse(-6, "请重新登录");
                }
                for (String field : new String[]{"nickName", "picUrl", "email"}) {
                    if (request.param(field) != null) {
                        user.put(field, request.param(field));
                    }
                }
                for (String field : new String[]{"gender", "addrId"}) {
                    if (request.param(field) != null) {
                        user.put(field, request.intParam(field, 0));
                    }
                }
                saveUser(store, user);
                return Reply.ok(null);
            }
        });

        // Another user's page; isFollower tells whether the viewer (userId) follows them.
        server.route("/user/detail", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject user = store.findOne(USERS, "userId", request.param("operUserId", ""));
                if (user == null) {
                    return Reply.fail(1, "用户不存在");
                }
                JSONObject payload = new JSONObject(true);
                payload.put("userDetail", publicView(store, user, request.param("userId", "")));
                return Reply.ok(payload);
            }
        });

        // A user's travel notes and the notes they collected (status "1"), from the find tab's
        // stored notes; like /note/get, each row carries totalNum and totalPage.
        server.route("/user/noteList", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                return Reply.ok(notePage(request, store.find(FindRoutes.NOTES, "userId",
                        request.param("operUserId", ""))));
            }
        });

        server.route("/user/collectionList", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONArray notes = new JSONArray();
                for (Object o : store.find(FindRoutes.COLLECTIONS, "userId", request.param("operUserId", ""))) {
                    JSONObject c = (JSONObject) o;
                    JSONObject note = "1".equals(c.getString("status"))
                            ? store.findOne(FindRoutes.NOTES, "advertisementId", c.getString("linkId")) : null;
                    if (note != null) {
                        notes.add(note);
                    }
                }
                return Reply.ok(notePage(request, notes));
            }
        });

        // status 1: userId follows followerId; 0: stops following. Answers 1 when done.
        server.route("/user/follow", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject user = signedIn(store, request);
                if (user == null) {
                    return Reply.fail(ApiException.TOKEN_DISABLE, "请重新登录");
                }
                String userId = user.getString("userId");
                String followId = request.param("followerId", "");
                if (store.findOne(USERS, "userId", followId) == null || followId.equals(userId)) {
                    return Reply.ok(0);
                }
                synchronized (store) {
                    JSONArray rows = store.list(FOLLOWS);
                    JSONObject existing = null;
                    for (Object o : rows) {
                        JSONObject f = (JSONObject) o;
                        if (userId.equals(f.getString("userId")) && followId.equals(f.getString("followId"))) {
                            existing = f;
                        }
                    }
                    if (request.intParam("status", 1) == 1 && existing == null) {
                        JSONObject f = new JSONObject(true);
                        f.put("userId", userId);
                        f.put("followId", followId);
                        rows.add(f);
                    } else if (request.intParam("status", 1) == 0 && existing != null) {
                        rows.remove(existing);
                    }
                    store.saveList(FOLLOWS, rows);
                }
                return Reply.ok(1);
            }
        });

        // The users that userId follows, a page at a time.
        server.route("/user/followerList", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                String userId = request.param("userId", "");
                JSONArray followed = new JSONArray();
                for (Object o : store.find(FOLLOWS, "userId", userId)) {
                    JSONObject user = store.findOne(USERS, "userId", ((JSONObject) o).getString("followId"));
                    if (user != null) {
                        followed.add(publicView(store, user, userId));
                    }
                }
                JSONObject payload = page(request, followed);
                payload.put("followerList", payload.remove("messageList"));
                return Reply.ok(payload);
            }
        });

        // Unread count for the me tab's dot: the user's unread system messages plus the adverts
        // put out after lastTime (all adverts when no lastTime is sent).
        server.route("/message/unread", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                String lastTime = request.param("lastTime", "");
                int unread = 0;
                JSONObject user = signedIn(store, request);
                if (user != null) {
                    unread += unreadSystem(store, user.getString("userId"));
                }
                for (Object o : store.list(ADVERTS)) {
                    if (((JSONObject) o).getString("putoutTime").compareTo(lastTime) > 0) {
                        unread++;
                    }
                }
                JSONObject payload = new JSONObject(true);
                payload.put("status", unread > 0 ? 1 : 0);
                payload.put("unreadNum", unread);
                return Reply.ok(payload);
            }
        });

        server.route("/message/system/list", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject user = signedIn(store, request);
                if (user == null) {
                    return Reply.fail(ApiException.TOKEN_DISABLE, "请重新登录");
                }
                JSONArray mine = newestFirst(store.find(MESSAGES, "userId", user.getString("userId")));
                JSONObject payload = page(request, mine);
                payload.put("unreadNum", unreadSystem(store, user.getString("userId")));
                return Reply.ok(payload);
            }
        });

        server.route("/message/advert/list", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                return Reply.ok(page(request, newestFirst(store.list(ADVERTS))));
            }
        });

        // clickType 2: all the user's system messages read; 4: the one messageId read.
        server.route("/message/read", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject user = signedIn(store, request);
                if (user == null) {
                    return Reply.fail(ApiException.TOKEN_DISABLE, "请重新登录");
                }
                String userId = user.getString("userId");
                int clickType = request.intParam("clickType", 0);
                String messageId = request.param("messageId", "");
                synchronized (store) {
                    JSONArray rows = store.list(MESSAGES);
                    for (Object o : rows) {
                        JSONObject m = (JSONObject) o;
                        if (userId.equals(m.getString("userId")) && (clickType == 2
                                || clickType == 4 && messageId.equals(m.getString("messageId")))) {
                            m.put("flag", 1);
                        }
                    }
                    store.saveList(MESSAGES, rows);
                }
                JSONObject payload = new JSONObject(true);
                payload.put("status", 0);
                payload.put("unreadNum", unreadSystem(store, userId));
                return Reply.ok(payload);
            }
        });

        // AdviseResp reads rstCode: "1" stored, "0" refused (nothing written).
        server.route("/base/fsuit/feedback.do", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject payload = new JSONObject(true);
                String info = request.param("submitInfo", "");
                if (info.length() == 0) {
                    payload.put("rstCode", "0");
                    return Reply.ok(payload);
                }
                JSONObject row = new JSONObject(true);
                for (String field : new String[]{"userPkId", "productName", "platformName",
                        "productVersion", "productChannel", "submitType"}) {
                    row.put(field, request.param(field, ""));
                }
                row.put("submitInfo", info);
                row.put("time", System.currentTimeMillis());
                store.insert(FEEDBACK, row);
                payload.put("rstCode", "1");
                return Reply.ok(payload);
            }
        });

        server.route("/user/logout", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject user = store.findOne(USERS, "token", request.param("token", ""));
                if (user != null) {
                    user.put("token", "");
                    saveUser(store, user);
                }
                return Reply.ok(null);
            }
        });
    }

    /**
     * Leaves a system message for a user (flag 0: unread), e.g. a comment on one of the user's
     * notes: msgType 1/2 (travel note / note), msgSubType 1 or 2 (comment), linkId the commented
     * item.
     */
    public static JSONObject sendSystemMessage(DataStore store, String userId, int msgType,
            int msgSubType, long linkId, String content) {
        JSONObject m = new JSONObject(true);
        m.put("messageId", store.nextId("message"));
        m.put("userId", userId);
        m.put("msgType", msgType);
        m.put("msgSubType", msgSubType);
        m.put("linkId", linkId);
        m.put("content", content);
        m.put("putoutTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        m.put("flag", 0);
        return store.insert(MESSAGES, m);
    }

    private static int unreadSystem(DataStore store, String userId) {
        int unread = 0;
        for (Object o : store.find(MESSAGES, "userId", userId)) {
            if (((JSONObject) o).getIntValue("flag") == 0) {
                unread++;
            }
        }
        return unread;
    }

    private static JSONArray newestFirst(JSONArray rows) {
        rows.sort(new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return ((JSONObject) b).getString("putoutTime").compareTo(((JSONObject) a).getString("putoutTime"));
            }
        });
        return rows;
    }

    /** One page of notes without their days, each with totalNum and totalPage. */
    private static JSONArray notePage(ApiRequest request, JSONArray notes) {
        JSONObject paged = page(request, notes);
        JSONArray rows = new JSONArray();
        for (Object o : paged.getJSONArray("messageList")) {
            JSONObject row = ((JSONObject) o).clone();
            row.remove("days");
            row.put("totalNum", paged.get("totalNum"));
            row.put("totalPage", paged.get("totalPage"));
            rows.add(row);
        }
        return rows;
    }

    /** One page (pageNo from 1, pageSize) of rows: totalNum, totalPage and messageList. */
    static JSONObject page(ApiRequest request, JSONArray rows) {
        int size = Math.max(1, request.intParam("pageSize", 20));
        int no = Math.max(1, request.intParam("pageNo", 1));
        JSONArray list = new JSONArray();
        for (int i = (no - 1) * size; i < Math.min(rows.size(), no * size); i++) {
            list.add(rows.get(i));
        }
        JSONObject payload = new JSONObject(true);
        payload.put("totalNum", rows.size());
        payload.put("totalPage", (rows.size() + size - 1) / size);
        payload.put("messageList", list);
        return payload;
    }

    /** The user whose userId and token match the request, or null. */
    static JSONObject signedIn(DataStore store, ApiRequest request) {
        String token = request.param("token", "");
        JSONObject user = store.findOne(USERS, "userId", request.param("userId", ""));
        return user != null && token.length() > 0 && token.equals(user.getString("token")) ? user : null;
    }

    /** A user as others see them (no password, token or mobile), with isFollower for viewerId. */
    static JSONObject publicView(DataStore store, JSONObject user, String viewerId) {
        JSONObject view = shown(user);
        view.remove("token");
        view.remove("mobile");
        int follows = 0;
        for (Object o : store.find(FOLLOWS, "userId", viewerId)) {
            if (user.getString("userId").equals(((JSONObject) o).getString("followId"))) {
                follows = 1;
            }
        }
        view.put("isFollower", follows);
        return view;
    }

    /** The user as answered to the app: every field but the password. */
    static JSONObject shown(JSONObject user) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(user);
        copy.remove("password");
        return copy;
    }

    /** Replaces the stored row with the same userId. */
    static void saveUser(DataStore store, JSONObject user) {
        synchronized (store) {
            JSONArray rows = store.list(USERS);
            for (int i = 0; i < rows.size(); i++) {
                if (user.getString("userId").equals(rows.getJSONObject(i).getString("userId"))) {
                    rows.set(i, user);
                }
            }
            store.saveList(USERS, rows);
        }
    }

    /** The failure envelope with the errMsg list the user calls read. */
    static Reply refuse(int result, String message) {
        JSONObject msg = new JSONObject(true);
        msg.put("error", message);
        JSONArray errMsg = new JSONArray();
        errMsg.add(message);
        JSONObject envelope = new JSONObject(true);
        envelope.put("result", result);
        envelope.put("msg", msg);
        envelope.put("errMsg", errMsg);
        return Reply.json(envelope);
    }

    /** True when the code is the one sent to the mobile for this use; it is then used up. */
    private static boolean takeCode(DataStore store, String mobile, int smsType, String code) {
        synchronized (store) {
            JSONArray rows = store.list(SMS_CODES);
            for (int i = 0; i < rows.size(); i++) {
                JSONObject r = rows.getJSONObject(i);
                if (mobile.equals(r.getString("mobile")) && smsType == r.getIntValue("smsType")
                        && code.equals(r.getString("code"))) {
                    rows.remove(i);
                    store.saveList(SMS_CODES, rows);
                    return true;
                }
            }
            return false;
        }
    }

    private static void removeRows(DataStore store, String collection, String field, String value) {
        synchronized (store) {
            JSONArray rows = store.list(collection);
            rows.removeAll(store.find(collection, field, value));
            store.saveList(collection, rows);
        }
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** A PNG showing the code. */
    private static byte[] picture(String code) throws Exception {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(code, 18, 28);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
