package com.huawei.hms.network.networkkit.api;

/**
 * SupportRealTimeReportBehaviorHandlerHubInfo (being written).
 */
public class D71 {
}
