package com.huawei.skytone.model.exception.net;

/**
 * 网络Host异常
 */
public class VSimUnknownHostException extends VSimNetworkException {
    /**
     * 构造函数
     *
     * @param errorMessage 异常信息
     */
    public VSimUnknownHostException(final String errorMessage) {
        // This class declares no serialVersionUID, so its serialized form depends on the computed
        // default id.
        super(errorMessage);
    }

    /**
     * 构造函数
     *
     * @param throwable 原始异常
     */
    public VSimUnknownHostException(final Throwable throwable) {
        super(throwable);
    }

    /**
     * 构造函数
     *
     * @param errorMessage 异常信息
     * @param throwable    原始异常
     */
    public VSimUnknownHostException(final String errorMessage, final Throwable throwable) {
        super(errorMessage, throwable);
    }


}
