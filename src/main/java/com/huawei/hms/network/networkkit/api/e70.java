package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the rand keeper.
 */
public interface e70 {
    /**
     * @return the encrypted rand of this device
     */
    String a();
}
