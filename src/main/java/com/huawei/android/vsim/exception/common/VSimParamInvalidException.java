/*
 * Checked VSimException subtype for invalid parameters. Each of its three constructors only
 * forwards to the base class, so its distinct type is what lets handlers tell this failure apart.
 */
package com.huawei.android.vsim.exception.common;

import com.huawei.android.vsim.exception.VSimException;

/**
 * 参数不合法异常
 */
public class VSimParamInvalidException extends VSimException {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -3598775328920750902L;

    public VSimParamInvalidException(Throwable e) {
        super(e);
    }

    public VSimParamInvalidException(String message) {
        super(message);
    }

    public VSimParamInvalidException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
