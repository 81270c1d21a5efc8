package com.huawei.hms.network.networkkit.api;

/**
 * FaVSimDataServiceImplHubInfo (being written).
 */
public class uH {
}
