/*
 * HttpException subtype that adds no state and forwards an optional message and cause to its
 * parent.
 */
package com.huawei.skytone.http.protocol.exp;

public class NoNetworkException extends HttpException {
    public NoNetworkException() {
    }

    public NoNetworkException(String message) {
        super(message);
    }

    public NoNetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
