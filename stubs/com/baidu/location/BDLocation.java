// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.baidu.location;

/**
 * One location fix: coordinates plus the address parts that are known. Whoever produces the fix
 * (the app's location manager) fills it through the setters; parts that are not known stay null.
 */
public class BDLocation {

    private double latitude;
    private double longitude;
    private String addrStr;
    private String province;
    private String city;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The full address as one line, or null when it is not known.
     */
    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
