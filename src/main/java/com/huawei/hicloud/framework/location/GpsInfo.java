package com.huawei.hicloud.framework.location;

import lombok.Getter;
import lombok.Setter;

/**
 * Coordinates of the last located position, rounded to one decimal by {@link GeoLocationManager}.
 */
@Getter
@Setter
public class GpsInfo {
    /**
     * Degrees; a step of one decimal is about 11 km of latitude.
     */
    private float longitude;

    private float latitude;
}
