package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the VSIM TEE error service.
 */
public interface VSimTeeError {
    /**
     * Records an error of the TEE environment.
     *
     * @param errorCode the error code
     * @param remark further information
     */
    void recordError(int errorCode, String remark);
}
