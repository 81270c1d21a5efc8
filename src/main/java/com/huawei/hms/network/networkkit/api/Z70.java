package com.huawei.hms.network.networkkit.api;

/**
 * IdentityAuthServiceImplHubInfo (being written).
 */
public class Z70 {
}
