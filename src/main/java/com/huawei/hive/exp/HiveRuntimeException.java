/*
 * Unchecked exception carrying a detail message and, in its second constructor, an underlying
 * cause.
 */
package com.huawei.hive.exp;

/**
 * Hive跨进程通信异常
 */
public class HiveRuntimeException extends RuntimeException {
    public HiveRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public HiveRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
