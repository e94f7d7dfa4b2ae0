/*
 * Drives the insurance shop against an in-process ReplacementServer. The server starts on a free
 * port for each test, and its base URL is set in the "suitcase.server" property, which the app
 * reads. Tests move between screens by taking the intent each activity started and building the
 * next activity from it (startNext), and they tap rows and list dialogs as a user would. Because
 * answers arrive on worker threads, idleUntil polls the main looper until they do. Other tests
 * call the server's dispatch directly to fetch a plan or order, then check IFApplicant and
 * IFScheme rules without any UI. The server's store lists show what the app actually sent.
 */
package com.prirator.xyzInsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.server.ApiRequest;
import com.prirator.server.ReplacementServer;
import com.prirator.suitcase.R;
import com.prirator.suitcase.business.mainpage.activity.InsuranceActivity;
import com.prirator.suitcase.business.mainpage.callback.InsJavascriptObjc;
import com.prirator.xyzInsurance.activitys.ApplicantActivity;
import com.prirator.xyzInsurance.activitys.OrderDetailActivity;
import com.prirator.xyzInsurance.activitys.OrderInsureActivity;
import com.prirator.xyzInsurance.activitys.PayAliWapActivity;
import com.prirator.xyzInsurance.activitys.ProductDetailActivity;
import com.prirator.xyzInsurance.activitys.SubmitOrderActivity;
import com.prirator.xyzInsurance.manager.encodeParam.XYZEncodeParamsImpl;
import com.prirator.xyzInsurance.model.bean.IFApplicant;
import com.prirator.xyzInsurance.model.bean.IFScheme;
import com.prirator.xyzInsurance.model.enums.CardType;
import com.prirator.xyzInsurance.model.request.PlanGetReq;
import com.prirator.xyzInsurance.model.response.OrderGetResp;
import com.prirator.xyzInsurance.model.response.PlanGetResp;
import com.prirator.xyzInsurance.utils.DateUtil;
import com.xyz.sdk.http.XYZHttp;
import com.xyz.sdk.json.XYZJson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

/** The insurance shop from the insurance page to the order detail. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceJobTest {

    /**
     * A new server for each test, so no orders carry over from one test to the next.
     */
    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a new temporary directory for the server's data.
        server = new ReplacementServer(Files.createTempDirectory("ins-server").toFile());
        // Port 0 lets the system choose a free port; baseUrl then reports the port actually
        // chosen.
        server.start(0);
        System.setProperty("suitcase.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        // Cleared before stopping so that later tests never see a URL for a server that is gone.
        System.clearProperty("suitcase.server");
        server.stop();
    }

    /**
     * Up to 400 rounds with 25 ms sleeps, so roughly ten seconds plus idling time, then fails.
     * Each round runs whatever the worker threads posted to the main looper before it checks the
     * condition.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting");
    }

    private static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from, next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup takes the new activity through create, start and resume so its views are ready to
        // use.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Picks an entry of the list dialog a row opened, as the user taps it. */
    private static void pick(int which) {
        // Must follow straight after the row click that opened the dialog, since only the latest
        // alert dialog is read.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        shadowOf(list).performItemClick(which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the travel column's product from the insurance page and waits for its trial price. */
    private static ProductDetailActivity openTravelProduct() throws Exception {
        InsuranceActivity home = Robolectric.buildActivity(InsuranceActivity.class).setup().get();
        WebView web = (WebView) home.findViewById(R.id.find_ins_webView);
        // The object the page's script calls under the name "myObj"; the test calls it directly in
        // place of a tap inside the page.
        InsJavascriptObjc page = (InsJavascriptObjc) shadowOf(web).getJavascriptInterface("myObj");
        // The category list reaches the page as a javascript: URL, so waiting for that load means
        // the server has answered.
        idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:showColumes([{"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("'typeName':'旅行保险'"));
        // the page's category button calls myObj.chooseInsColume(typeId)
        page.chooseInsColume("1");

        ProductDetailActivity detail = startNext(home, ProductDetailActivity.class);
        TextView price = (TextView) detail.findViewById(R.id.tv_product_detail_tab_info_trial_price);
        // The trial price is filled in only after the product's answer arrives.
        idleUntil(() -> price.getText().length() > 0);
        return detail;
    }

    /** Fills the applicant form as the user does: name, phone, e-mail, ID card and area. */
    private static void fillApplicant(ApplicantActivity applicantPage) {
        // Rows are found by child index: 0 name, 1 phone, 2 e-mail, 3 card type, 4 card number, 7
        // area. These indices follow the layout's order and must change with it.
        ViewGroup form = (ViewGroup) applicantPage.findViewById(R.id.view_applicant_layout);
        type(form.getChildAt(0), "张三");
        type(form.getChildAt(1), "13800138000");
        type(form.getChildAt(2), "zhang@example.com");
        form.getChildAt(3).findViewById(R.id.ll_contair).performClick();
        // Takes the first entry of the card-type list that row 3 opened.
        pick(0);
        type(form.getChildAt(4), "110105198503121234");
        form.getChildAt(7).findViewById(R.id.ll_contair).performClick();
        ListView areas = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.area_select_list);
        shadowOf(areas).performItemClick(0);
        shadowOf(areas).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browseTryPremiumOrderAndPay() throws Exception {
        ProductDetailActivity detail = openTravelProduct();
        TextView price = (TextView) detail.findViewById(R.id.tv_product_detail_tab_info_trial_price);
        // A price ending in "起" is the from-price shown before the age row is chosen.
        assertEquals("¥5.00起", price.getText().toString());
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.ll_product_detail_tab_info_plan);
        // age row: adult, then scheme row: the longer period, then age row: a child
        rows.getChildAt(0).findViewById(R.id.ll_product_detail_tab_info_plan_age).performClick();
        pick(1);
        // The first age choice replaces the from-price with a full price, so the test waits for
        // "起" to disappear.
        idleUntil(() -> !price.getText().toString().contains("起"));
        String adultDefault = price.getText().toString();
        rows.getChildAt(1).findViewById(R.id.ll_product_detail_tab_info_plan_age).performClick();
        pick(1);
        // Prices arrive asynchronously, so the test waits for the text to change rather than for a
        // fixed value.
        idleUntil(() -> !price.getText().toString().equals(adultDefault));
        String adultLong = price.getText().toString();
        rows.getChildAt(0).findViewById(R.id.ll_product_detail_tab_info_plan_age).performClick();
        pick(0);
        idleUntil(() -> !price.getText().toString().equals(adultLong));
        // 7 days at 5.00, 30 days at 5.00, 30 days at 3.00 (seed rates of plan 1001)
        assertEquals("¥35.00 ", adultDefault);
        assertEquals("¥150.00 ", adultLong);
        assertEquals("¥90.00 ", price.getText().toString());
        rows.getChildAt(0).findViewById(R.id.ll_product_detail_tab_info_plan_age).performClick();
        pick(1);
        idleUntil(() -> price.getText().toString().equals(adultLong));

        detail.findViewById(R.id.pd_watch_Buy).performClick();
        OrderInsureActivity insure = startNext(detail, OrderInsureActivity.class);
        TextView name = (TextView) insure.findViewById(R.id.tv_product_detail_info_productName);
        idleUntil(() -> name.getText().length() > 0);
        assertEquals("境内旅行意外保险", name.getText().toString());

        insure.findViewById(R.id.btn_turn_to_applicanted).performClick();
        ApplicantActivity applicantPage = startNext(insure, ApplicantActivity.class);
        applicantPage.findViewById(R.id.bt_orderinsure_applicant).performClick();
        // An empty form is refused with a toast, and the page stays open.
        assertEquals("请填写投保人姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(applicantPage.isFinishing());
        fillApplicant(applicantPage);
        applicantPage.findViewById(R.id.bt_orderinsure_applicant).performClick();
        // The latest toast is the failure message, so a refused form shows its reason.
        assertTrue(ShadowToast.getTextOfLatestToast(), applicantPage.isFinishing());
        // The applicant's name appears on the insure page once the applicant page finishes.
        assertEquals("张三", ((TextView) insure.findViewById(R.id.tv_applicant_info)).getText().toString());

        insure.findViewById(R.id.btn_order_submit).performClick();
        // peek and not get, so startNext can still take this intent.
        idleUntil(() -> shadowOf(insure).peekNextStartedActivity() != null);
        SubmitOrderActivity submit = startNext(insure, SubmitOrderActivity.class);
        // The order the server stored must carry the same 150.00 total that the page priced.
        assertEquals("150.00", server.store().list("insurance-orders").getJSONObject(0).getString("payRealAmt"));
        TextView real = (TextView) submit.findViewById(R.id.tv_submit_order_real_price);
        idleUntil(() -> real.getText().length() > 0);
        assertEquals("实付款：¥150.00", real.getText().toString());

        submit.findViewById(R.id.bt_pay_submit).performClick();
        // no Alipay merchant set up: the client payment is refused and the order stays unpaid
        idleUntil(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                .startsWith("缺少partner"));
        // The refused payment leaves the stored order at status "1".
        assertEquals("1", server.store().list("insurance-orders").getJSONObject(0).getString("status"));

        // the order detail, with the order as the server keeps it
        String body = server.dispatch(new ApiRequest("GET", "/order/get", "orderId=1", null, null)).bodyText();
        // The order detail page takes the parsed order as its "order" extra.
        Intent show = new Intent(submit, OrderDetailActivity.class)
                .putExtra("order", XYZJson.parseJson(body, OrderGetResp.class).getOrder());
        OrderDetailActivity orderDetail = Robolectric.buildActivity(OrderDetailActivity.class, show).setup().get();
        assertEquals("境内旅行意外保险", ((TextView) orderDetail.findViewById(R.id.tv_orderdetail_title)).getText().toString());
        // The detail container must have at least three child views.
        assertTrue(((ViewGroup) orderDetail.findViewById(R.id.ll_orderdetail_contair)).getChildCount() >= 3);
    }

    @Test
    public void applicantAndStartDateChecks() throws Exception {
        IFApplicant applicant = new IFApplicant();
        applicant.setName("张三");
        applicant.setCardType(CardType.ID);
        applicant.setCardNo("110105198503121234");
        // The birthday comes from the ID's digits 7 to 14: 19850312 gives 1985-03-12.
        assertEquals("1985-03-12", applicant.getBirthday());
        // Only the last character changes, and that character is the ID number's check digit, so
        // validation rejects it.
        applicant.setCardNo("110105198503121235");
        assertEquals("请填写正确的身份证号码", failure(applicant::validate));
        applicant.setCardType(CardType.PASSPORT);
        applicant.setCardNo("E1234567");
        // 1 January of the current year, so the applicant is under 18.
        applicant.setBirthday(DateUtil.dateToDateString(new Date(), "yyyy-MM-dd").substring(0, 4) + "-01-01");
        assertEquals("投保人未满18岁", failure(applicant::validate));

        // plan 1001 starts one day after buying at the earliest, for 1-7 days by default
        String body = server.dispatch(new ApiRequest("GET", "/insureprod/plan/get", "planId=1001", null, null)).bodyText();
        IFScheme scheme = new IFScheme(XYZJson.parseJson(body, PlanGetResp.class).getPlan());
        Calendar day = Calendar.getInstance();
        // Starting today is refused, and the message begins with the date rule.
        assertTrue(failure(() -> scheme.setBeginDate(day.getTime(), true)).startsWith("起保时间必须在"));
        day.add(Calendar.DATE, 2);
        scheme.setBeginDate(day.getTime(), true);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The start shows as "yyyy-MM-dd 00" and the end as start plus 6 days with " 24": for a
        // start on day D the end is D+6, which is 7 days counted inclusively.
        assertEquals(format.format(day.getTime()) + " 00", scheme.getBeginDateStringValue());
        day.add(Calendar.DATE, 6);
        assertEquals(format.format(day.getTime()) + " 24", scheme.getEndDateStringValue());
    }

    /**
     * Unlike Runnable, this lets the lambdas throw checked exceptions.
     */
    private interface Check {
        void run() throws Exception;
    }

    /**
     * Returns the thrown message, which may be null; if nothing is thrown the check was accepted
     * and the test fails.
     */
    private static String failure(Check check) {
        try {
            check.run();
        } catch (Exception e) {
            return e.getMessage();
        }
        throw new AssertionError("accepted");
    }

    /** Types into a form row's text field and leaves it, as the user does. */
    private static void type(View row, String text) {
        EditText field = (EditText) row.findViewById(R.id.et_applicant_content);
        // Focus is given and then taken away around setText, so code that reads the field when it
        // loses focus sees the new text.
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
    }

    @Test
    public void schemeChangeKeepsChosenStartDate() throws Exception {
        String body = server.dispatch(new ApiRequest("GET", "/insureprod/plan/get", "planId=1001", null, null)).bodyText();
        IFScheme scheme = new IFScheme(XYZJson.parseJson(body, PlanGetResp.class).getPlan());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        // the start date row, then the scheme row: the 8-30 days period
        scheme.setBeginDate(day.getTime(), true);
        // The second scheme is the 8–30 day period; it is set after the start date to show that
        // changing the scheme keeps that date.
        scheme.setProtectionPeriod(scheme.getSchemes().get(1));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(format.format(day.getTime()) + " 00", scheme.getBeginDateStringValue());
        // Start D+3 plus 29 days gives D+32, which is 30 days counted inclusively.
        day.add(Calendar.DATE, 29);
        assertEquals(format.format(day.getTime()) + " 24", scheme.getEndDateStringValue());
    }

    /** Two plans asked for at once: each answer reaches the lookup that asked for it. */
    @Test
    public void plansAskedForAtOnceEachGetTheirOwnAnswer() throws Exception {
        // Each callback writes its own slot through the captured n, so a reply delivered to the
        // wrong request shows up as swapped names.
        String[] names = new String[2];
        for (int i = 0; i < 2; i++) {
            final int n = i;
            PlanGetReq req = new PlanGetReq();
            // Each request gets its own encoder before it is sent.
            req.setOnPrivateEncodeParamsInterface(new XYZEncodeParamsImpl());
            req.setPlanId(String.valueOf(1001 + i));
            XYZHttp.get(req).transformation(PlanGetResp.class).sucess(resp -> names[n] = resp.getPlan().getName());
        }
        idleUntil(() -> names[0] != null && names[1] != null);
        assertEquals("境内旅行意外保险", names[0]);
        assertEquals("境外旅行综合保险", names[1]);
    }

    /** Back on the Alipay page leaves it also when the order's status cannot be read. */
    @Test
    public void backLeavesThePayPageWhenTheOrderQueryFails() throws Exception {
        // This test creates no order 9, so the status lookup the back press makes cannot be
        // answered.
        Intent pay = new Intent().putExtra("orderId", "9").putExtra("payAmt", "150.00").putExtra("payType", "15");
        PayAliWapActivity page = Robolectric.buildActivity(PayAliWapActivity.class, pay).setup().get();
        page.onBackPressed();
        // The page may close only after the failed lookup returns, so the test polls instead of
        // checking once.
        idleUntil(page::isFinishing);
    }

    @Test
    public void leavingTheInsurePageCancelsItsOrder() throws Exception {
        ProductDetailActivity detail = openTravelProduct();
        TextView price = (TextView) detail.findViewById(R.id.tv_product_detail_tab_info_trial_price);
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.ll_product_detail_tab_info_plan);
        rows.getChildAt(0).findViewById(R.id.ll_product_detail_tab_info_plan_age).performClick();
        pick(1);
        idleUntil(() -> !price.getText().toString().contains("起"));

        detail.findViewById(R.id.pd_watch_Buy).performClick();
        OrderInsureActivity insure = startNext(detail, OrderInsureActivity.class);
        TextView name = (TextView) insure.findViewById(R.id.tv_product_detail_info_productName);
        idleUntil(() -> name.getText().length() > 0);
        insure.findViewById(R.id.btn_turn_to_applicanted).performClick();
        ApplicantActivity applicantPage = startNext(insure, ApplicantActivity.class);
        fillApplicant(applicantPage);
        // a name with "&" in it reaches the order whole
        type(((ViewGroup) applicantPage.findViewById(R.id.view_applicant_layout)).getChildAt(0), "Ann & Bob");
        applicantPage.findViewById(R.id.bt_orderinsure_applicant).performClick();
        insure.findViewById(R.id.btn_order_submit).performClick();
        idleUntil(() -> shadowOf(insure).peekNextStartedActivity() != null);
        assertEquals("1", server.store().list("insurance-orders").getJSONObject(0).getString("status"));
        assertEquals("Ann & Bob", server.store().list("insurance-orders").getJSONObject(0)
                .getJSONObject("applicant").getString("name"));

        // the insure page closed and the order given up
        insure.finish();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确认放弃填写订单吗？", String.valueOf(shadowOf(exit).getMessage()));
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(insure.isFinishing());
        // Cancelling reaches the server asynchronously, so the test waits for the status to leave
        // "1" before checking its new value.
        idleUntil(() -> !"1".equals(server.store().list("insurance-orders").getJSONObject(0).getString("status")));
        // the given-up order is cancelled on the server (shown as 撤销 in the user's orders)
        assertEquals("4", server.store().list("insurance-orders").getJSONObject(0).getString("status"));
    }
}
