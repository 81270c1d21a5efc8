/*
 * Checked base exception that the other exceptions here extend; its three constructors pass a
 * message, a message with a cause, or only a cause straight to Exception.
 */
package com.huawei.android.vsim.exception;

/**
 * 异常基类
 */
public class VSimException extends java.lang.Exception {
    private static final long serialVersionUID = 1L;

    public VSimException(String message) {
        super(message);
    }

    public VSimException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public VSimException(Throwable throwable) {
        super(throwable);
    }
}
