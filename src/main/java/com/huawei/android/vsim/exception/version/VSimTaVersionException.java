/*
 * Checked VSimException subtype for an incompatible ta version. Like its siblings, it only
 * forwards the message and cause, so catch blocks can single it out or treat it as the base type.
 */
package com.huawei.android.vsim.exception.version;

import com.huawei.android.vsim.exception.VSimException;

/**
 * ta版本不兼容异常
 */
public class VSimTaVersionException extends VSimException {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 3314584235291940578L;

    public VSimTaVersionException(Throwable e) {
        super(e);
    }

    public VSimTaVersionException(String message) {
        super(message);
    }

    public VSimTaVersionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
