/*
 * Unchecked exception for framework failures, with a message and an optional underlying cause.
 */
package com.huawei.skytone.framework;

/**
 * Common exception for the Skytone framework.
 */
public class SkytoneFwkException extends RuntimeException {
    public SkytoneFwkException(String message) {
        super(message);
    }

    public SkytoneFwkException(String message, Throwable cause) {
        super(message, cause);
    }
}
