package com.huawei.hms.network.networkkit.api;

/**
 * GeoFencePenaltyServiceImplHubInfo (being written).
 */
public class wV {
}
