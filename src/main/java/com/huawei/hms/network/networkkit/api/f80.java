package com.huawei.hms.network.networkkit.api;

/**
 * IdentityAuthInitializerHubInfo (being written).
 */
public class f80 {
    public static class b {
    }
}
