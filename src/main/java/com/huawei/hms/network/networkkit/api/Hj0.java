package com.huawei.hms.network.networkkit.api;

/**
 * LocationResidentItemHubInfo (being written).
 */
public class Hj0 {
}
