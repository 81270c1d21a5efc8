package com.huawei.skytone.model.exception.common;

import com.huawei.skytone.model.exception.VSimException;

/**
 * VSim模块参数异常
 */
public class VSimParamInvalidException extends VSimException {

    /**
     * Keep this value fixed so serialized instances stay readable; it is independent of the base
     * class's value.
     */
    private static final long serialVersionUID = -3598775328920750902L;

    /**
     * 构造函数
     *
     * @param throwable 异常对象
     */
    public VSimParamInvalidException(final Throwable throwable) {
        super(throwable);
    }

    /**
     * 构造函数
     *
     * @param errorMessage 异常信息
     */
    public VSimParamInvalidException(final String errorMessage) {
        super(errorMessage);
    }

    /**
     * 构造函数
     *
     * @param errorMessage 异常信息
     * @param throwable    原始异常
     */
    public VSimParamInvalidException(final String errorMessage, final Throwable throwable) {
        super(errorMessage, throwable);
    }
}
