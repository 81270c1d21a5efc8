package com.huawei.hms.network.networkkit.api;

/**
 * Default request body encoder of SkytoneRequest.
 */
public class DefaultRequestBodyEncoder implements RequestBodyEncoder {
}
