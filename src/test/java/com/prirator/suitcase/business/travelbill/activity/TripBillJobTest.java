/*
 * Robolectric tests that drive the me tab's bill list and the add and detail screens it opens. The
 * helpers run each screen step: tapCell reads the intent a grid cell started for a result, type
 * fills the add form and answers its calendar request, and save checks that the add screen
 * finished and passes its result back to the list, so the list reloads. The tests check four
 * things: bill totals taken from spending inside each bill's dates, a route split across detail
 * screens, the current trip's cities added after the route, and the order in which a bill's fields
 * are validated.
 */
package com.prirator.suitcase.business.travelbill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.travelbill.manager.Manager;
import com.prirator.suitcase.business.usercenter.UserBillListActivity;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.constant.CacheKeyConstant;

import com.prirator.suitcase.database.DBDataImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Trip bills, added on their screen from the me tab's bill list. */
@RunWith(RobolectricTestRunner.class)
public class TripBillJobTest {

    /**
     * Sets only the fields the bill totals read. In these tests type "0" ends up as food and "1"
     * as transport in the detail ring, and mark is the currency sign used in the exchange.
     */
    static AccountItem spent(String date, String type, String money, String mark) {
        AccountItem item = new AccountItem();
        item.accountType = type;
        item.date = date;
        item.money = money;
        item.moneyMark = mark;
        return item;
    }

    /** Taps the grid cell at position and opens the screen it starts. */
    static Activity tapCell(Activity list, int position, Class<? extends Activity> screen) {
        GridView grid = list.findViewById(R.id.travel_bill_gridview);
        grid.getChildAt(position).performClick();
        // This takes the pending started-for-result intent off the queue. If the tap started
        // nothing for a result, it is null and the test stops with a NullPointerException.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Every bill made here starts on 2026/03/01. Only the name, head count and end date vary.
     */
    static void type(Activity add, String name, String people, String end) {
        ((TextView) add.findViewById(R.id.travel_bill_page_input_edittext)).setText(name);
        ((TextView) add.findViewById(R.id.travel_bill_add_page_people_num_txt)).setText(people);
        ((TextView) add.findViewById(R.id.travel_bill_add_page_start_date_txt)).setText("2026/03/01");
        // The end date is never typed. Tapping its zone starts the calendar screen for a result,
        // and that screen's answer is faked with a RESULT_OK carrying the date under
        // "calendar_to_account".
        add.findViewById(R.id.travel_bill_add_page_end_date_zone).performClick();
        Intent calendar = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("calendar_to_account", end));
    }

    static void save(Activity list, Activity add) {
        ((TravelBillAddActivity) add).suitcase_title_right_action.performClick();
        // The shadow holds the result code and intent that the add screen set before finishing.
        ShadowActivity s = shadowOf(add);
        // A bill that fails validation leaves the add screen open. Asserting here makes a refused
        // save fail in this helper and not later.
        assertTrue(add.isFinishing());
        // The add screen's own intent is the request the list started, so the list receives the
        // result as if the screen had returned normally.
        shadowOf(list).receiveResult(add.getIntent(), s.getResultCode(), s.getResultIntent());
    }

    @Before
    public void setUp() {
        // the app's database outlives a test in the same sandbox
        for (String table : new String[] {"TB_AccountItem", "TB_TravelBill", "suitcase_image"}) {
            DBDataImpl.getInstance().execSQL("delete from " + table);
        }
    }

    @Test
    public void billsAddedListedWithTheirSpending() {
        // Two March spendings, 100 in ¥ on 03/02 and 10.75 in $ on 03/05, plus 50 in ¥ on 04/20. A
        // bill counts each one only if its date falls inside the bill's dates.
        DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).insert("TB_AccountItem", spent("2026/03/02", "0", "100.00", "¥"));
        DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).insert("TB_AccountItem", spent("2026/03/05", "1", "10.75", "$"));
        DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).insert("TB_AccountItem", spent("2026/04/20", "0", "50.00", "¥"));

        // the main page, whose me tab opens the list, sets the app context
        MyApp.setAppContext(RuntimeEnvironment.getApplication());
        Activity list = Robolectric.buildActivity(UserBillListActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.travel_bill_gridview);
        // With no bills yet, the grid holds only the placeholder cell at 0, and tapping it opens
        // the add screen.
        assertEquals(1, grid.getAdapter().getCount());

        // Tokyo runs from 03/01 to 03/10 for 2 people.
        Activity add = tapCell(list, 0, TravelBillAddActivity.class);
        type(add, "Tokyo", "2", "2026/03/10");
        save(list, add);

        // Spring runs from 03/01 to 04/30 for 3 people, so it also covers the April spending.
        add = tapCell(list, 0, TravelBillAddActivity.class);
        type(add, "Spring", "3", "2026/04/30");
        save(list, add);

        // no name: refused, nothing saved
        add = tapCell(list, 0, TravelBillAddActivity.class);
        // Save is not used here because it asserts that the screen finishes. The click is made by
        // hand and the screen must stay open.
        type(add, "", "2", "2026/03/10");
        ((TravelBillAddActivity) add).suitcase_title_right_action.performClick();
        assertFalse(add.isFinishing());
        assertEquals(add.getString(R.string.travel_bill_add_page_billname_null), ShadowToast.getTextOfLatestToast());

        // the placeholder, then the bills by end date, newest first; the money spent in their dates
        assertEquals(3, grid.getAdapter().getCount());
        // Spring ends on 04/30, later than Tokyo's 03/10, so it comes right after the placeholder.
        TravelBill spring = (TravelBill) grid.getAdapter().getItem(1);
        TravelBill tokyo = (TravelBill) grid.getAdapter().getItem(2);
        assertEquals("Spring", spring.billName);
        // 100 + 10.75 $ (assets/exrate.json: 10.75 / 1.075 * 7.8 = 78.00) + 50
        assertEquals("228.00", spring.money);
        // Tokyo covers only the March spendings: 100 + 78.00 = 178.00. The April 50 falls after
        // its end date.
        assertEquals("178.00", tokyo.money);
        ArrayList<?> rows = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).select("TB_TravelBill", null, null, TravelBill.class);
        // Only the two accepted bills are stored; the nameless one left no row.
        assertEquals(2, rows.size());
        // The looper is idled so the grid lays out its child views before getChildAt reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("¥178.00", ((TextView) grid.getChildAt(2).findViewById(R.id.travel_bill_page_griditem_bill_money)).getText().toString());

        // the detail: the total and its ring's parts, food 100.00 and transport 78.00
        Activity detail = tapCell(list, 2, TravelBillDetailActivity.class);
        assertEquals("¥ 178.00", ((TextView) detail.findViewById(R.id.travel_bill_detail_page_sum)).getText().toString());
        assertEquals("2 人", ((TextView) detail.findViewById(R.id.travel_bill_detail_page_peoplenum)).getText().toString());
        ListView parts = detail.findViewById(R.id.travel_bill_detail_page_sum_listview);
        ArrayList<String> shares = new ArrayList<String>();
        for (int i = 0; i < parts.getAdapter().getCount(); i++) {
            AccountItem part = (AccountItem) parts.getAdapter().getItem(i);
            shares.add(part.accountType + ":" + part.money);
        }
        // The parts are sorted so the assertion does not depend on the adapter's order.
        java.util.Collections.sort(shares);
        assertEquals("[0:100.00, 1:78.00]", shares.toString());
        // each entry's amount: the whole part big, the cents small
        ExpandableListView entries = detail.findViewById(R.id.travel_bill_detail_page_listview);
        // Passing null as convertView makes the adapter build a fresh row for the first group's
        // first entry.
        View entry = entries.getExpandableListAdapter().getChildView(0, 0, false, null, entries);
        Spanned amount = (Spanned) ((TextView) entry.findViewById(R.id.account_page_category_money)).getText();
        // Two appearance spans give one style to the whole part and another to the cents.
        assertEquals(2, amount.getSpans(0, amount.length(), TextAppearanceSpan.class).length);
    }

    /** Opens the city screen from the given view; it answers with the city chosen there. */
    static void city(Activity add, View opener, String name) {
        opener.performClick();
        Intent choice = shadowOf(add).getNextStartedActivityForResult().intent;
        // The reply starts from a copy of the request, with the chosen city name added under
        // "citychoice_to_traveladd".
        shadowOf(add).receiveResult(choice, Activity.RESULT_OK,
                new Intent(choice).putExtra("citychoice_to_traveladd", name));
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The bill list after a new bill "Kansai" is saved from 上海 to cities, each picked in the route's last row. */
    private Activity billFromShanghai(String... cities) {
        MyApp.setAppContext(RuntimeEnvironment.getApplication());
        Activity list = Robolectric.buildActivity(UserBillListActivity.class).setup().get();
        Activity add = tapCell(list, 0, TravelBillAddActivity.class);
        type(add, "Kansai", "2", "2026/03/10");
        city(add, add.findViewById(R.id.travel_bill_add_page_departure_area), "上海");
        // The route rows are read from the add screen's drag list, where the last row picks the
        // next city.
        ListView rows = add.findViewById(R.id.travel_bill_add_page_drag_list);
        for (String name : cities) {
            // The row count is read again on each pass, so the click always goes to the row that
            // is last after the previous pick.
            city(add, rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows), name);
        }
        save(list, add);
        return list;
    }

    @Test
    public void routeShownOnTheBillDetail() {
        Activity list = billFromShanghai("东京", "大阪", "京都");

        // three cities on the route's first screen, the fourth alone on the next
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only one bill exists here, so it sits at cell 1, after the placeholder.
        Activity detail = tapCell(list, 1, TravelBillDetailActivity.class);
        ViewGroup screens = detail.findViewById(R.id.travel_bill_detail_page_label1_scroll_layout);
        // Four cities with three per screen gives two screens. The first holds 上海, 东京 and 大阪; the
        // second holds 京都 alone.
        assertEquals(2, screens.getChildCount());
        View first = screens.getChildAt(0);
        assertEquals("上海", text(first, R.id.travel_bill_detail_page_city1_txt));
        assertEquals("东京", text(first, R.id.travel_bill_detail_page_city2_txt));
        assertEquals("大阪", text(first, R.id.travel_bill_detail_page_city3_txt));
        assertEquals(View.VISIBLE, first.findViewById(R.id.travel_bill_detail_page_city3).getVisibility());
        View second = screens.getChildAt(1);
        assertEquals("京都", text(second, R.id.travel_bill_detail_page_city1_txt));
        // The second screen has one city, so its second slot is hidden.
        assertEquals(View.GONE, second.findViewById(R.id.travel_bill_detail_page_city2).getVisibility());
    }

    /** A new bill's route is followed by the current trip's cities. */
    @Test
    public void tripCitiesFollowTheRoute() {
        ArrayList<City> trip = new ArrayList<City>();
        for (String name : new String[] {"北京", "大阪"}) {
            City city = new City();
            city.setCityName(name);
            trip.add(city);
        }
        // The trip's cities go into the in-memory cache under the selected-cities key, which is
        // where the add screen picks them up.
        CacheUtils.getInstance().addData(CacheKeyConstant.MemoryKey.SELECTED_CITIES, trip);
        try {
            billFromShanghai("东京");
            ArrayList<?> bills = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).select("TB_TravelBill", null, null, TravelBill.class);
            // setUp emptied the table, so the one row is this bill. Its line is the route (上海, 东京)
            // followed by the trip's 北京 and 大阪, joined by commas.
            assertEquals("上海,东京,北京,大阪", ((TravelBill) bills.get(0)).travelLine);
        } finally {
            // The key is removed in finally, even when an assertion fails, so the cached trip
            // cannot leak into other tests that use the same cache instance.
            CacheUtils.getInstance().removeData(CacheKeyConstant.MemoryKey.SELECTED_CITIES);
        }
    }

    @Test
    public void billChecksInOrder() {
        // The head count is checked before the dates. This bill has both a zero head count and an
        // end before its start, yet the first toast is about the head count.
        TravelBill bill = new TravelBill();
        bill.billName = "Tokyo";
        bill.peopleNum = "0";
        bill.startDate = "2026/03/02";
        bill.endDate = "2026/03/01";
        // A plain activity is enough here: validTravelBill only needs it to show toasts and supply
        // strings.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(Manager.getManager().validTravelBill(screen, bill));
        assertEquals(screen.getString(R.string.travel_bill_add_page_people_num_null), ShadowToast.getTextOfLatestToast());
        bill.peopleNum = "2";
        assertFalse(Manager.getManager().validTravelBill(screen, bill));
        assertEquals(screen.getString(R.string.travel_bill_add_page_enddate_than_startdate_toast), ShadowToast.getTextOfLatestToast());
        // one-day trip; months and years compare as numbers
        bill.endDate = "2026/03/02";
        assertTrue(Manager.getManager().validTravelBill(screen, bill));
        // Start 2025/12/31 against end 2026/03/02 passes, because a later year wins even though
        // the start's month of 12 is larger than 3.
        bill.startDate = "2025/12/31";
        assertTrue(Manager.getManager().validTravelBill(screen, bill));
    }
}
