package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the VSIM network API.
 */
public interface dk1 {
    /**
     * @return network type of the VSIM
     */
    int a();

    /**
     * @return last data registration state
     */
    int b();
}
