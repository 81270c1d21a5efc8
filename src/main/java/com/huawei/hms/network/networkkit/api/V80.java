package com.huawei.hms.network.networkkit.api;

/**
 * InitializeServiceImplHubInfo (being written).
 */
public class V80 {
}
