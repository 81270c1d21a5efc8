package com.huawei.skytone.location;

/**
 * 融合定位结果：经纬度
 */
public class FusedLocation {
    private double longitude;

    private double latitude;

    /**
     * Leaves both coordinates at 0.0.
     */
    public FusedLocation() {
    }

    /**
     * Longitude comes first here, but DestinationLocation takes latitude first, so check the
     * argument order.
     */
    public FusedLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public String toString() {
        return "FusedLocation{longitude=" + longitude + ", latitude=" + latitude + '}';
    }
}
