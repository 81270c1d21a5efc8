/*
 * VSimException subtype that offers the three usual constructor forms: message with cause, message
 * only, or cause only.
 */
package com.huawei.android.vsim.exception;

public class VSimLowVersionException extends VSimException {
    private static final long serialVersionUID = 8698475141020356785L;

    public VSimLowVersionException(String message, Throwable cause) {
        super(message, cause);
    }

    public VSimLowVersionException(String message) {
        super(message);
    }

    public VSimLowVersionException(Throwable cause) {
        super(cause);
    }
}
