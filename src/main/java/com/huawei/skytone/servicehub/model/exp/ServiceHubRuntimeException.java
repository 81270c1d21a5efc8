/*
 * Unchecked exception for service hub failures, with one constructor for a message alone and one
 * that also keeps the underlying cause.
 */
package com.huawei.skytone.servicehub.model.exp;

/**
 * 运行时异常
 */
public class ServiceHubRuntimeException extends RuntimeException{
    public ServiceHubRuntimeException(String msg) {
        super(msg);
    }

    public ServiceHubRuntimeException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}
