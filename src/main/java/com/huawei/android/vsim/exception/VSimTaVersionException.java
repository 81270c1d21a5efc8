/*
 * VSimException subtype that mirrors its parent's constructors: cause only, message only, or
 * message with cause.
 */
package com.huawei.android.vsim.exception;

public class VSimTaVersionException extends VSimException {
    private static final long serialVersionUID = 3314584235291940578L;

    public VSimTaVersionException(Throwable cause) {
        super(cause);
    }

    public VSimTaVersionException(String message) {
        super(message);
    }

    public VSimTaVersionException(String message, Throwable cause) {
        super(message, cause);
    }
}
