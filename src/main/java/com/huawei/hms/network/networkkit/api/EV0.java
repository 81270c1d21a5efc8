package com.huawei.hms.network.networkkit.api;

/**
 * ScreenOnRestrainServiceImplHubInfo (being written).
 */
public class EV0 {
}
