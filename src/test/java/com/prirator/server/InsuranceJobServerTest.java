/*
 * Drives the server's insurance endpoints in-process: each request goes through
 * ReplacementServer.dispatch, which is backed by a fresh temporary directory, and the reply body
 * is parsed as JSON. The trial helper turns a premium quote into "discount/market" text, or into
 * the error message when result is non-zero. The order test first sends an order without an
 * applicant name, then adds the same order with one, pays it and reads the stored order's status
 * straight from the server's store.
 */
package com.prirator.server;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.nio.file.Files;

/** The insurance shop on the server: the premium rules of a plan and the order checks. */
public class InsuranceJobServerTest {

    private final ReplacementServer server;

    public InsuranceJobServerTest() throws Exception {
        server = new ReplacementServer(Files.createTempDirectory("ins-rules").toFile());
    }

    private JSONObject get(String path, String query) {
        return JSON.parseObject(server.dispatch(new ApiRequest("GET", path, query, null, null)).bodyText());
    }

    /**
     * Each period value is a date followed by an hour, where "+" encodes a space, so the range
     * runs from hour 00 of the start day to hour 24 of the end day. For example, 2026-03-01 to
     * 2026-03-10 is ten whole days, and ten days at 10.00 a day gives "100.00/150.00".
     */
    private String trial(String birthday, String start, String end) {
        JSONObject reply = get("/insureprod/plan/trial", "planId=1002&birthday=" + birthday
                + "&period=" + start + "+00&period=" + end + "+24");
        return reply.getIntValue("result") != 0 ? reply.getJSONObject("msg").getString("error")
                : reply.getJSONArray("response").getJSONObject(0).getString("discountPrice")
                + "/" + reply.getJSONArray("response").getJSONObject(0).getString("marketPrice");
    }

    @Test
    public void premiumFollowsAgeBandAndDays() {
        // plan 1002: 6.00 a day up to 17, 10.00 from 18 to 70; market price 1.5 times
        assertEquals("100.00/150.00", trial("2000-01-01", "2026-03-01", "2026-03-10"));
        // Born in 2010, the insured is 15, so the rate is 6.00 a day. A start equal to the end
        // still counts as one day, which gives 6.00 and a market price of 9.00.
        assertEquals("6.00/9.00", trial("2010-05-01", "2026-03-01", "2026-03-01"));
        // the age counts at the start date: 17 the day before the 18th birthday
        assertEquals("12.00/18.00", trial("2008-03-02", "2026-03-01", "2026-03-02"));
        // This birthday makes the insured exactly 18 on the start date, so both days use 10.00:
        // 20.00, and 30.00 at market price.
        assertEquals("20.00/30.00", trial("2008-03-01", "2026-03-01", "2026-03-02"));
        assertEquals("age 71 not insurable", trial("1955-01-01", "2026-03-01", "2026-03-02"));
        assertEquals("period ends before it starts", trial("2000-01-01", "2026-03-05", "2026-03-01"));
    }

    @Test
    public void orderNeedsApplicantNameAndStaysUnpaid() {
        // %5B and %5D are the encoded brackets, so the parameters read as insureds[0].name and so
        // on.
        String order = "planId=1001&period=2026-03-01+00&period=2026-03-07+24"
                + "&insureds%5B0%5D.name=Li&insureds%5B0%5D.birthday=1990-01-01&insureds%5B0%5D.buyCopies=2";
        JSONObject refused = get("/order/add", order);
        assertEquals(3, refused.getIntValue("result"));
        assertEquals("请填写投保人姓名",
                refused.getJSONArray("response").getJSONObject(0).getString("errorMassage"));

        JSONObject added = get("/order/add", order + "&applicant.name=Zhang");
        JSONObject stored = added.getJSONArray("response").getJSONObject(0).getJSONObject("order");
        assertEquals("70.00", stored.getString("payRealAmt"));
        JSONObject pay = get("/payment/pay", "orderId=" + stored.getString("orderId"));
        assertEquals("70.00", pay.getJSONArray("response").getJSONObject(0).getString("payAmt"));
        // The status is read from the insurance-orders collection after the pay call, not from any
        // reply.
        assertEquals("1", server.store().findOne("insurance-orders", "orderId",
                stored.getString("orderId")).getString("status"));
    }
}
