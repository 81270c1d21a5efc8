/*
 * Checked VSimException subtype for an illegal notify ID. It adds no state of its own, and its
 * constructors only forward the message and cause, so a handler for VSimException also catches it.
 */
package com.huawei.android.vsim.exception.common;

import com.huawei.android.vsim.exception.VSimException;

/**
 * 通信函数NotifyID不合法
 */
public class NotifyIDIllegalException extends VSimException {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -596347544937453544L;

    public NotifyIDIllegalException(String message) {
        super(message);
    }

    public NotifyIDIllegalException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NotifyIDIllegalException(Throwable throwable) {
        super(throwable);
    }
}
