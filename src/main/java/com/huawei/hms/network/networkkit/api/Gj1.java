package com.huawei.hms.network.networkkit.api;

/**
 * VSimIdentifierServiceImplHubInfo (being written).
 */
public class Gj1 {
}
