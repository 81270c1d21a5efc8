package com.huawei.hms.network.networkkit.api;

/**
 * SkyTonePingHandlerHubInfo (being written).
 */
public class E31 {
}
