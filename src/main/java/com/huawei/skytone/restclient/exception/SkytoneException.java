/*
 * Checked exception built from a message, a cause, or both, each constructor passing its arguments
 * straight to the matching Exception constructor.
 */
package com.huawei.skytone.restclient.exception;

/**
 * SkytoneException 异常类
 * 
 */
public class SkytoneException extends Exception {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -7763445197446334918L;
    
    public SkytoneException(String message) {
        super(message);
    }
    
    public SkytoneException(String message, Throwable e) {
        super(message, e);
    }
    
    public SkytoneException(Throwable e) {
        super(e);
    }
}
