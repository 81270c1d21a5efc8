package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the device info keeper.
 */
public interface G40 {
    /**
     * @return the device model
     */
    String a();

    /**
     * @return the ROM version
     */
    String b();
}
