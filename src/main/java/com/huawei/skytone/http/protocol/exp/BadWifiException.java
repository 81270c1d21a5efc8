/*
 * HttpException subtype that adds no state. Its constructors pass nothing, a message, or a message
 * and a cause to the parent.
 */
package com.huawei.skytone.http.protocol.exp;

public class BadWifiException extends HttpException {
    public BadWifiException() {
    }

    public BadWifiException(String message) {
        super(message);
    }

    public BadWifiException(String message, Throwable cause) {
        super(message, cause);
    }
}
