package com.huawei.hms.network.networkkit.api;

/**
 * VSimResidentInitItemHubInfo (being written).
 */
public class xk1 {
}
