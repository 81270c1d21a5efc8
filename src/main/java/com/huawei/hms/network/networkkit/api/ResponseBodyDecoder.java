package com.huawei.hms.network.networkkit.api;

/**
 * Decoder of a server response body, chosen per request by SkytoneRequest.rspDecoder.
 */
public interface ResponseBodyDecoder {
}
