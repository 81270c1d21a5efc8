package com.huawei.skytone.location;

/**
 * Geo-location callback function
 */
public interface FusedLocationListener {

    /**
     * Positioning success
     */
    void onSuccess(FusedLocation fusedLocation);

    /**
     * Positioning failed
     */
    void onFailure();
}
