package com.huawei.hms.network.networkkit.api;

/**
 * SwitchCenterHubInfo (being written).
 */
public class k81 {
}
