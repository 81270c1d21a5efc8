package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the country and city list service.
 */
public interface CountryCityService {
    /**
     * @return the cities kept, in their stored form
     */
    String getCities();
}
