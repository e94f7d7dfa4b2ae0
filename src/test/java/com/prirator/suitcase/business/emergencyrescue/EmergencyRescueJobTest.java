/*
 * Drives the emergency-rescue screens under Robolectric against a local ToolServer that is started
 * before each test and stopped after it. A three-city trip is put in the CacheUtils cache under
 * "selected_cities" and the rescue list activity is built. The test waits until the adapter shows
 * two country groups, then clicks child rows and inspects the intents the activity starts: a
 * single number starts a dial intent, and a number list opens the phone-number chooser. Finally
 * the server is stopped, and a fresh list activity must show the no-internet toast.
 */
package com.prirator.suitcase.business.emergencyrescue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.business.emergencyrescue.activity.EmergencyRescueActivity;
import com.prirator.suitcase.business.emergencyrescue.activity.EmergencyRescuePhoneNumActivity;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.database.operate.CityDBOperate;
import com.prirator.suitcase.testutil.ToolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EmergencyRescueJobTest {

    /**
     * A new server is made in each setUp, so tests do not share one; the test also stops and
     * restarts it to simulate a server that does not answer.
     */
    private ToolServer server;

    @Before
    public void setUp() throws Exception {
        server = new ToolServer().start();
        // Code under test reaches the context through MyApp, so MyApp must point at the
        // Robolectric application before any activity is built.
        MyApp.setAppContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The trip's destinations' rescue numbers are listed; one is dialled, one offers two. */
    @Test
    public void rescueNumbersOfTheTripDialled() throws Exception {
        // a trip from Beijing to Tokyo and London (city ids of the bundled city data)
        ArrayList<City> trip = new ArrayList<City>();
        for (String id : new String[] {"1", "1001", "2002"}) {
            // The trip has three cities and the first is the departure, which is why only two
            // country groups are expected below.
            trip.add(CityDBOperate.getCityById(id));
        }
        // Stored before the activity is built, so the screen finds the trip when it starts.
        CacheUtils.getInstance().addData("selected_cities", trip);

        EmergencyRescueActivity activity = Robolectric.buildActivity(EmergencyRescueActivity.class)
                .setup().visible().get();
        ExpandableListView list = activity.findViewById(R.id.emergency_rescue_info_el);
        // The groups appear only after the server's answer is handled, so the test waits for a
        // count of 2 instead of reading the adapter at once.
        ToolServer.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // the departure's country is not asked for
        assertEquals("日本", text(adapter.getGroupView(0, true, null, list),
                R.id.emergency_rescue_item_country_name));
        assertEquals("英国", text(adapter.getGroupView(1, true, null, list),
                R.id.emergency_rescue_item_country_name));

        View police = adapter.getChildView(0, 0, false, null, list);
        assertEquals("报警", text(police, R.id.emergency_rescue_child_item_title_tv));
        police.findViewById(R.id.emergency_rescue_child_item_layout_ll).performClick();
        // A single number: the click must start ACTION_DIAL with a tel: URI, which opens the
        // dialler without placing the call.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:110", dial.getDataString());

        // "999,112": a choice of the two numbers
        adapter.getChildView(1, 0, true, null, list)
                .findViewById(R.id.emergency_rescue_child_item_layout_ll).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        // The chooser is built from the intent the list activity started, so it gets the same
        // extras the real screen would pass.
        EmergencyRescuePhoneNumActivity phones = Robolectric.buildActivity(
                EmergencyRescuePhoneNumActivity.class, choose).setup().get();
        LinearLayout rows = phones.findViewById(R.id.emergency_rescue_phone_call_layout);
        // Three rows for two numbers: one row per number, plus the cancel row at the end.
        assertEquals(3, rows.getChildCount());
        rows.getChildAt(1).findViewById(R.id.emergency_rescue_coutry_phone_nums).performClick();
        assertEquals("tel:112", shadowOf(phones).getNextStartedActivity().getDataString());
        // the last row cancels
        rows.getChildAt(2).findViewById(R.id.emergency_rescue_coutry_phone_nums).performClick();
        // Cancel starts no activity and only finishes the chooser.
        assertNull(shadowOf(phones).getNextStartedActivity());
        assertEquals(true, phones.isFinishing());

        // no answer: the list stays and the user is told
        server.stop();
        // A new activity is needed because the first one has already loaded its data; with the
        // server stopped, this one's request fails and the toast is expected.
        Robolectric.buildActivity(EmergencyRescueActivity.class).setup();
        ToolServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.advise_suitcase_no_internet),
                ShadowToast.getTextOfLatestToast());
        // Restarted so that the stop call in tearDown acts on a running server.
        server.start();
    }

    /**
     * Finds a view by id under the given row and returns its text; the view must be a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
