package com.huawei.hms.network.networkkit.api;

import java.util.List;

/**
 * Service hub group of the country and city list service.
 */
public interface xr {
    /**
     * @return the cities kept, in their stored form
     */
    String a();

    /**
     * @return the countries kept
     */
    List<Gr> b();
}
