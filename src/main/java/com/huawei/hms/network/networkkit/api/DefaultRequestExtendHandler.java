package com.huawei.hms.network.networkkit.api;

/**
 * Default request extend handler of SkytoneRequest.
 */
public class DefaultRequestExtendHandler implements RequestExtendHandler {
}
