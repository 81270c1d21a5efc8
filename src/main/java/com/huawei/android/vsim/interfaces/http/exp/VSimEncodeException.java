/*
 * Marks an encoding failure. It is a ClientInnerException, and each constructor hands its message
 * or cause up unchanged.
 */
package com.huawei.android.vsim.interfaces.http.exp;

/**
 * Type-safe encoding exceptions that correspond to encoders
 *
 */
public class VSimEncodeException extends ClientInnerException {
    public VSimEncodeException(String se) {
        super(se);
    }

    public VSimEncodeException(String se, Throwable cause) {
        super(se, cause);
    }

    public VSimEncodeException(Throwable cause) {
        super(cause);
    }
}
