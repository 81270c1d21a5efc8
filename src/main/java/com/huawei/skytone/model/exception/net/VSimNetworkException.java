package com.huawei.skytone.model.exception.net;

import com.huawei.skytone.model.exception.VSimException;

/**
 * Network链路异常
 */
public class VSimNetworkException extends VSimException {

    /**
     * Keep this value fixed; VSimUnknownHostException extends this class, so catching this type
     * also catches unknown-host failures.
     */
    private static final long serialVersionUID = -7961623242955097481L;

    /**
     * 构造函数
     *
     * @param errorMessage 异常信息
     */
    public VSimNetworkException(final String errorMessage) {
        super(errorMessage);
    }

    /**
     * 构造函数
     *
     * @param throwable 原始异常
     */
    public VSimNetworkException(final Throwable throwable) {
        super(throwable);
    }

    /**
     * 构造函数
     *
     * @param errorMessage 异常信息
     * @param throwable    原始异常
     */
    public VSimNetworkException(final String errorMessage, final Throwable throwable) {
        super(errorMessage, throwable);
    }

}
