package com.huawei.hms.network.networkkit.api;

/**
 * SiteKitServiceImplHubInfo (being written).
 */
public class l31 {
}
