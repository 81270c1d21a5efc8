/*
 * Checked VSimException subtype for the case where no network is available. It carries no fields
 * of its own; the message and cause are stored through the VSimException constructors.
 */
package com.huawei.android.vsim.exception.net;

import com.huawei.android.vsim.exception.VSimException;

/**
 * 网络不可用
 */
public class VSimNoConnectionException extends VSimException {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 8718725552744952252L;

    public VSimNoConnectionException(String message) {
        super(message);
    }

    public VSimNoConnectionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public VSimNoConnectionException(Throwable throwable) {
        super(throwable);
    }
}
