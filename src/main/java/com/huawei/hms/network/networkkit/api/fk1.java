package com.huawei.hms.network.networkkit.api;

/**
 * VSimNetWorkApiImplHubInfo (being written).
 */
public class fk1 {
}
