/*
 * Marks a decoding failure. Because it is a ClientInnerException, a handler that catches
 * ClientInnerException also receives it.
 */
package com.huawei.android.vsim.interfaces.http.exp;

/**
 * type safe decoding exception corresponding to decoder
 *
 */
public class VSimDecodeException extends ClientInnerException {
    public VSimDecodeException(String se) {
        super(se);
    }

    public VSimDecodeException(String se, Throwable cause) {
        super(se, cause);
    }

    public VSimDecodeException(Throwable cause) {
        super(cause);
    }
}
