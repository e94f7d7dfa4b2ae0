// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.List;

/**
 * The insurance shop: products by category, a plan's detail, the premium trial, orders and
 * their payment. Plans come from the seed collection "insurance-plans" (each row: typeId,
 * typeName, the premium rules "rates" and "marketRate", and the "plan" the app reads); orders
 * are stored in "insurance-orders". Replies carry the xyz SDK's "response" list.
 * <p>
 * Premium: the per-day rate of the age band the insured's age (at the period's start) falls in,
 * times the days of the period (both ends counted), times the copies; the market price is that
 * times marketRate. Payment is not taken here: the pay route hands out the order's amount and the
 * order stays unpaid until a payment service reports otherwise.
 */
public class InsuranceRoutes {

    static final String PLANS = "insurance-plans";
    static final String ORDERS = "insurance-orders";
    static final String ADVERTS = "insurance-adverts";

    /** Order states as the app reads them (OrderStatus): 1 confirmed and waiting for payment. */
    static final String STATUS_UNPAID = "1";

    static void register(final ReplacementServer server) {
        final DataStore store = server.store();

        server.route("/insureprod/getallprods", request -> {
            JSONArray columns = new JSONArray();
            for (Object o : store.list(PLANS)) {
                JSONObject row = (JSONObject) o;
                JSONObject column = null;
                for (Object c : columns) {
                    if (((JSONObject) c).getIntValue("typeId") == row.getIntValue("typeId")) {
                        column = (JSONObject) c;
                    }
                }
                if (column == null) {
                    column = new JSONObject(true);
                    column.put("typeId", row.getIntValue("typeId"));
                    column.put("typeName", row.getString("typeName"));
                    column.put("prodList", new JSONArray());
                    columns.add(column);
                }
                JSONObject plan = row.getJSONObject("plan");
                JSONObject item = new JSONObject(true);
                item.put("prodId", plan.getIntValue("planId"));
                item.put("prodName", plan.getString("name"));
                item.put("prodShortName", plan.getString("shortName"));
                column.getJSONArray("prodList").add(item);
            }
            return Reply.ok(columns);
        });

        server.route("/adposition/get", request -> {
            JSONObject payload = new JSONObject(true);
            payload.put("adpositions", store.list(ADVERTS));
            return Reply.ok(payload);
        });

        server.route("/insureprod/plan/get", request -> {
            JSONObject row = planRow(store, request.param("planId"));
            JSONObject entry = new JSONObject(true);
            entry.put("plan", row.getJSONObject("plan"));
            return Reply.ok(list(entry));
        });

        server.route("/insureprod/plan/trial", request -> {
            JSONObject row = planRow(store, request.param("planId"));
            List<String> period = request.params("period");
            if (period.size() < 2) {
                throw new ApiException(2, "period missing");
            }
            BigDecimal price = premium(row, request.param("birthday"), period.get(0), period.get(1), 1);
            JSONObject entry = new JSONObject(true);
            entry.put("planId", row.getJSONObject("plan").getString("planId"));
            entry.put("discountPrice", money(price));
            entry.put("marketPrice", money(price.multiply(new BigDecimal(row.getString("marketRate")))));
            return Reply.ok(list(entry));
        });

        server.route("/order/add", request -> {
            JSONObject row = planRow(store, request.param("planId"));
            String error = orderError(request);
            if (error != null) {
                JSONObject entry = new JSONObject(true);
                entry.put("errorMassage", error);
                JSONObject msg = new JSONObject(true);
                msg.put("error", error);
                JSONObject envelope = new JSONObject(true);
                envelope.put("result", 3);
                envelope.put("msg", msg);
                envelope.put("response", list(entry));
                return Reply.json(envelope);
            }
            JSONObject order = new JSONObject(true);
            order.put("orderId", String.valueOf(store.nextId("insurance-order")));
            order.put("userId", request.param("userId"));
            fillOrder(order, row, request);
            store.insert(ORDERS, order);
            return Reply.ok(list(orderEntry(order)));
        });

        server.route("/order/update", request -> {
            JSONArray orders = store.list(ORDERS);
            for (Object o : orders) {
                JSONObject order = (JSONObject) o;
                if (order.getString("orderId").equals(request.param("orderId"))) {
                    String error = orderError(request);
                    if (error != null) {
                        throw new ApiException(3, error);
                    }
                    fillOrder(order, planRow(store, request.param("planId")), request);
                    store.saveList(ORDERS, orders);
                    return Reply.ok(list(orderEntry(order)));
                }
            }
            return Reply.ok(new JSONArray());
        });

        server.route("/order/get", request -> Reply.ok(list(orderEntry(order(store, request)))));

        server.route("/order/confirm", request -> Reply.ok(list(orderEntry(order(store, request)))));

        server.route("/order/cancel", request -> {
            JSONArray orders = store.list(ORDERS);
            for (Object o : orders) {
                JSONObject order = (JSONObject) o;
                if (order.getString("orderId").equals(request.param("orderId"))) {
                    order.put("status", "4");
                    store.saveList(ORDERS, orders);
                    return Reply.ok(list(orderEntry(order)));
                }
            }
            throw new ApiException(4, "order not found");
        });

        Route pay = request -> {
            JSONObject order = order(store, request);
            if (!STATUS_UNPAID.equals(order.getString("status"))) {
                throw new ApiException(5, "order is not waiting for payment");
            }
            JSONObject entry = new JSONObject(true);
            entry.put("payNo", "P" + order.getString("orderId") + "-" + store.nextId("insurance-pay"));
            entry.put("payAmt", order.getString("payRealAmt"));
            entry.put("subject", order.getJSONArray("applications").getJSONObject(0).getString("planName"));
            entry.put("body", order.getString("orderId"));
            entry.put("notifyUrl", "/payment/notify");
            return Reply.ok(list(entry));
        };
        server.route("/payment/pay", pay);
        server.route("/payment/tbpay", pay);
    }

    private static JSONArray list(Object entry) {
        JSONArray a = new JSONArray();
        a.add(entry);
        return a;
    }

    private static JSONObject orderEntry(JSONObject order) {
        JSONObject entry = new JSONObject(true);
        entry.put("order", order);
        return entry;
    }

    private static JSONObject planRow(DataStore store, String planId) throws ApiException {
        for (Object o : store.list(PLANS)) {
            JSONObject row = (JSONObject) o;
            if (row.getJSONObject("plan").getString("planId").equals(planId)) {
                return row;
            }
        }
        throw new ApiException(1, "plan not found: " + planId);
    }

    private static JSONObject order(DataStore store, ApiRequest request) throws ApiException {
        JSONObject order = store.findOne(ORDERS, "orderId", request.param("orderId"));
        if (order == null) {
            throw new ApiException(4, "order not found");
        }
        return order;
    }

    /** The first thing an order lacks, or null. */
    private static String orderError(ApiRequest request) {
        if (request.param("applicant.name", "").trim().length() == 0) {
            return "请填写投保人姓名";
        }
        if (request.param("insureds[0].name", "").trim().length() == 0) {
            return "请填写被保人姓名";
        }
        if (request.params("period").size() < 2) {
            return "请选择保障期限";
        }
        return null;
    }

    private static void fillOrder(JSONObject order, JSONObject row, ApiRequest request)
            throws ApiException {
        JSONObject plan = row.getJSONObject("plan");
        List<String> period = request.params("period");
        JSONObject applicant = new JSONObject(true);
        for (String key : new String[] {"name", "cardType", "cardNo", "birthday", "gender",
                "province", "city", "mobile", "email"}) {
            applicant.put(key, request.param("applicant." + key));
        }
        BigDecimal total = BigDecimal.ZERO;
        JSONArray applications = new JSONArray();
        for (int i = 0; request.param("insureds[" + i + "].name") != null; i++) {
            String prefix = "insureds[" + i + "].";
            JSONObject insured = new JSONObject(true);
            for (String key : new String[] {"name", "cardType", "cardNo", "birthday", "gender",
                    "mobile", "relationshipToPolicyholder"}) {
                insured.put(key, request.param(prefix + key));
            }
            int copies = request.intParam(prefix + "buyCopies", 1);
            BigDecimal amount = premium(row, request.param(prefix + "birthday"), period.get(0),
                    period.get(1), copies);
            total = total.add(amount);
            JSONObject application = new JSONObject(true);
            application.put("applicationId", order.getString("orderId") + "-" + (i + 1));
            application.put("planId", plan.getString("planId"));
            application.put("planName", plan.getString("name"));
            application.put("insComId", plan.getString("insComId"));
            application.put("insComName", plan.getString("insComName"));
            application.put("buyCopies", String.valueOf(copies));
            application.put("insureStartTime", period.get(0));
            application.put("insureEndTime", period.get(1));
            application.put("applicationAmt", money(amount));
            application.put("applicantName", applicant.getString("name"));
            application.put("status", STATUS_UNPAID);
            application.put("insured", insured);
            applications.add(application);
        }
        order.put("type", plan.getString("type"));
        order.put("loginId", request.param("loginId"));
        order.put("status", STATUS_UNPAID);
        order.put("goodsPrice", money(total));
        order.put("payRealAmt", money(total));
        order.put("applicant", applicant);
        order.put("applications", applications);
        JSONObject planInfo = new JSONObject(true);
        planInfo.put("appPlanId", order.getString("orderId") + "-1");
        planInfo.put("orderId", order.getString("orderId"));
        planInfo.put("insComId", plan.getString("insComId"));
        planInfo.put("insComName", plan.getString("insComName"));
        planInfo.put("prodId", plan.getString("planId"));
        planInfo.put("prodName", plan.getString("name"));
        planInfo.put("totalNum", String.valueOf(applications.size()));
        planInfo.put("appPremium", money(total));
        planInfo.put("startTime", period.get(0));
        planInfo.put("endTime", period.get(1));
        planInfo.put("status", STATUS_UNPAID);
        planInfo.put("applications", applications);
        planInfo.put("applicant", applicant);
        order.put("appPlanInfos", list(planInfo));
    }

    /**
     * The premium of one insured: per-day rate of the age band times the days of the period
     * (dates "yyyy-MM-dd ..." as the app sends them, both ends counted) times the copies.
     */
    static BigDecimal premium(JSONObject row, String birthday, String start, String end,
            int copies) throws ApiException {
        LocalDate from = date(start);
        LocalDate to = date(end);
        long days = ChronoUnit.DAYS.between(from, to) + 1;
        if (days < 1) {
            throw new ApiException(2, "period ends before it starts");
        }
        int age = birthday == null || birthday.length() < 10 ? -1
                : Period.between(date(birthday), from).getYears();
        for (Object o : row.getJSONArray("rates")) {
            JSONObject rate = (JSONObject) o;
            if (age >= rate.getIntValue("minAge") && age <= rate.getIntValue("maxAge")) {
                return new BigDecimal(rate.getString("perDay")).multiply(BigDecimal.valueOf(days))
                        .multiply(BigDecimal.valueOf(copies));
            }
        }
        throw new ApiException(2, "age " + age + " not insurable");
    }

    private static LocalDate date(String text) throws ApiException {
        try {
            return LocalDate.parse(text.trim().substring(0, 10));
        } catch (RuntimeException e) {
            throw new ApiException(2, "bad date: " + text);
        }
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
