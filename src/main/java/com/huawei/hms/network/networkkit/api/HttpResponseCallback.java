package com.huawei.hms.network.networkkit.api;

/**
 * Callback of a request queued on the HTTP service ({@link IHttpSvc#enqueue}).
 */
public interface HttpResponseCallback {
    /**
     * Receives the outcome of the request, successful or not.
     *
     * @param response the response
     */
    void onResponse(HttpResponseEntity response);
}
