package com.prirator.suitcase.business.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.prirator.suitcase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J26: a place picked on the map from the device's position. */
@RunWith(RobolectricTestRunner.class)
public class MapJobTest {

    @Test
    public void pickCurrentPlace() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);

        // the hotel and view spot editors start it this way
        LocationSourceActivity pick = Robolectric.buildActivity(LocationSourceActivity.class,
                new Intent(app, LocationSourceActivity.class)).setup().get();
        BaiduMap map = ((MapView) pick.findViewById(R.id.map)).getMap();
        for (int i = 0; i < 500 && map.getOverlays().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, map.getOverlays().size());
        assertEquals(31.23, ((MarkerOptions) map.getOverlays().get(0)).getPosition().latitude, 1e-9);
        assertEquals(121.47, map.getMapStatus().target.longitude, 1e-9);
        View done = pick.findViewById(R.id.suitcase_title_right_action);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("31.23", shadowOf(pick).getResultIntent().getStringExtra("map_lat"));
        assertEquals("121.47", shadowOf(pick).getResultIntent().getStringExtra("map_long"));
    }
}
