/*
 * Service-layer HttpException subtype with no fields. Its constructors forward no details, a
 * message, or a message and a cause.
 */
package com.huawei.skytone.http.svc.exp;

import com.huawei.skytone.http.protocol.exp.HttpException;

public class NotServingException extends HttpException {
    public NotServingException() {
    }

    public NotServingException(String message) {
        super(message);
    }

    public NotServingException(String message, Throwable cause) {
        super(message, cause);
    }
}
