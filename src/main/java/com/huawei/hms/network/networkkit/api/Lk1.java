package com.huawei.hms.network.networkkit.api;

/**
 * VSimStateApiImplHubInfo (being written).
 */
public class Lk1 {
}
