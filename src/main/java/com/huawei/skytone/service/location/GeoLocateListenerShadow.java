package com.huawei.skytone.service.location;

/**
 * The type Geo locate listener shadow.
 *
 */
public class GeoLocateListenerShadow implements GeoLocateListener{

    /**
     * On locate result.
     *
     * @param info the info
     */
    @Override
    public void onLocateResult(LocationInfo info) {

    }
}
