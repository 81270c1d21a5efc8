package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the request parameter encoders (the user privacy agreement one) (UserPrivacyAgreeReqParamEncoderHubInfo). Nothing in the tree asks the hub for it yet, so it
 * has no members.
 */
public interface RequestParamEncoder {
}
