package com.huawei.hms.network.networkkit.api;

/**
 * Default response body decoder of SkytoneRequest.
 */
public class DefaultRspDecoder implements ResponseBodyDecoder {
}
