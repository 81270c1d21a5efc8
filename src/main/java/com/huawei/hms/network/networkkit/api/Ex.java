package com.huawei.hms.network.networkkit.api;

/**
 * DeviceInfoKeeperImplHubInfo (being written).
 */
public class Ex {
}
