package com.huawei.skytone.model.exception.version;

import com.huawei.skytone.model.exception.VSimException;

/**
 * 虚拟SIM底层版本不足导致错误的异常
 */
public class VSimLowVersionException extends VSimException {
    /**
     * Keep this value fixed so serialized instances stay readable; it is independent of the base
     * class's value.
     */
    private static final long serialVersionUID = 8698475141020356785L;

    /**
     * 构造函数
     *
     * @param errorMessage 异常信息
     * @param throwable    原始异常
     */
    public VSimLowVersionException(final String errorMessage, final Throwable throwable) {
        super(errorMessage, throwable);
    }

    /**
     * 构造函数
     *
     * @param errorMessage 异常信息
     */
    public VSimLowVersionException(final String errorMessage) {
        super(errorMessage);
    }

    /**
     * 构造函数
     *
     * @param throwable 原始异常
     */
    public VSimLowVersionException(final Throwable throwable) {
        super(throwable);
    }
}
