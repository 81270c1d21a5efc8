package com.huawei.skytone.http.protocol.exp;

/**
 * Base of the HTTP request failures (network, bad Wi-Fi, service conditions).
 */
public class HttpException extends Exception {
    /**
     * Keep the serial id fixed so that serialized instances stay readable.
     */
    private static final long serialVersionUID = 2716283447183226811L;

    public HttpException() {
    }

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
