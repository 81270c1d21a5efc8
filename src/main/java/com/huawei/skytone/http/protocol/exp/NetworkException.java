/*
 * HttpException subtype with no added fields. It can be built bare, with a message, or with a
 * message and a cause.
 */
package com.huawei.skytone.http.protocol.exp;

public class NetworkException extends HttpException {
    public NetworkException() {
    }

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
