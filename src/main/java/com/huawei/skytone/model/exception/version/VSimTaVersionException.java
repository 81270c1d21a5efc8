package com.huawei.skytone.model.exception.version;

import com.huawei.skytone.model.exception.VSimException;

/**
 * TA版本不匹配或过旧异常
 */
public class VSimTaVersionException extends VSimException {
    /**
     * 构造函数
     *
     * @param throwable 原始异常
     */
    public VSimTaVersionException(final Throwable throwable) {
        super(throwable);
    }

    /**
     * 构造函数
     *
     * @param errorMessage 异常信息
     */
    public VSimTaVersionException(final String errorMessage) {
        super(errorMessage);
    }

    /**
     * 构造函数
     *
     * @param errorMessage 异常信息
     * @param throwable    原始异常
     */
    public VSimTaVersionException(final String errorMessage, final Throwable throwable) {
        super(errorMessage, throwable);
    }


    /**
     * Declared after the constructors but applies to the whole class; keep it fixed for serialized
     * instances.
     */
    private static final long serialVersionUID = 3314584235291940578L;

}
