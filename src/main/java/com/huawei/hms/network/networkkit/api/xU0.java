package com.huawei.hms.network.networkkit.api;

/**
 * SafeTimerHandlerHubInfo (being written).
 */
public class xU0 {
}
