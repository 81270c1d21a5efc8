package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the VSIM state API.
 */
public interface VSimStateApi {
    /**
     * @return true while the VSIM service runs
     */
    boolean isVSimServiceRunning();

    /**
     * @return true while the VSIM is being opened
     */
    boolean isOpening();

    /**
     * @return true while the device is abroad
     */
    boolean isOverseas();
}
