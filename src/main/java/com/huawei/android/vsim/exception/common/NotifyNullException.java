/*
 * Checked VSimException subtype for a null notify argument. It holds nothing beyond
 * serialVersionUID and relies on the base class for message and cause, so handlers of the base
 * type receive it too.
 */
package com.huawei.android.vsim.exception.common;

import com.huawei.android.vsim.exception.VSimException;

/**
 * 通信函数入参为空
 */
public class NotifyNullException extends VSimException {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -9059984279168599815L;

    public NotifyNullException(String message) {
        super(message);
    }

    public NotifyNullException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NotifyNullException(Throwable throwable) {
        super(throwable);
    }
}
