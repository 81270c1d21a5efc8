/*
 * Unchecked exception for concurrency failures that carries a message and, optionally, its cause,
 * so callers need not declare it.
 */
package com.huawei.skytone.framework.ability.concurrent;

/**
 * 并发异常
 *
 */
public class ConcurrentException extends RuntimeException {
    public ConcurrentException(String message) {
        super(message);
    }

    public ConcurrentException(String message, Throwable cause) {
        super(message, cause);
    }
}
