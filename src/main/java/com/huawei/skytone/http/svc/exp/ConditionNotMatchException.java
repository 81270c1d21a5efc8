/*
 * HttpException subtype declared in the service layer that adds no state. It forwards an optional
 * message and cause to HttpException.
 */
package com.huawei.skytone.http.svc.exp;

import com.huawei.skytone.http.protocol.exp.HttpException;

public class ConditionNotMatchException extends HttpException {
    public ConditionNotMatchException() {
    }

    public ConditionNotMatchException(String message) {
        super(message);
    }

    public ConditionNotMatchException(String message, Throwable cause) {
        super(message, cause);
    }
}
