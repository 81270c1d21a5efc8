package com.huawei.skytone.scaffold.log.model;

/**
 * Unchecked failure of the scaffold log library (a log model that can not be read or written).
 */
public class ScaffoldException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ScaffoldException(String message) {
        super(message);
    }

    /**
     * Keeps the cause so the underlying failure stays in the stack trace.
     */
    public ScaffoldException(String message, Throwable cause) {
        super(message, cause);
    }
}
