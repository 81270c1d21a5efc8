/*
 * Unchecked exception type, so methods may throw it without declaring it.
 */
package com.huawei.android.vsim.outbound.exception;

public class OutBoundException extends RuntimeException {

    /**
     * Carries no detail message; getMessage returns null.
     */
    public OutBoundException() {
        super();
    }

    public OutBoundException(String detailMessage) {
        super(detailMessage);
    }
}
