package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.http.protocol.exp.HttpException;

/**
 * Link of the HTTP service ({@link n50#get(E70)}): sends one request and returns the response body.
 */
public interface E70 {
    /**
     * @param request the request
     * @return the response body
     * @throws HttpException when the request does not go through
     */
    String a(T71 request) throws HttpException;
}
