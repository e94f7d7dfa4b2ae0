/*
 * Drives the hotel screen of one trip day under Robolectric against a local MeTabServer and checks
 * each result on screen, in the local database and in the server's "trip-hotels" store. The
 * helpers chain: open starts the screen with the day's extras, search opens the hotel search list
 * and waits for its rows, and editFirstHotel picks a searched hotel and opens its editor. Most
 * clicks are followed by idling the main looper so posted UI work runs. server.idleUntil waits for
 * what finishes later, such as rows being stored locally or records reaching the server.
 */
package com.prirator.suitcase.business.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.business.map.activity.MapActivity;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.testutil.AddressGeocoder;
import com.prirator.suitcase.testutil.MapPick;
import com.prirator.suitcase.testutil.MeTabServer;
import com.prirator.suitcase.testutil.TripItems;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HotelJobTest {

    /**
     * JUnit 4 makes a new test instance per test method, so each test gets its own server, started
     * in setUp and stopped in tearDown.
     */
    private final MeTabServer server = new MeTabServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the trip plan's hotel row sends (TravelHelperDayItemListAdapter). */
    private HotelActivity open(DayAssistantItem day) {
        // The screen reads the day from "day_item" and its position from "day_pos"; only position
        // 0 is used here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelActivity.class)
                .putExtra("day_item", day).putExtra("day_pos", 0);
        // setup() runs the whole lifecycle up to a resumed, visible activity, so views can be
        // found and clicked at once.
        return Robolectric.buildActivity(HotelActivity.class, intent).setup().get();
    }

    /** The add button's search list, once it holds the placeholder row and the city's two hotels. */
    private ListView search(HotelActivity hotel) throws Exception {
        hotel.findViewById(R.id.add_hotel_btn).performClick();
        // The click posts its work to the main looper, so idling is needed before the list can be
        // found and filled.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = hotel.findViewById(R.id.hotel_listview_associate);
        // Returning only once three rows exist lets callers click by position: row 0 is the
        // add-by-name row used in typedHotelNeedsAName, and rows 1 and 2 are hotels.
        server.idleUntil(() -> list.getAdapter().getCount() == 3);
        return list;
    }

    /** The first searched hotel picked for day, stored, and opened in its editor. */
    private HotelActivity editFirstHotel(DayAssistantItem day) throws Exception {
        HotelActivity hotel = open(day);
        // Position 1 is the first hotel after the add-by-name row at 0; the view argument is null
        // because only the position and id are read.
        search(hotel).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting for exactly one stored row ensures the pick is saved before the editor opens on
        // it.
        server.idleUntil(() -> hotelsOf(day).size() == 1);
        // On the picked hotel's page, the title's right action opens the editor.
        hotel.suitcase_title_right_action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return hotel;
    }

    private static ArrayList<Module> hotelsOf(DayAssistantItem day) {
        // Selects the day's rows from TB_Hoteled by dayId; callers cast each Module to
        // HoteledItem.
        return DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL).selectNoUserId("TB_Hoteled", null,
                "dayId=" + day.id, null, null, null, HoteledItem.class);
    }

    /** The account book's hotel entries (type 5) of the day. */
    private static ArrayList<Module> costsOf(DayAssistantItem day) {
        // The account type and the day's date are matched as quoted strings in the where clause.
        return DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).selectNoUserId("TB_AccountItem", null,
                "accountType='5' and date='" + day.date + "'", null, null, null, AccountItem.class);
    }

    @Test
    public void pickSearchedHotelEditItAndSaveToServer() throws Exception {
        // Each test builds its own trip day; the last two tests use other days, so their hotel and
        // cost rows stay apart from the rest.
        DayAssistantItem day = TripItems.firstDayOfTrip("北京", "2026/12/20");
        HotelActivity hotel = open(day);
        ListView list = search(hotel);
        ((EditText) hotel.findViewById(R.id.hotel_page_edittext_associate)).setText("王府");
        // Typing filters the list at once, with no looper idle, from three rows to two.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("王府井大饭店", ((TextView) hotel.findViewById(R.id.hotel_page_hotel_name)).getText().toString());
        // The pick is stored locally before the map check, so the map gets the stored hotel's
        // coordinates.
        server.idleUntil(() -> hotelsOf(day).size() == 1);
        hotel.findViewById(R.id.hotel_goto_map_button).performClick();
        Intent map = shadowOf(hotel).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map receives the position as one "latitude,longitude" string.
        assertEquals("39.92,116.42", map.getStringExtra("position"));

        // The first click opens the editor and the second saves, so the phone number is typed
        // between them.
        hotel.suitcase_title_right_action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) hotel.findViewById(R.id.hotel_page_hotel_phone2)).setText("13800000000");
        hotel.suitcase_title_right_action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800000000", ((TextView) hotel.findViewById(R.id.hotel_page_hotel_phone2)).getText().toString());
        // The edit only counts as saved once the server record with hotelId 2 holds the new
        // number; the local row is checked afterwards.
        server.idleUntil(() -> "13800000000".equals(server.store().findOne("trip-hotels", "hotelId", 2).getString("phone2")));
        assertEquals("13800000000", ((HoteledItem) hotelsOf(day).get(0)).phone2);

        // back to the plan: the day row shows the hotel
        hotel.suitcase_title_back.performClick();
        // Leaving through the back button finishes the screen and sets a result for the trip plan.
        assertTrue(hotel.isFinishing());
        // The result carries the updated day under the same "day_item" key it was opened with.
        DayAssistantItem back = shadowOf(hotel).getResultIntent().getParcelableExtra("day_item");
        assertEquals("王府井大饭店", back.hotel);
    }

    /** A query typed and deleted again: the city's hotels are listed again. */
    @Test
    public void clearedQueryListsTheHotelsAgain() throws Exception {
        DayAssistantItem day = TripItems.firstDayOfTrip("北京", "2026/12/20");
        HotelActivity hotel = open(day);
        ListView list = search(hotel);
        EditText query = hotel.findViewById(R.id.hotel_page_edittext_associate);
        query.setText("王府");
        assertEquals(2, list.getAdapter().getCount());
        // Emptying the query brings back all three rows, the add-by-name row included.
        query.setText("");
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void typedHotelNeedsAName() throws Exception {
        DayAssistantItem day = TripItems.firstDayOfTrip("北京", "2026/12/20");
        HotelActivity hotel = open(day);
        ListView list = search(hotel);
        // Position 0, the add-by-name row, switches the search field into typing a hotel's own
        // name.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = hotel.findViewById(R.id.hotel_page_edittext_associate);
        name.setText("  ");
        // A name of blanks counts as empty, so the save action is hidden.
        assertEquals(View.GONE, hotel.suitcase_title_right_action.getVisibility());
        name.setText("青年旅舍");
        assertEquals(View.VISIBLE, hotel.suitcase_title_right_action.getVisibility());
        hotel.suitcase_title_right_action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("青年旅舍", ((TextView) hotel.findViewById(R.id.hotel_page_hotel_name)).getText().toString());
        // A typed hotel is stored locally like a searched one.
        server.idleUntil(() -> hotelsOf(day).size() == 1);
        // a hotel without a place is not shown on the map
        hotel.findViewById(R.id.hotel_goto_map_button).performClick();
        // No map is started because the typed hotel has no coordinates; a toast is shown instead.
        assertNull(shadowOf(hotel).getNextStartedActivity());
        assertEquals("不支持境外酒店地图查看", ShadowToast.getTextOfLatestToast());
    }

    /** The hotel's place picked on the map in its editor is stored with it. */
    @Test
    @Config(shadows = AddressGeocoder.class)
    public void placePickedOnTheMapIsStored() throws Exception {
        DayAssistantItem day = TripItems.firstDayOfTrip("北京", "2026/12/20");
        // edit: the place from the map, then save
        HotelActivity hotel = editFirstHotel(day);
        // The auto-get button starts the map for a result, so the picked place comes back through
        // receiveResult.
        hotel.findViewById(R.id.auto_get).performClick();
        Intent map = shadowOf(hotel).getNextStartedActivityForResult().intent;
        // MapPick builds the result data for latitude 31.23 and longitude 121.47 from the request
        // intent.
        shadowOf(hotel).receiveResult(map, Activity.RESULT_OK, MapPick.pick(map, 31.23, 121.47));
        // The shadowed geocoder turns the picked place into AddressGeocoder.ADDRESS, which fills
        // the address field.
        assertEquals(AddressGeocoder.ADDRESS, ((TextView) hotel.findViewById(R.id.hotel_page_hotel_address)).getText().toString());
        hotel.suitcase_title_right_action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The save is awaited on the server's address, then the coordinates are checked as strings
        // on both sides.
        server.idleUntil(() -> AddressGeocoder.ADDRESS.equals(server.store().findOne("trip-hotels", "hotelId", 1).getString("address")));
        assertEquals("31.23", server.store().findOne("trip-hotels", "hotelId", 1).getString("latitude"));
        HoteledItem stored = (HoteledItem) hotelsOf(day).get(0);
        assertEquals("31.23", stored.getLatitude());
        assertEquals("121.47", stored.getLongitude());
    }

    /** 1 ÷ 0 typed on the price keypad: the price keeps the last figure, 1, and is saved so. */
    @Test
    public void priceDividedByZeroKeepsTheLastFigure() throws Exception {
        DayAssistantItem day = TripItems.firstDayOfTrip("北京", "2026/12/20");
        HotelActivity hotel = editFirstHotel(day);
        // Tapping the price area opens the calculator keypad.
        hotel.findViewById(R.id.hotel_page_hotel_price_area).performClick();
        GridView keys = hotel.findViewById(R.id.hotel_page_calc_gridview);
        for (int key : new int[] {0, 15, 12}) {
            // Keys are pressed by grid position, passing each position as its id too.
            keys.performItemClick(null, key, key);
        }
        // The price is shown with two decimals.
        assertEquals("1.00", ((TextView) hotel.findViewById(R.id.hotel_page_hotel_price)).getText().toString());
        hotel.suitcase_title_right_action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The server record must hold the same two-decimal string.
        server.idleUntil(() -> "1.00".equals(server.store().findOne("trip-hotels", "hotelId", 1).getString("price")));
    }

    @Test
    public void typedNameSuggestsTheCityHotels() throws Exception {
        DayAssistantItem day = TripItems.firstDayOfTrip("北京", "2026/12/20");
        HotelActivity hotel = open(day);
        ListView list = search(hotel);
        // the first row adds a hotel by its name: typing suggests the city's hotels
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) hotel.findViewById(R.id.hotel_page_edittext_associate)).setText("王府");
        // The suggestions only show after the looper runs, unlike the search filter.
        shadowOf(Looper.getMainLooper()).idle();
        ListView suggestions = hotel.findViewById(R.id.hotel_listview_associate);
        assertEquals("王府井大饭店", ((TextView) suggestions.getChildAt(0)
                .findViewById(R.id.hotel_page_fragment_add_listitem_name)).getText().toString());
        // The row's own view is passed here, unlike the other clicks, which pass null.
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The picked suggestion becomes the hotel's name.
        assertEquals("王府井大饭店", ((TextView) hotel.findViewById(R.id.hotel_page_hotel_name)).getText().toString());
    }

    @Test
    public void hotelCostGoesIntoTheAccountBook() throws Exception {
        DayAssistantItem day = TripItems.firstDayOfTrip("北京", "2026/12/21");
        HotelActivity hotel = open(day);
        ListView list = search(hotel);
        ((EditText) hotel.findViewById(R.id.hotel_page_edittext_associate)).setText("王府");
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        hotel.suitcase_title_right_action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) hotel.findViewById(R.id.hotel_page_roomnum)).setText("2");
        hotel.findViewById(R.id.hotel_page_sync).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog's people count starts with the room count typed above.
        assertEquals("2", ((TextView) ask.findViewById(R.id.hotel_page_peoplenum)).getText().toString());
        ask.findViewById(R.id.travel_page_add_member_sure).performClick();
        // Confirming writes the cost to the account book later, so the test waits for one type 5
        // entry on the day's date.
        server.idleUntil(() -> costsOf(day).size() == 1);
        assertEquals("1200.00", ((AccountItem) costsOf(day).get(0)).money);
    }

    @Test
    public void hotelPhotoOpensInTheViewer() throws Exception {
        DayAssistantItem day = TripItems.firstDayOfTrip("北京", "2026/12/22");
        // A real PNG file is written so the photo grid has an image it can decode.
        File photo = File.createTempFile("hotel", ".png");
        photo.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The hotel is inserted straight into the local database before the screen opens, so the
        // screen starts with a stored hotel that has a photo and is not picked from the search.
        HoteledItem stored = new HoteledItem();
        stored.name = "北京饭店";
        stored.dayId = day.id;
        stored.imgPath = photo.getPath();
        DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL).insert("TB_Hoteled", stored);
        HotelActivity hotel = open(day);
        // With a stored hotel, the right action opens its editor, which holds the photo grid.
        hotel.suitcase_title_right_action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView photos = hotel.findViewById(R.id.hotel_page_photo_gridview);
        // getChildAt(0) needs the grid laid out, which setup() has done.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup viewer = hotel.findViewById(R.id.hotel_page_fragment_photo_bg);
        assertEquals(View.VISIBLE, viewer.getVisibility());
        // The viewer holds exactly one child, the opened photo.
        assertEquals(1, viewer.getChildCount());
    }
}
