package com.prirator.suitcase.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.prirator.suitcase.R;
import com.prirator.suitcase.business.map.activity.LocationSourceActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The map's "my position" screen (LocationSourceActivity), opened with the intent its caller started. */
public class MapPick {

    /** Opens it with the device at latitude, longitude and returns it once the position is marked. */
    public static LocationSourceActivity at(Intent started, double latitude, double longitude) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);

        LocationSourceActivity pick = Robolectric.buildActivity(LocationSourceActivity.class, started).setup().get();
        BaiduMap map = ((MapView) pick.findViewById(R.id.map)).getMap();
        for (int i = 0; i < 500 && map.getOverlays().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return pick;
    }

    /** Picks the device's position on it and returns what it hands back to its caller. */
    public static Intent pick(Intent started, double latitude, double longitude) throws Exception {
        LocationSourceActivity pick = at(started, latitude, longitude);
        pick.findViewById(R.id.suitcase_title_right_action).performClick();
        return shadowOf(pick).getResultIntent();
    }
}
