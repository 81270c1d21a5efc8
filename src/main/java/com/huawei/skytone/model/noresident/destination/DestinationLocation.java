package com.huawei.skytone.model.noresident.destination;

/**
 * Where the device was located for DestinationLocationService: latitude and longitude in BD-09,
 * the country and area codes of the fix, and the time it was taken in milliseconds.
 */
public class DestinationLocation {
    private final double latitude;

    private final double longitude;

    private final String countryCode;

    private final String adCode;

    private final long time;

    /**
     * Latitude comes before longitude, unlike FusedLocation.
     */
    public DestinationLocation(double latitude, double longitude, String countryCode, String adCode, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.countryCode = countryCode;
        this.adCode = adCode;
        this.time = time;
    }

    /**
     * DestinationLocator compares this time with the oldest fix time a caller accepts.
     */
    public long getTime() {
        return time;
    }
}
