package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the device info keeper.
 */
public interface DeviceInfoKeeper {
    /**
     * @return the device model
     */
    String getDeviceModel();

    /**
     * @return the ROM version
     */
    String getRomVersion();
}
