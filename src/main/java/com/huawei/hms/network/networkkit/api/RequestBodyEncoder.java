package com.huawei.hms.network.networkkit.api;

/**
 * Encoder of a server request body, chosen per request by SkytoneRequest.reqEncoder.
 */
public interface RequestBodyEncoder {
}
