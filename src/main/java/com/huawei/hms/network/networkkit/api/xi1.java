package com.huawei.hms.network.networkkit.api;

/**
 * UserPrivacyAgreeReqParamEncoderHubInfo (being written).
 */
public class xi1 {
}
