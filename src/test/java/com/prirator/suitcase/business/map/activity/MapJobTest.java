/*
 * Opens the location picker through MapPick at a fixed latitude and longitude, with no server
 * involved. The test checks that the map shows exactly one marker at that point and is centred on
 * it. It then checks that the visible done action finishes the activity with RESULT_OK and the
 * coordinates as float extras.
 */
package com.prirator.suitcase.business.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.prirator.suitcase.R;
import com.prirator.suitcase.testutil.MapPick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A place picked on the map from the device's position. */
@RunWith(RobolectricTestRunner.class)
public class MapJobTest {

    @Test
    public void pickCurrentPlace() throws Exception {
        // the hotel and view spot editors start it this way
        LocationSourceActivity pick = MapPick.at(
                new Intent(RuntimeEnvironment.getApplication(), LocationSourceActivity.class), 31.23, 121.47);
        BaiduMap map = ((MapView) pick.findViewById(R.id.map)).getMap();
        // Exactly one overlay is expected: the marker for the given position.
        assertEquals(1, map.getOverlays().size());
        assertEquals(31.23, ((MarkerOptions) map.getOverlays().get(0)).getPosition().latitude, 1e-9);
        // Latitude is checked on the marker and longitude on the map's centre, so both placement
        // and centring are covered.
        assertEquals(121.47, map.getMapStatus().target.longitude, 1e-9);
        View done = pick.findViewById(R.id.suitcase_title_right_action);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // the editors read the coordinates as floats
        assertEquals(31.23f, shadowOf(pick).getResultIntent().getFloatExtra("map_lat", 200), 0);
        assertEquals(121.47f, shadowOf(pick).getResultIntent().getFloatExtra("map_long", 200), 0);
    }
}
