package com.huawei.skytone.service.location;

/**
 * The interface Geo locate listener.
 *
 */
public interface GeoLocateListener {
    /**
     * On locate result.
     *
     * @param info the info
     */
    void onLocateResult(LocationInfo info);
}
