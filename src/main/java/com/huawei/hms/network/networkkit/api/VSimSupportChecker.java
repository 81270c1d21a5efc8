package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the VSIM support checker.
 */
public interface VSimSupportChecker {
    /**
     * @return true when the device platform supports the VSIM
     */
    boolean isPlatformSupported();
}
