package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the rand keeper.
 */
public interface RandKeeper {
    /**
     * @return the encrypted rand of this device
     */
    String getEncryptRand();
}
