package com.huawei.hms.network.networkkit.api;

/**
 * FastExecuteResidentItemHubInfo (being written).
 */
public class yK {
}
