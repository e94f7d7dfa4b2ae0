// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The me tab's own lists, both for the signed-in user (userId and token, else result -6,
 * which the app reads as an expired login), newest first, a page at a time (pageNo from 1,
 * pageSize).
 * <ul>
 * <li>/order/list: the user's insurance orders, as stored by {@link InsuranceRoutes} (the userId
 * /order/add was sent with), as {totalNum, totalPage, orders}; each order shows its plan, the
 * insured names, the period of its first application, its state and amount.</li>
 * <li>/collection/list: what operUserId collected with /collection/oper ({@link FindRoutes}
 * "find-collections", status "1"): travel notes (linkType "1") and adverts (other linkTypes)
 * as the find tab lists them, each row with totalNum and totalPage.</li>
 * </ul>
 */
public class MeListRoutes {

    static void register(final ReplacementServer server) {
        final DataStore store = server.store();

        server.route("/order/list", request -> {
            JSONObject user = UserRoutes.signedIn(store, request);
            if (user == null) {
                return Reply.fail(ApiException.TOKEN_DISABLE, "请重新登录");
            }
            JSONArray stored = store.find(InsuranceRoutes.ORDERS, "userId", user.getString("userId"));
            JSONArray orders = new JSONArray();
            for (int i = stored.size() - 1; i >= 0; i--) {
                orders.add(listed(stored.getJSONObject(i)));
            }
            JSONObject payload = UserRoutes.page(request, orders);
            payload.put("orders", payload.remove("messageList"));
            return Reply.ok(payload);
        });

        server.route("/collection/list", request -> {
            JSONObject user = UserRoutes.signedIn(store, request);
            if (user == null) {
                return Reply.fail(ApiException.TOKEN_DISABLE, "请重新登录");
            }
            JSONArray collected = store.find(FindRoutes.COLLECTIONS, "userId", request.param("operUserId", ""));
            JSONArray items = new JSONArray();
            for (int i = collected.size() - 1; i >= 0; i--) {
                JSONObject c = collected.getJSONObject(i);
                JSONObject item = store.findOne("1".equals(c.getString("linkType")) ? FindRoutes.NOTES
                        : FindRoutes.ADVERTS, "advertisementId", c.getString("linkId"));
                if ("1".equals(c.getString("status")) && item != null) {
                    items.add(FindRoutes.shown(store, item, user.getString("userId")));
                }
            }
            JSONObject paged = UserRoutes.page(request, items);
            JSONArray rows = paged.getJSONArray("messageList");
            for (Object o : rows) {
                ((JSONObject) o).put("totalNum", paged.get("totalNum"));
                ((JSONObject) o).put("totalPage", paged.get("totalPage"));
            }
            return Reply.ok(rows);
        });
    }

    /** An order as the order list shows it. */
    private static JSONObject listed(JSONObject order) {
        JSONArray applications = order.getJSONArray("applications");
        JSONObject first = applications.getJSONObject(0);
        StringBuilder names = new StringBuilder();
        for (Object o : applications) {
            names.append(names.length() == 0 ? "" : ",")
                    .append(((JSONObject) o).getJSONObject("insured").getString("name"));
        }
        JSONObject row = new JSONObject(true);
        row.put("orderId", order.getString("orderId"));
        row.put("status", order.getString("status"));
        row.put("payRealAmt", order.getString("payRealAmt"));
        row.put("planName", first.getString("planName"));
        row.put("name", names.toString());
        row.put("insureStartTime", first.getString("insureStartTime"));
        row.put("insureEndTime", first.getString("insureEndTime"));
        return row;
    }
}
