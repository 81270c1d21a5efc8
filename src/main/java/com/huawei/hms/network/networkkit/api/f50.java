package com.huawei.hms.network.networkkit.api;

/**
 * IHttpLinkRestClientImplHubInfo (being written).
 */
public class f50 {
}
