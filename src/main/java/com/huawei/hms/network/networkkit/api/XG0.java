package com.huawei.hms.network.networkkit.api;

/**
 * PushCacheCleanerHubInfo (being written).
 */
public class XG0 {
    public static class b {
    }
}
