package com.huawei.hms.network.networkkit.api;

/**
 * CacheApiImplHubInfo (being written).
 */
public class xj {
}
