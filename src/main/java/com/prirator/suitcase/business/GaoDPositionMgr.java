/*
 * Bridges the platform LocationManager to the BDLocationListener callback. startLocation first
 * calls endLocation. It then registers the shared locationListener with each enabled provider
 * except passive, with a minimum interval of 2000 ms and a minimum distance of 10 m, on the main
 * looper. Every fix, including the freshest cached one, goes through deliver. deliver runs the
 * geocoding in AsyncExecutor and drops the result if endLocation ran or another listener replaced
 * this one meanwhile. isStopped and bdLocationListener are the state those calls share.
 */
package com.prirator.suitcase.business;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.prirator.suitcase.common.util.AsyncExecutor;

import java.util.List;
import java.util.Locale;

/**
 * 定位管理: asks the system location service (network and GPS providers) for fixes, looks up the
 * address of each fix and hands it to the listener as a BDLocation, until endLocation is called.
 * Without location permission no fix arrives.
 */
public class GaoDPositionMgr {

    private LocationManager locationManager;

    private BDLocationListener bdLocationListener;

    /** Set by endLocation, so a fix still being geocoded is not delivered after it. */
    private boolean isStopped = true;

    /**
     * A single listener instance is registered with every provider, so one removeUpdates call in
     * endLocation unregisters all of them.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * 开始定位: the last known fix (if any) is delivered first, then every new one.
     */
    public void startLocation(BDLocationListener listener) {
        // Clears any earlier registration and marks pending fixes as stale before the new listener
        // is set.
        endLocation();
        this.bdLocationListener = listener;
        this.isStopped = false;
        Context context = MyApplication.getInstance();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no location service the listener stays set but no fix ever arrives.
        if (locationManager == null) {
            return;
        }
        try {
            Location last = null;
            // Only enabled providers are returned, so a disabled GPS is neither asked for a cached
            // fix nor registered.
            List<String> providers = locationManager.getProviders(true);
            for (String provider : providers) {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    continue;
                }
                Location l = locationManager.getLastKnownLocation(provider);
                // Keeps the newest cached fix by timestamp; for example, a network fix with time
                // 1000 loses to a GPS fix with time 5000.
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
                locationManager.requestLocationUpdates(provider, 2000, 10, locationListener, Looper.getMainLooper());
            }
            // The cached fix goes out only after all providers are registered, so fresh fixes can
            // follow it.
            if (last != null) {
                deliver(last);
            }
        } catch (SecurityException e) {
            // 没有定位权限
            e.printStackTrace();
        }
    }

    /**
     * 结束定位
     */
    public void endLocation() {
        isStopped = true;
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(locationListener);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the address in the background, then calls the listener on the main thread.
     */
    private void deliver(final Location location) {
        // Captured now so that the check in end can tell, by reference, whether a later
        // startLocation replaced the listener while geocoding ran.
        final BDLocationListener listener = bdLocationListener;
        new AsyncExecutor().setOnFinishListener(new AsyncExecutor.OnFinishListener() {
            @Override
            public void end(Object rs) {
                if (!isStopped && listener == bdLocationListener) {
                    listener.onReceiveLocation((BDLocation) rs);
                }
            }
        }).execute(new AsyncExecutor.OnExecute() {
            @Override
            public Object run() {
                return toBDLocation(location);
            }
        });
    }

    private BDLocation toBDLocation(Location location) {
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(location.getLatitude());
        bdLocation.setLongitude(location.getLongitude());
        // With no geocoder backend, the result carries only latitude and longitude.
        if (!Geocoder.isPresent()) {
            return bdLocation;
        }
        try {
            List<Address> addresses = new Geocoder(MyApplication.getInstance(), Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // At most one result is asked for, so only the first address is used.
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                bdLocation.setProvince(address.getAdminArea());
                bdLocation.setCity(address.getLocality());
                StringBuilder sb = new StringBuilder();
                // getMaxAddressLineIndex is -1 when there are no lines, so the loop is skipped and
                // the address becomes an empty string; lines are joined with no separator.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    sb.append(address.getAddressLine(i));
                }
                bdLocation.setAddrStr(sb.toString());
            }
        } catch (Exception e) {
            // 无网络或地址服务不可用时只返回经纬度
            e.printStackTrace();
        }
        return bdLocation;
    }
}
