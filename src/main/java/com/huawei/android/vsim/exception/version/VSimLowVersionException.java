/*
 * Checked VSimException subtype for a system version that is too low. All three constructors
 * forward straight to VSimException, so the type name is the only extra information it carries.
 */
package com.huawei.android.vsim.exception.version;

import com.huawei.android.vsim.exception.VSimException;

/**
 * 系统低版本异常
 */
public class VSimLowVersionException extends VSimException {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 8698475141020356785L;

    public VSimLowVersionException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public VSimLowVersionException(String message) {
        super(message);
    }

    public VSimLowVersionException(Throwable throwable) {
        super(throwable);
    }
}
