package com.huawei.hms.network.networkkit.api;

/**
 * RandKeeperImplHubInfo (being written).
 */
public class gL0 {
}
