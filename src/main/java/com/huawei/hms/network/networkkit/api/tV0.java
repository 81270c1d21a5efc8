package com.huawei.hms.network.networkkit.api;

/**
 * ScenicNotifyPolicyParamHandlerHubInfo (being written).
 */
public class tV0 {
}
