/*
 * Checked VSimException subtype for a general network error. Its constructors add nothing beyond
 * passing the message and cause to the base class, so callers can catch it alone or as
 * VSimException.
 */
package com.huawei.android.vsim.exception.net;

import com.huawei.android.vsim.exception.VSimException;

/**
 * 网络异常
 */
public class VSimNetworkException extends VSimException {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -7961623242955097481L;

    public VSimNetworkException(String message) {
        super(message);
    }

    public VSimNetworkException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public VSimNetworkException(Throwable throwable) {
        super(throwable);
    }
}
