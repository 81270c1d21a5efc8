package com.huawei.hms.network.networkkit.api;

/**
 * DataCenterConfigHandlerHubInfo (being written).
 */
public class Uu {
}
