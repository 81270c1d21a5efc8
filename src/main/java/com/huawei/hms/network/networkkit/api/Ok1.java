package com.huawei.hms.network.networkkit.api;

/**
 * VSimTeeErrorImplHubInfo (being written).
 */
public class Ok1 {
}
