package com.huawei.hms.network.networkkit.api;

/**
 * DataUpdateResidentItemHubInfo (being written).
 */
public class Yu {
}
