package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the site kit service (SiteKitServiceImplHubInfo). Nothing in the tree asks the hub for it yet, so it
 * has no members.
 */
public interface SiteKitService {
}
