package com.huawei.hms.network.networkkit.api;

/**
 * SkytoneServerImplHubInfo (being written).
 */
public class c41 {
}
