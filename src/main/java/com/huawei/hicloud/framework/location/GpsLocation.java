package com.huawei.hicloud.framework.location;

import lombok.Getter;
import lombok.Setter;

/**
 * Address of the last located position, as the geocoder names it.
 */
@Getter
@Setter
public class GpsLocation {
    private String countryName;

    /**
     * Each field may be null when the geocoder gives no such part.
     */
    private String adminArea;

    private String subAdminArea;

    private String locality;

    private String subLocality;
}
