package com.prirator.suitcase.testutil;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Android's address lookup as a device with an address service answers it: one address for any
 * position (Robolectric's own answers none). For tests that pick a place: {@code @Config(shadows = AddressGeocoder.class)}.
 */
@Implements(Geocoder.class)
public class AddressGeocoder {

    public static final String ADDRESS = "上海市黄浦区人民大道200号";

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, ADDRESS);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return Collections.singletonList(address);
    }
}
