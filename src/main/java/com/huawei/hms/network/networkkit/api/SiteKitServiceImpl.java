package com.huawei.hms.network.networkkit.api;

/**
 * The site kit service of the hub (SiteKitServiceImplHubInfo). Its group has no members yet, since nothing in the tree asks
 * the hub for it.
 */
public class SiteKitServiceImpl implements SiteKitService {
}
