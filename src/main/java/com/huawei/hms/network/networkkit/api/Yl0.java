package com.huawei.hms.network.networkkit.api;

/**
 * MainCardPresetResidentItemHubInfo (being written).
 */
public class Yl0 {
}
