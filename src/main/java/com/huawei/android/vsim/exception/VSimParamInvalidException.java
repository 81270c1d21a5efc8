/*
 * VSimException subtype for invalid parameters, with constructors taking a cause, a message, or
 * both a message and a cause.
 */
package com.huawei.android.vsim.exception;

public class VSimParamInvalidException extends VSimException {
    private static final long serialVersionUID = -3598775328920750902L;

    public VSimParamInvalidException(Throwable cause) {
        super(cause);
    }

    public VSimParamInvalidException(String message) {
        super(message);
    }

    public VSimParamInvalidException(String message, Throwable cause) {
        super(message, cause);
    }
}
