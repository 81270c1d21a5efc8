/*
 * Checked VSimException subtype for a weak network. It is kept apart from the other network
 * exceptions so that handlers can react to it specifically; it only forwards the message and
 * cause.
 */
package com.huawei.android.vsim.exception.net;

import com.huawei.android.vsim.exception.VSimException;

/**
 * 当前网络是弱网
 */
public class VSimBadWifiException extends VSimException {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 4495191554912979647L;

    public VSimBadWifiException(String message) {
        super(message);
    }

    public VSimBadWifiException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public VSimBadWifiException(Throwable throwable) {
        super(throwable);
    }
}
