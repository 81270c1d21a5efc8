package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the VSIM network API.
 */
public interface VSimNetworkApi {
    /**
     * @return network type of the VSIM
     */
    int getNetworkType();

    /**
     * @return last data registration state
     */
    int getLastDataRegState();
}
