package com.huawei.hms.network.networkkit.api;

/**
 * The request parameter encoders (the user privacy agreement one) of the hub (UserPrivacyAgreeReqParamEncoderHubInfo). Its group has no members yet, since nothing in the tree asks
 * the hub for it.
 */
public class UserPrivacyAgreeReqParamEncoder implements RequestParamEncoder {
}
