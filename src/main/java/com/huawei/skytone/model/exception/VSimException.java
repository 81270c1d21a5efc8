package com.huawei.skytone.model.exception;

/**
 * VSim模块主要异常类，所有业务关系异常都派生于该基类。
 */
public class VSimException extends Exception {

    /**
     * Subclasses set their own serialVersionUID; changing any value breaks deserialization of
     * instances written earlier.
     */
    private static final long serialVersionUID = 1;

    /**
     * 构造函数
     *
     * @param errorMessage 异常信息
     */
    public VSimException(String errorMessage) {
        super(errorMessage);
    }

    /**
     * 构造函数
     *
     * @param throwable 原始异常
     */
    public VSimException(Throwable throwable) {
        super(throwable);
    }

    /**
     * 构造函数
     *
     * @param errorMessage 异常信息
     * @param throwable    原始异常
     */
    public VSimException(String errorMessage, Throwable throwable) {
        super(errorMessage, throwable);
    }
}
