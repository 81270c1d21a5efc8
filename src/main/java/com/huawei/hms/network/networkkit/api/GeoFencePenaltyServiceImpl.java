package com.huawei.hms.network.networkkit.api;

/**
 * The geofence penalty service of the hub (GeoFencePenaltyServiceImplHubInfo). Its group has no members yet, since nothing in the tree asks
 * the hub for it.
 */
public class GeoFencePenaltyServiceImpl implements GeoFencePenaltyService {
}
