package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the geofence penalty service (GeoFencePenaltyServiceImplHubInfo). Nothing in the tree asks the hub for it yet, so it
 * has no members.
 */
public interface GeoFencePenaltyService {
}
