/*
 * HttpException subtype with no fields of its own. Its three constructors forward nothing, a
 * message, or a message plus a cause.
 */
package com.huawei.skytone.http.protocol.exp;

/**
 * 其它异常
 *
 */
public class OtherException extends HttpException {
    public OtherException() {
    }

    public OtherException(String message) {
        super(message);
    }

    public OtherException(String message, Throwable cause) {
        super(message, cause);
    }
}
