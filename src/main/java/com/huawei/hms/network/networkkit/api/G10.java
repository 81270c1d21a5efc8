package com.huawei.hms.network.networkkit.api;

/**
 * HiAnalyticsHandlerHubInfo (being written).
 */
public class G10 {
}
