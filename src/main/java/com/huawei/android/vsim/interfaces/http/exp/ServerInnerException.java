/*
 * Signals a failure reported by the server. Each constructor forwards its arguments unchanged to
 * VSimException, so this type can be caught separately from ClientInnerException.
 */
package com.huawei.android.vsim.interfaces.http.exp;

import com.huawei.skytone.model.exception.VSimException;

/**
 * An error occurs on the server.
 *
 */
public class ServerInnerException extends VSimException {
    public ServerInnerException(String se) {
        super(se);
    }

    public ServerInnerException(String se, Throwable cause) {
        super(se, cause);
    }

    public ServerInnerException(Throwable cause) {
        super(cause);
    }
}
