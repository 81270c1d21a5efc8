package com.huawei.skytone.http.link.schema;

/**
 * HTTP method of a request.
 */
public enum RequestType {
    /**
     * Only these two methods exist.
     */
    GET,
    POST
}
