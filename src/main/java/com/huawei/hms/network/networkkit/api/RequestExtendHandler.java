package com.huawei.hms.network.networkkit.api;

/**
 * Handler that extends a server request, chosen per request by SkytoneRequest.extendHandler.
 */
public interface RequestExtendHandler {
}
