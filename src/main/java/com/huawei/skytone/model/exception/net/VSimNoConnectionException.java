package com.huawei.skytone.model.exception.net;

import com.huawei.skytone.model.exception.VSimException;

/**
 * 网络无连接异常
 */
public class VSimNoConnectionException extends VSimException {

    /**
     * Keep this value fixed so serialized instances stay readable; it is independent of the base
     * class's value.
     */
    private static final long serialVersionUID = 8718725552744952252L;

    /**
     * 构造函数
     *
     * @param errorMessage 异常信息
     */
    public VSimNoConnectionException(final String errorMessage) {
        super(errorMessage);
    }

    /**
     * 构造函数
     *
     * @param throwable 原始异常
     */
    public VSimNoConnectionException(final Throwable throwable) {
        super(throwable);
    }

    /**
     * 构造函数
     *
     * @param errorMessage 异常信息
     * @param throwable    原始异常
     */
    public VSimNoConnectionException(final String errorMessage, final Throwable throwable) {
        super(errorMessage, throwable);
    }


}
