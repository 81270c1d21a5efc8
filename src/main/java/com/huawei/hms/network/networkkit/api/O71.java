package com.huawei.hms.network.networkkit.api;

/**
 * SurgeControlHandlerHubInfo (being written).
 */
public class O71 {
}
