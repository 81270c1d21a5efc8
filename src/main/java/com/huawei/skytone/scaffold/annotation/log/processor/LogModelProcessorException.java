package com.huawei.skytone.scaffold.annotation.log.processor;

/**
 * Unchecked, so the processor can throw it out of process without declaring IOException.
 */
public class LogModelProcessorException extends RuntimeException {

    /**
     * 
     * LogModelProcessorException
     * 
     * @param message error message
     * @param cause cause
     */
    public LogModelProcessorException(String message, Throwable cause) {
        super(message, cause);
    }

}
