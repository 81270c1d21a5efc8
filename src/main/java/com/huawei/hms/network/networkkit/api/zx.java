package com.huawei.hms.network.networkkit.api;

/**
 * DestinationDeductServiceImplHubInfo (being written).
 */
public class zx {
}
