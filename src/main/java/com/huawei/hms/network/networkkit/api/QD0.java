package com.huawei.hms.network.networkkit.api;

/**
 * PredicationResidentItemHubInfo (being written).
 */
public class QD0 {
}
