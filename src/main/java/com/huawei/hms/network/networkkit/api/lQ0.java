package com.huawei.hms.network.networkkit.api;

/**
 * RestrainFenceGroupConfigHandlerHubInfo (being written).
 */
public class lQ0 {
}
