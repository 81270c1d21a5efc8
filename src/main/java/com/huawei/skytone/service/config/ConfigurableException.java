/*
 * Unchecked exception holding only a message, declared by the ConfigurableRemoteService methods.
 */
package com.huawei.skytone.service.config;

public class ConfigurableException extends RuntimeException {
    public ConfigurableException(String msg) {
        super(msg);
    }
}
