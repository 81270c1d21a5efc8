package com.huawei.hms.network.networkkit.api;

/**
 * IHttpProtocolImplHubInfo (being written).
 */
public class l50 {
}
