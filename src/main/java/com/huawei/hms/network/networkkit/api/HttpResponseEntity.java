package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.http.protocol.exp.HttpException;

/**
 * Response entity of the HTTP service ({@link IHttpSvc}): the body of a request that went through, or why it
 * did not. Hive passes the plain fields between processes; the exception itself stays in the process
 * that ran the request.
 */
public class HttpResponseEntity {
    private boolean success;

    private String body;

    private String message;

    private transient HttpException exception;

    /**
     * @param body response body
     * @return a successful response
     */
    static HttpResponseEntity succeeded(String body) {
        HttpResponseEntity response = new HttpResponseEntity();
        response.success = true;
        response.body = body;
        return response;
    }

    /**
     * @param exception why the request failed
     * @return a failed response
     */
    static HttpResponseEntity failed(HttpException exception) {
        HttpResponseEntity response = new HttpResponseEntity();
        response.exception = exception;
        response.message = exception.getClass().getSimpleName() + ": " + exception.getMessage();
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getBody() {
        return body;
    }

    public String getMessage() {
        return message;
    }

    /**
     * @return the failure, or null when the request succeeded or the response came from another process
     */
    public HttpException getException() {
        return exception;
    }
}
