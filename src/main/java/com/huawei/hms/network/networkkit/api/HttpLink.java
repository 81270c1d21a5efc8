package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.http.protocol.exp.HttpException;

/**
 * Link of the HTTP service ({@link IHttpSvc#get(HttpLink)}): sends one request and returns the response body.
 */
public interface HttpLink {
    /**
     * @param request the request
     * @return the response body
     * @throws HttpException when the request does not go through
     */
    String send(HttpRequestEntity request) throws HttpException;
}
