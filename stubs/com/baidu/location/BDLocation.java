// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (not served by this registry): one
// location fix. Only a test builds one (through the setters) and hands it in via LocationClient.
package com.baidu.location;

public class BDLocation {
    private int locType;

    private int locationWhere;

    private String cityCode;

    private double latitude;

    private double longitude;

    private float radius;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public int getLocationWhere() {
        return locationWhere;
    }

    public void setLocationWhere(int locationWhere) {
        this.locationWhere = locationWhere;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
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

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
