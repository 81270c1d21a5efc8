/*
 * Signals failures raised in local client code. Each constructor passes its message, its cause, or
 * both straight up to VSimException.
 */
package com.huawei.android.vsim.interfaces.http.exp;

import com.huawei.skytone.model.exception.VSimException;

/**
 * An exception occurs in the local code.
 *
 */
public class ClientInnerException extends VSimException {
    public ClientInnerException(String se) {
        super(se);
    }

    public ClientInnerException(String se, Throwable cause) {
        super(se, cause);
    }

    public ClientInnerException(Throwable cause) {
        super(cause);
    }
}
