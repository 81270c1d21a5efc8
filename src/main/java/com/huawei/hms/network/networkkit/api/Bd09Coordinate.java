package com.huawei.hms.network.networkkit.api;

/**
 * A coordinate as DestinationLocationService gives it back: latitude and longitude in BD-09, the
 * system its located destinations are in.
 */
public class Bd09Coordinate {
    private final double latitude;

    private final double longitude;

    public Bd09Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
